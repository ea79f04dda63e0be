/*
 * Bundles what a worker needs to consume one source: the source record, its provider, the reader
 * class, the requested thread count and the log listener. Equality and hash code depend only on
 * the provider. Two params built for the same provider therefore count as one when
 * TaskWorkerFactory.register checks contains.
 */
package com.fenrevio.smarttrib.dataimport.workers;

import com.fenrevio.smarttrib.core.dto.importacao.DTODataRead;
import com.fenrevio.smarttrib.core.listeners.LogListener;
import com.fenrevio.smarttrib.core.model.SourceData;
import com.fenrevio.smarttrib.dataimport.providers.DefaultProvider;
import com.fenrevio.smarttrib.dataimport.readers.DefaultReader;

import java.util.Objects;

import org.apache.commons.lang3.builder.EqualsBuilder;

public class TaskParams<T extends DTODataRead> {

    private final DefaultProvider provider;
    /**
     * A class, not an instance. TaskWorker calls newInstance on it once per thread, so every
     * thread has its own reader.
     */
    private final Class<DefaultReader<T>> defaultReader;
    private final SourceData source;
    /**
     * A requested count. TaskWorker lowers it to 1 when the provider has fewer documents than one
     * MAX_REGS batch.
     */
    private final int nrThreads;
    private final LogListener listener;

    public TaskParams(SourceData source, DefaultProvider provider, Class<DefaultReader<T>> defaultReader, int nrThreads, LogListener listener) {
        this.source = source;
        this.provider = provider;
        this.defaultReader = defaultReader;
        this.nrThreads = nrThreads;
        this.listener = listener;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getProvider());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TaskParams params = (TaskParams) o;

        return new EqualsBuilder()
                .append(getProvider(), params.getProvider())
                .isEquals();
    }

    public DefaultProvider getProvider() {
        return provider;
    }

    public Class<DefaultReader<T>> getDefaultReader() {
        return defaultReader;
    }

    public int getNrThreads() {
        return nrThreads;
    }

    public SourceData getSource() {
        return source;
    }

    /**
     * The listener is left out of the text.
     */
    @Override
    public String toString() {
        return "Params{" +
                "provider=" + provider +
                ", defaultReader=" + defaultReader +
                ", source=" + source +
                ", nrThreads=" + nrThreads +
                '}';
    }

    public LogListener getListener() {
        return listener;
    }
}
