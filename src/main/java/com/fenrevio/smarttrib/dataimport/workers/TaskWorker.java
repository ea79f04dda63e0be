/*
 * Starts a fixed pool of TaskThreadExec runners that all read from one provider, each with a fresh
 * reader instance. It also reports whether any runner is still working. start is one-shot: once
 * the pool exists, later calls do nothing. TaskWorkerFactory polls isRunning, which is false
 * before start and again once every runner has set its finished flag.
 */
package com.fenrevio.smarttrib.dataimport.workers;

import com.fenrevio.smarttrib.core.dto.importacao.DTODataRead;
import com.fenrevio.smarttrib.dataimport.providers.DefaultProvider;
import com.fenrevio.smarttrib.dataimport.readers.DefaultReader;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskWorker<T extends DTODataRead> {

    Class<DefaultReader<T>> defaultReaderClass;
    DefaultProvider provider;
    /**
     * Package-visible so TaskWorkerFactory can shut the pool down after isRunning turns false.
     */
    ThreadPoolExecutor executorService;

    private final List<TaskThreadExec> runs = new LinkedList<>();

    public TaskWorker(DefaultProvider provider, Class<DefaultReader<T>> defaultReaderClass) {
        this.defaultReaderClass = defaultReaderClass;
        this.provider = provider;
    }

    public void start(int nrThreads, TaskParams params) throws InstantiationException, IllegalAccessException {
        if (executorService == null) {
            // Fewer documents than one MAX_REGS batch are read by a single thread; e.g. 250 docs
            // with MAX_REGS 500 gives 0.5, so one thread.
            if ((provider.getDataCountToRead() / (double) DefaultProvider.MAX_REGS) < 1) {
                nrThreads = 1;
            }
            executorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(nrThreads);
            for (int i = 0; i < nrThreads; i++) {
                // One reader per thread, created through its no-argument constructor.
                // Instantiation failures propagate out of start.
                DefaultReader reader = defaultReaderClass.newInstance();
                TaskThreadExec t = new TaskThreadExec(reader, provider);
                runs.add(t);
                executorService.submit(t);
            }
            params.getListener().onLog("Adicionado " + runs.size() + " threads para consumo");
        }
    }

    /**
     * A runner counts as finished only after it returns from run, so this stays true while any
     * thread is still working on a document.
     */
    public boolean isRunning() {
        if (executorService == null) {
            return false;
        }
        for (TaskThreadExec r : runs) {
            if (!r.getFinished()) {
                return true;
            }
        }
        return false;
    }
}
