package com.fenrevio.basementorlogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logger of the tools, one per class, handing on to SLF4J (Logback under Spring Boot).
 */
public final class TLogger {

    private static final Map<Class<?>, TLogger> LOGGERS = new ConcurrentHashMap<>();

    private final Logger logger;

    private TLogger(Class<?> clazz) {
        this.logger = LoggerFactory.getLogger(clazz);
    }

    public static TLogger get(Class<?> clazz) {
        // There is one shared TLogger per class, safe across threads. A null class falls back to
        // the logger of TLogger itself.
        return LOGGERS.computeIfAbsent(clazz == null ? TLogger.class : clazz, TLogger::new);
    }

    /** Logs the throwable with its stack trace. */
    public void error(Throwable ex) {
        // The message is never null: a null throwable or null message logs the text "null".
        logger.error(ex == null ? "null" : String.valueOf(ex.getMessage()), ex);
    }

    public void error(String mensagem) {
        logger.error(mensagem);
    }
}
