/*
 * Runnable that drains a provider shared with other threads. It repeatedly takes the next
 * document, decodes its text as UTF-8 and parses it with its own reader. The result goes to a
 * consumer together with the provider's statistics, and the loop stops when the provider returns
 * null. A failure on one document is logged and the loop moves on to the next. The finished flag
 * is raised on every exit path, so TaskWorker's polling sees the thread as done.
 */
package com.fenrevio.smarttrib.dataimport.workers;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.exception.ToolException;
import com.fenrevio.smarttrib.core.dto.importacao.DTODataRead;
import com.fenrevio.smarttrib.core.dto.importacao.DTODocument;
import com.fenrevio.smarttrib.dataimport.consumers.impl.DefaultConsumerImpl;
import com.fenrevio.smarttrib.dataimport.providers.DefaultProvider;
import com.fenrevio.smarttrib.dataimport.readers.DefaultReader;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.hibernate.exception.ConstraintViolationException;

public class TaskThreadExec<T extends DTODataRead> implements Runnable {

    private final DefaultReader<T> defaultReader;
    private final DefaultProvider provider;
    /**
     * Each thread has its own consumer instance.
     */
    private DefaultConsumerImpl consumer = new DefaultConsumerImpl();
    /**
     * Read from the polling thread; volatile, so it sees the update at once.
     */
    private volatile Boolean finished = false;

    public TaskThreadExec(DefaultReader<T> defaultReader, DefaultProvider provider) {
        this.defaultReader = defaultReader;
        this.provider = provider;
    }


    @Override
    public void run() {
        try {
            DTODocument doc = null;
            InputStream is = null;
            do {
                try {
                    // Every thread of the worker calls nextFile on this same provider, which is
                    // how the documents get split among them.
                    doc = provider.nextFile();
                    if (doc != null) {
                        is = IOUtils.toInputStream(doc.getDataDocument(), StandardCharsets.UTF_8);
                        T data = defaultReader.read(is);
                        consumer.consume(data, provider.getSourceDataStats());
                    } else {
                        System.out.println("doc is null...finished");
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    // Constraint violations are expected for already imported documents
                    if (!ToolException.findException(ex, ConstraintViolationException.class)) {
                        TLogger.get(getClass()).error(ex);
                    }
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (Throwable ex) {
                        TLogger.get(getClass()).error(ex);
                    }
                }
            } while (doc != null);
            System.out.println("finalizado thread");
        } finally {
            // Set in finally so the flag is raised even if the loop exits through an unchecked
            // error; otherwise isRunning would report this thread as running forever.
            setFinished(true);
        }
    }

    public Boolean getFinished() {
        return finished;
    }

    public void setFinished(Boolean finished) {
        this.finished = finished;
    }
}
