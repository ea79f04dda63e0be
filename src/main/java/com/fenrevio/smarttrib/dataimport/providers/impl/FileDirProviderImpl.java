/*
 * Feeds the contents of XML files found under a base directory to consumer threads. The first
 * total count scans the directory tree into a list. A background reader thread then reads that
 * list in pages of MAX_REGS files into a bounded queue, and consumers take documents through
 * nextFile, which also logs progress. The list, the reader's position and the queue are shared
 * between the reader and the consumers. The start index comes from props and can be replaced by
 * setStartIndex before start, which copies it into a newly created reader.
 */
package com.fenrevio.smarttrib.dataimport.providers.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.smarttrib.core.SpringContext;
import com.fenrevio.smarttrib.core.constants.ConstantsApp;
import com.fenrevio.smarttrib.core.dto.importacao.DTODocument;
import com.fenrevio.smarttrib.core.listeners.LogListener;
import com.fenrevio.smarttrib.core.model.SourceDataStats;
import com.fenrevio.smarttrib.core.service.impl.ServiceSourceStats;
import com.fenrevio.smarttrib.dataimport.providers.DefaultProvider;
import com.fenrevio.smarttrib.dataimport.providers.model.ProviderProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class FileDirProviderImpl implements DefaultProvider {

    /**
     * The reader refills only when 30 or fewer documents are queued, keeping the queue at no more
     * than 530 entries, well under its capacity of 5000.
     */
    private static final int MINIMUN_TO_READ = 30;

    private ProviderProperties props;
    private final BlockingQueue<DTODocument> dataToRead;
    private boolean stop;
    private SourceDataStats sourceDataStats;
    /**
     * Created anew by each start call, so it is null until start runs.
     */
    private ThreadDataRead threadDataRead;
    private final String name;
    /**
     * Number of files found by the first scan; because it is cached, files added later are not
     * counted.
     */
    private Integer dataCount;
    private final ServiceSourceStats serviceSourceStats;
    LogListener listener;
    private int index = 0;
    /**
     * Filled only by getDataCountToRead; the reader reaches it after isHasData has run that scan,
     * before any page is read.
     */
    private LinkedList<File> files;

    public FileDirProviderImpl(ProviderProperties props, String name, LogListener listener) {
        setProps(props);
        this.dataToRead = new ArrayBlockingQueue<>(5000);
        this.name = name;
        // The start index comes from props here; setStartIndex replaces it, and the reader's page
        // starts there.
        this.index = props.getStartIndex();
        this.serviceSourceStats = SpringContext.getBean(ServiceSourceStats.class);
        this.listener = listener;
    }

    /**
     * A partir da origem dos dados, lê o xml para processamento.
     * Esse método lê a origem dos dados através do <provider> e fornece ao <consumer> para processamento
     */
    public DTODocument nextFile() throws Exception {

        // Unlike the database provider, this waits before the data check, so a finished source
        // still costs a 50 ms sleep on an empty queue. Null only once the reader has read every
        // page (checked before the poll) and the queue is empty.
        DTODocument xml;
        boolean hasData;
        do {
            waitIfReading();
            hasData = isHasData();
            xml = getDataToRead().poll(50, TimeUnit.MILLISECONDS);
        } while (xml == null && hasData);
        registerStats(xml);

        return xml;
    }

    @Override
    public void start() {
        startIt();
    }

    /**
     * Synchronized so that one thread's stats update commits before the next one writes the same
     * row; Firebird refuses concurrent updates of a row.
     */
    private synchronized void registerStats(DTODocument xml) {
        if (xml == null) {
            return;
        }
        if (getDataCountToRead() == null) {
            return;
        }
        // Logs every hundredth counter and every document once fewer than 100 remain queued. For
        // example, counter 250 with 400 queued is skipped, but counter 1150 with 40 queued is
        // logged, so the tail of the run is reported.
        if (xml.getCounter() % 100 != 0 && getDataToRead().size() >= 100) {
            return;
        }

        // Unlike the database provider, the percentage comes from the document's own counter over
        // the total.
        listener.onLog(xml.getCounter() + " de " + getDataCountToRead() + "("
                + ToolNumber.calcPercentual(Double.valueOf(xml.getCounter()),
                Double.valueOf(getDataCountToRead())) + "%)");
        // The highest counter handed out is kept, as threads may get here out of order.
        serviceSourceStats.updateDocsProcessados(sourceDataStats, xml.getCounter());
        sourceDataStats.setNumeroDocProcessados(Math.max(xml.getCounter(), sourceDataStats.getNumeroDocProcessados()));

    }

    @Override
    public boolean hasFile() {
        return !getDataToRead().isEmpty();
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public String getProviderName() {
        return "file_provider: " + getProps().toString();
    }

    @Override
    public void setStartIndex(Integer index) {
        this.index = index;
    }

    @Override
    public void setSourceDataStats(SourceDataStats stats) {
        sourceDataStats = stats;
    }

    @Override
    public SourceDataStats getSourceDataStats() {
        return sourceDataStats;
    }


    @Override
    public Integer getDataCountToRead() {

        if (dataCount != null) {
            return dataCount;
        }
        // The first call walks the whole tree under the base directory. The list's size is the
        // total, and its order, whatever listFiles returns since it guarantees none, fixes every
        // file's counter.
        File dir = getProps().getBaseDir();
        files = new LinkedList<>();
        getFilesToRead(dir, files);
        dataCount = files.size();
        return dataCount;
    }

    public ProviderProperties getProps() {
        return props;
    }

    public void setProps(ProviderProperties props) {
        this.props = props;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    private BlockingQueue<DTODocument> getDataToRead() {
        return dataToRead;
    }

    /**
     * Depth-first walk: entries whose name ends in the XML extension (compared case-insensitively)
     * are added, and any other directory is descended into. Other files are ignored.
     */
    private List<File> getFilesToRead(File dir, List<File> files) {
        // listFiles returns null when the path is not a readable directory, which is skipped.
        File[] listFiles = dir.listFiles();
        if (listFiles == null) {
            return files;
        }
        for (File listFile : listFiles) {
            if (listFile.getName().toUpperCase().endsWith(ConstantsApp.FILE_EXT_XML.toUpperCase())) {
                files.add(listFile);
            } else if (listFile.isDirectory()) {
                getFilesToRead(listFile, files);
            }
        }
        return files;
    }

    /**
     * A new reader per call takes the current index as its first position, so setStartIndex takes
     * effect only if called before start.
     */
    private void startIt() {
        threadDataRead = new ThreadDataRead();
        threadDataRead.setAtualPage(index);
        threadDataRead.start();
    }

    private boolean isHasData() {
        // The first call triggers the directory scan; reading is done once the reader's position
        // reaches the file count, for example 1500 against 1200 files.
        return threadDataRead.getAtualPage() < getDataCountToRead();
    }

    /**
     * Returns at once when documents are queued; otherwise it sleeps 50 ms at a time while readIt
     * runs.
     */
    private void waitIfReading() {
        if (!getDataToRead().isEmpty()) {
            return;
        }
        do {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (threadDataRead.flagReadingData);
    }


    /**
     * Reader thread; atualPage is the list index of the next file to load.
     */
    private class ThreadDataRead extends Thread {

        boolean started = false;
        volatile boolean flagReadingData = false;
        private volatile Integer atualPage = 0;

        @Override
        public void run() {
            started = true;
            do {
                try {
                    readIt();
                } catch (Exception e) {
                    // Failures are only logged and the loop goes on. Since atualPage has not
                    // moved, a page that failed is tried again on the next pass.
                    TLogger.get(getClass()).error(e);
                }
                // continue jumps to the while test, so the loop ends as soon as isHasData is false
                // and sleeps only while more than 30 documents wait.
                if (isTimeToRead()) {
                    continue;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            } while (isHasData());
        }

        private boolean isTimeToRead() {
            return !hasFile() || getDataToRead().size() <= MINIMUN_TO_READ;
        }

        private synchronized void readIt() throws Exception {
            if (!isHasData()) {
                return;
            }
            if (getDataToRead().size() > MINIMUN_TO_READ) {
                return;
            }
            flagReadingData = true;
            try {
                // The reader's page starts at the start index, so both point at the same file.
                if (index >= files.size()) {
                    return;
                }
                // Counters start at the page position and are zero-based: the page at 500 yields
                // counters 500 to 999, unlike the database provider's counters, which start at 1.
                int i = getAtualPage();
                List<File> data;
                // Takes 500 files or the rest of the list: at 1000 of 1200 files this is
                // subList(1000, 1200).
                if (getAtualPage() + DefaultProvider.MAX_REGS < files.size()) {
                    data = files.subList(getAtualPage(), getAtualPage() + DefaultProvider.MAX_REGS);
                } else {
                    data = files.subList(getAtualPage(), files.size());
                }
                for (File file : data) {
                    try {
                        // NF-e files are UTF-8.
                        String content = new String(ToolFile.getBytesFromFile(file), StandardCharsets.UTF_8);
                        // The file's absolute path serves as the document key.
                        DTODocument dto = new DTODocument(content, file.getAbsolutePath(), i);
                        // add throws if the queue is full, which the 530 ceiling keeps from
                        // happening.
                        dataToRead.add(dto);
                    } catch (ExceptionIO ex) {
                        TLogger.get(getClass()).error(ex);
                    }
                    // Incremented even when a file fails to read, so later files keep their list
                    // position as their counter.
                    i++;
                }

                // Advances by a full page even after a short last one, for example from 1000 to
                // 1500 with 1200 files, which makes isHasData false.
                setAtualPage(getAtualPage() + DefaultProvider.MAX_REGS);
            } catch (Exception ex) {
                ex.printStackTrace();
                throw ex;
            } finally {
                flagReadingData = false;
            }
        }

        public Integer getAtualPage() {
            return atualPage;
        }

        public void setAtualPage(Integer atualPage) {
            this.atualPage = atualPage;
        }
    }

}
