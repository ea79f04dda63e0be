/*
 * Runs an import over a set of sources. registerAndSave gives each source a statistics entry and
 * stores any source not yet saved. Each resulting source is then paired with a provider built from
 * its type and registered with the shared TaskWorkerFactory, whose start blocks until every
 * provider has been consumed. BANCO_DADOS sources get a database provider and ARQUIVOS_NFE_XML
 * sources get a folder provider; getStats finds or creates a source's statistics entry by key.
 */
package com.fenrevio.smarttrib.dataimport.sources;

import com.fenrevio.smarttrib.core.SpringContext;
import com.fenrevio.smarttrib.core.constants.ConstantsDatabaseType;
import com.fenrevio.smarttrib.core.constants.ConstantsProviderType;
import com.fenrevio.smarttrib.core.listeners.LogListener;
import com.fenrevio.smarttrib.core.model.SourceData;
import com.fenrevio.smarttrib.core.model.SourceDataStats;
import com.fenrevio.smarttrib.core.service.impl.ServiceSourceData;
import com.fenrevio.smarttrib.dataimport.providers.DefaultProvider;
import com.fenrevio.smarttrib.dataimport.providers.impl.DatabaseProviderImpl;
import com.fenrevio.smarttrib.dataimport.providers.impl.FileDirProviderImpl;
import com.fenrevio.smarttrib.dataimport.providers.model.ProviderProperties;
import com.fenrevio.smarttrib.dataimport.readers.nfe.XMLNFeReaderImpl;
import com.fenrevio.smarttrib.dataimport.workers.TaskParams;
import com.fenrevio.smarttrib.dataimport.workers.TaskWorkerFactory;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Optional;

public class SourcesData {

    public void process(Iterable<SourceData> sources, LogListener listener) throws Exception {
        // The loop below walks the list returned here. That list holds every stored source plus
        // the newly saved ones, not just the sources passed in.
        sources = registerAndSave(sources);

        for (SourceData source : sources) {
            // Each source gets the XMLNFeReaderImpl reader and a request for 10 threads. The
            // factory drops a registration whose provider equals one already queued.
            TaskWorkerFactory
                    .get()
                    .register(new TaskParams(source, getProvider(source, listener), XMLNFeReaderImpl.class, 10, listener));
        }

        Date start = new Date();
        // Blocks until all registered providers finish, so the elapsed time covers the whole
        // import.
        TaskWorkerFactory.get().start();
        Date end = new Date();

        // Integer division truncates to whole minutes; for example, 150000 ms gives 150000 / 60000
        // = 2.
        listener.onLog("Tempo gasto no processamento: " + ((end.getTime() - start.getTime()) / (1000 * 60)) + " minutos");
    }

    private DefaultProvider getProvider(SourceData source, LogListener listener) throws Exception {
        ConstantsProviderType type = ConstantsProviderType.get(source.getTipo());

        switch (type) {
            case BANCO_DADOS: {
                // Database sources are always opened as Firebird on localhost. The file path
                // serves as the database, together with the stored port, user, table and columns.
                ProviderProperties props = new ProviderProperties(ConstantsProviderType.BANCO_DADOS,
                        ConstantsDatabaseType.FIREBIRD,
                        source.getUserDB(),
                        source.getPasswordDB(),
                        "localhost",
                        source.getNumeroPorta(),
                        source.getPathSource(),
                        source.getTableDB(),
                        source.getCondCheckDocNaoCanc(),
                        source.getColumnDB(),
                        source.getColumnDBIndex());

                return new DatabaseProviderImpl(props, source.getSingleName(), listener);
            }
            case ARQUIVOS_NFE_XML: {
                ProviderProperties props = new ProviderProperties(ConstantsProviderType.ARQUIVOS_NFE_XML,
                        new File(source.getPathSource()));

                return new FileDirProviderImpl(props, source.getSingleName(), listener);
            }
        }

        // Reached for any type other than the two handled cases.
        throw new Exception("Tipo/Origem da fonte de dados nao registrada " + type);
    }

    private SourceDataStats getStats(SourceData source, String key) {
        // Keys match case-insensitively. A missing entry is created, linked back to the source and
        // added to the source's collection.
        Optional<SourceDataStats> found = source.getSourceDataStats().stream().filter(i -> i.getChave().equalsIgnoreCase(key)).findFirst();

        if (found.isPresent()) {
            return found.get();
        }

        SourceDataStats s = new SourceDataStats();
        s.setSourceData(source);
        s.setChave(key);
        source.getSourceDataStats().add(s);
        return s;
    }

    private Iterable<SourceData> registerAndSave(Iterable<SourceData> sources) {
        ServiceSourceData serviceSourceData = SpringContext.getBean(ServiceSourceData.class);

        // Makes sure each source has its statistics entry
        for (SourceData source : sources) {
            // The stats key is the table name for database sources and the folder path for XML
            // sources. Any other type fails with AssertionError.
            switch (ConstantsProviderType.get(source.getTipo())) {
                case BANCO_DADOS: {
                    getStats(source, source.getTableDB());
                    break;
                }
                case ARQUIVOS_NFE_XML: {
                    getStats(source, source.getPathSource());
                    break;
                }
                default:
                    throw new AssertionError();
            }
        }

        // contains uses SourceData equality, so a source that is already stored is not saved again
        // here.
        List<SourceData> saved = serviceSourceData.getAll();
        for (SourceData source : sources) {
            if (!saved.contains(source)) {
                source = serviceSourceData.saveAndFlush(source);
                saved.add(source);
            }
        }

        return saved;
    }

}
