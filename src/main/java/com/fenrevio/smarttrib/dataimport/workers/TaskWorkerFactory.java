/*
 * Process-wide queue of import tasks. register collects TaskParams without duplicate providers.
 * start first records document counts and resume points for all of them, then runs them one at a
 * time, each on its own TaskWorker, blocking until that worker ends. Statistics come from the
 * source's existing entries keyed by provider name; they are saved before processing and saved
 * again with start and end dates afterwards. The queue is cleared at the end so the next run
 * starts empty.
 */
package com.fenrevio.smarttrib.dataimport.workers;

import com.fenrevio.smarttrib.core.SpringContext;
import com.fenrevio.smarttrib.core.model.SourceData;
import com.fenrevio.smarttrib.core.model.SourceDataStats;
import com.fenrevio.smarttrib.core.service.impl.ServiceSourceStats;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class TaskWorkerFactory {

    private final List<TaskParams> providers = new LinkedList<>();
    /**
     * Created lazily on the first get; every caller shares this one instance and its queue.
     */
    private static TaskWorkerFactory instance;

    public static TaskWorkerFactory get() {
        if (instance == null) {
            instance = new TaskWorkerFactory();
        }
        return instance;
    }

    public void register(TaskParams params) {
        if (!providers.contains(params)) {
            providers.add(params);
        }
    }

    /**
     * All statistics are written before any provider starts, so each provider already knows its
     * count and start index when its worker begins.
     */
    public void start() throws Exception {
        for (TaskParams params : providers) {
            setStatistics(params);
        }

        for (TaskParams params : providers) {
            startProvider(params);
        }
        providers.clear();
    }

    private void startProvider(TaskParams params) throws Exception {
        // Skips a source whose processed count already equals its document count, for example 1200
        // of 1200, so a finished import is not rerun.
        if (params.getProvider().getSourceDataStats().getNumeroDocumentos().equals(params.getProvider().getSourceDataStats().getNumeroDocProcessados())) {
            return;
        }

        TaskWorker t = new TaskWorker(params.getProvider(), params.getDefaultReader());
        params.getListener().onLog("Iniciando " + params.getProvider() + "/" + params.getProvider().getSourceDataStats().getDescricao() + ". Docs: " + params.getProvider().getDataCountToRead());
        params.getProvider().start();
        t.start(params.getNrThreads(), params);

        // Set only when empty, so a resumed import keeps its first start date. The end date below
        // follows the same rule.
        if (params.getProvider().getSourceDataStats().getDataInicio() == null) {
            params.getProvider().getSourceDataStats().setDataInicio(new Date());
        }

        // Polls once per second. The calling thread stays here until every runner of this worker
        // has finished, so providers never run concurrently.
        do {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (t.isRunning());
        if (params.getProvider().getSourceDataStats().getDataTermino() == null) {
            params.getProvider().getSourceDataStats().setDataTermino(new Date());
        }
        t.executorService.shutdown();
        params.getListener().onLog("Finalizado " + params.getProvider() + "/" + params.getProvider().getSourceDataStats().getDescricao());
        ServiceSourceStats service = SpringContext.getBean(ServiceSourceStats.class);

        // The saved instance replaces the provider's copy, so later work uses the persisted state.
        params.getProvider().setSourceDataStats(service.saveAndFlush(params.getProvider().getSourceDataStats()));
    }

    private void setStatistics(TaskParams parameters) {
        SourceDataStats stats = getStats(parameters.getSource(), parameters.getProvider().getProviderName());
        stats.setDescricao(parameters.getProvider().getProviderName());
        stats.setSourceData(parameters.getSource());
        Integer count = parameters.getProvider().getDataCountToRead();
        stats.setNumeroDocumentos(count);
        // Resumes where the last run stopped; for example, with 300 documents already processed,
        // the provider starts at index 300.
        parameters.getProvider().setStartIndex(stats.getNumeroDocProcessados());
        stats = SpringContext.getBean(ServiceSourceStats.class).saveAndFlush(stats);

        parameters.getProvider().setSourceDataStats(stats);
    }

    /**
     * Unlike SourcesData.getStats, a new entry here is not added to the source's collection.
     * setStatistics links it to the source and saves it instead.
     */
    private SourceDataStats getStats(SourceData source, String key) {
        Optional<SourceDataStats> found = source.getSourceDataStats().stream().filter(i -> i.getChave().equalsIgnoreCase(key)).findFirst();

        if (found.isPresent()) {
            return found.get();
        }

        SourceDataStats s = new SourceDataStats();
        s.setChave(key);

        return s;
    }
}
