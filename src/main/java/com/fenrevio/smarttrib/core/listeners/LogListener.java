/*
 * Callback contract for start and end notices, three kinds of log message, and clearing the log.
 */
package com.fenrevio.smarttrib.core.listeners;

public interface LogListener {

    void onStart(final String message);

    void onEnd(final String message);

    void onLogDetalhado(final String message);

    void onLog(final String message);

    void onLogUtil(final String message);

    void clearLog();
}
