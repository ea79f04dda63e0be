/*
 * Feeds documents from a Firebird table to consumer threads. A single background reader thread
 * pages through the table with first/skip queries of MAX_REGS rows, ordered by the index column,
 * and puts each non-null value into a bounded queue. Consumers call nextFile, which polls that
 * queue and logs progress. The reader's row position, the cached total count and the stop flag are
 * shared between the reader and the consumers, and together they decide when the source is
 * exhausted. setStartIndex sets the reader's position directly, so calling it before start makes
 * reading begin at that row.
 */
package com.fenrevio.smarttrib.dataimport.providers.impl;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.smarttrib.core.SpringContext;
import com.fenrevio.smarttrib.core.dto.importacao.DTODocument;
import com.fenrevio.smarttrib.core.listeners.LogListener;
import com.fenrevio.smarttrib.core.model.SourceDataStats;
import com.fenrevio.smarttrib.core.service.impl.ServiceSourceStats;
import com.fenrevio.smarttrib.dataimport.providers.DefaultProvider;
import com.fenrevio.smarttrib.dataimport.providers.model.ProviderProperties;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class DatabaseProviderImpl implements DefaultProvider {

    /**
     * The reader fetches a new page only when the queue holds 30 or fewer documents. Since only
     * the reader adds, the queue never exceeds 30 plus MAX_REGS, that is 530 entries.
     */
    private static final int MINIMUN_TO_READ = 30;

    /**
     * Capacity 5000 is above the 530 ceiling, so put in readIt does not block waiting for space.
     */
    private final BlockingQueue<DTODocument> dataToRead;
    private final String name;
    private final ServiceSourceStats serviceSourceStats;
    /**
     * One reader per provider, created in the constructor and started by start.
     */
    private final ThreadDataRead threadDataRead;
    private final LogListener listener;

    private ProviderProperties props;
    /**
     * Cached connection shared by the reader and getDataCountToRead; getCon opens a new one
     * whenever this one is null or closed.
     */
    private Connection connection;
    /**
     * Total row count, null until the first successful count query and cached from then on.
     */
    private Integer dataCount;
    /**
     * Volatile because the reader thread sets it on a failed read while consumer threads read it
     * in isHasData.
     */
    private volatile boolean stop;

    private SourceDataStats sourceDataStats;

    public DatabaseProviderImpl(ProviderProperties props, String name, LogListener listener) {
        setProps(props);
        this.dataToRead = new ArrayBlockingQueue<>(5000);
        this.name = name;
        this.serviceSourceStats = SpringContext.getBean(ServiceSourceStats.class);
        this.threadDataRead = new ThreadDataRead();
        this.listener = listener;
    }

    /**
     * A partir da origem dos dados, lê o xml para processamento.
     * Esse método lê a origem dos dados através do <provider> e fornece ao <consumer> para processamento
     */
    public DTODocument nextFile() throws Exception {
        // Returns null only once the reader has passed the total count or stopped on a failed read
        // (checked before the poll) and the queue is empty. When the queue is empty this sleeps at
        // least once for 50 ms, then keeps waiting while the reader thread is mid-read.
        DTODocument xml;
        boolean hasData;
        do {
            waitIfReading();
            hasData = isHasData();
            xml = getDataToRead().poll(50, TimeUnit.MILLISECONDS);
        } while (xml == null && hasData);
        // registerStats ignores null, so the final empty poll logs nothing.
        registerStats(xml);
        return xml;
    }

    /**
     * Returns at once when documents are queued; otherwise it sleeps in 50 ms steps for as long as
     * the reader is inside readIt, so a consumer waits out a page being loaded instead of treating
     * the empty queue as the end.
     */
    private void waitIfReading() {
        if (!getDataToRead().isEmpty()) {
            return;
        }
        do {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked and ends the caller's nextFile with an
                // exception.
                throw new RuntimeException(e);
            }
        } while (threadDataRead.flagReadingData);
    }

    @Override
    public void start() {
        // The same Thread object is started here, so a second call throws
        // IllegalThreadStateException.
        threadDataRead.start();

    }

    /**
     * Calls getDataCountToRead, so the first call may run the count query; with the reader at 1000
     * of 1000 rows this returns false.
     */
    private boolean isHasData() {
        // A read that failed stops the source, so the consumers end instead of waiting on it.
        return !stop && (threadDataRead.getAtualPage() < getDataCountToRead());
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
        // Logs every hundredth counter, the last one, and every document once the reader has
        // passed the total (the last page may be handed out before the reader moves on), so the
        // final count is always reported.
        if (xml.getCounter() % 100 != 0 && (threadDataRead.getAtualPage() < getDataCountToRead())
                && xml.getCounter() < getDataCountToRead()) {
            return;
        }
        // The percentage is computed from the reader's position, not the document's counter.
        // Counter 300 with the reader at 1000 of 2000 logs "300 de 2000" with a percentage taken
        // from 1000 and 2000.
        listener.onLog(xml.getCounter() + " de " + getDataCountToRead() + "("
                + ToolNumber.calcPercentual(
                Double.valueOf(threadDataRead.getAtualPage()),
                Double.valueOf(getDataCountToRead()))
                + "%)");
        // Stats report the highest counter handed to the consumer (threads may get here out of order).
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

    /**
     * With the reader at 1000 this runs "select first 500 skip 1000 <column>, <order column> from
     * <table> [where <condition>] order by <order column>", so column 1 is the document text and
     * column 2 its key. Any database type other than FIREBIRD throws.
     */
    private ResultSet getResultSet(Connection con) throws SQLException {
        switch (getProps().getDatabaseType()) {
            case FIREBIRD:
                String query = "select "
                        + "first " + MAX_REGS
                        + " skip " + threadDataRead.getAtualPage()
                        + " " + getProps().getCollumn() + ", " + getProps().getOrderIndexColumn()
                        + " from " + getProps().getTable();
                if (ToolMethods.isStrWithData(getProps().getCheckCondNotCancel())) {
                    query += " where " + getProps().getCheckCondNotCancel();
                }
                query += " order by " + getProps().getOrderIndexColumn();
                PreparedStatement pr = con.prepareStatement(query);
                return pr.executeQuery();
            default:
                throw new RuntimeException("Tipo de banco ainda nao mapeado");
        }
    }

    public Connection getCon(boolean forceNew) throws Exception {
        // Passing forceNew=true always replaces an open connection, committing it first; with false
        // the cached one is reused.
        if ((connection == null) || connection.isClosed() || forceNew) {
            if (connection != null && !connection.isClosed()) {
                connection.commit();
                connection.close();
            }
            // Loads the driver class, fills host, port and alias into the type's URL pattern, and
            // opens with auto-commit off, so the commit in readIt's finally block ends each page's
            // transaction.
            Class.forName(getProps().getDatabaseType().getDriver());
            String url = getProps().getDatabaseType().getJdbcUrl();
            url = ToolString.formatMessage(url, getProps().getHost(), getProps().getPort(), getProps().getAlias());
            this.connection = DriverManager.getConnection(url, getProps().getUser(), getProps().getPass());
            this.connection.setAutoCommit(false);
        }
        return connection;
    }

    @Override
    public String getProviderName() {
        return "database_provider: " + getProps().toString();
    }

    @Override
    public void setStartIndex(Integer index) {
        threadDataRead.setAtualPage(index);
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
        // getCon(true) replaces the cached connection, and try-with-resources closes it
        // afterwards, so the reader's next getCon(false) opens a fresh one.
        try (Connection con = getCon(true);) {
            switch (getProps().getDatabaseType()) {
                case FIREBIRD:
                    // Uses the same where condition as the page query, so the count and the pages
                    // cover the same rows.
                    String query = "select count(" + getProps().getOrderIndexColumn()
                            + ") from " + getProps().getTable();
                    if (ToolMethods.isStrWithData(getProps().getCheckCondNotCancel())) {
                        query += " where " + getProps().getCheckCondNotCancel();
                    }
                    PreparedStatement pr = con.prepareStatement(query);

                    ResultSet result = pr.executeQuery();
                    result.next();
                    dataCount = result.getInt(1);
                    return dataCount;
                default:
                    throw new RuntimeException("Tipo de banco ainda nao mapeado");
            }
        } catch (SQLException e) {
            // A missing table counts as zero rows; the zero is not cached, so every later call
            // runs the query again.
            if (e.getMessage().contains("Table unknown")) {
                return 0;
            }
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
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
     * Background reader; atualPage is the number of rows already consumed from the ordered result
     * and serves as the skip offset of the next query.
     */
    private class ThreadDataRead extends Thread {

        boolean started = false;
        /**
         * True only while readIt runs; waitIfReading keeps sleeping while it is set.
         */
        volatile boolean flagReadingData = false;
        private volatile Integer atualPage = 0;

        @Override
        public void run() {
            started = true;
            do {
                try {
                    readIt();
                } catch (Exception e) {
                    TLogger.get(getClass()).error(e);
                    // Setting stop makes isHasData false, which ends this loop after the current
                    // pass; consumers then get null once the queue drains.
                    setStop(true);
                }
                // continue jumps to the while test, so the reader loops without sleeping while the
                // queue is low and exits once isHasData turns false; it sleeps 50 ms only when
                // more than 30 documents wait.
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

        /**
         * Returns without touching the queue when the source is done or more than 30 documents are
         * still queued.
         */
        private synchronized void readIt() throws Exception {
            if (!isHasData()) {
                return;
            }
            if (getDataToRead().size() > MINIMUN_TO_READ) {
                return;
            }
            flagReadingData = true;
            Connection con = null;
            try {
                con = getCon(false);
                int internalCounter = 0;
                ResultSet result = getResultSet(con);
                boolean hasRows = false;
                while (result.next()) {
                    hasRows = true;
                    String data = result.getString(1);
                    Object key = result.getObject(2);
                    // The counter rises for every row, including null values that are not queued,
                    // so counters stay row positions: with the reader at 1000, the rows get 1001
                    // to 1500.
                    internalCounter++;
                    if (data != null) {
                        getDataToRead().put(new DTODocument(data, key, getAtualPage() + internalCounter));
                    }
                }
                // An empty page below the count (rows removed since it was taken) ends the read.
                if (hasRows) {
                    // Advances by the rows actually returned; for example, 1000 plus a final short
                    // page of 120 gives 1120.
                    setAtualPage(getAtualPage() + internalCounter);
                } else {
                    setAtualPage(getDataCountToRead());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                throw ex;
            } finally {
                // Commits even after a failure, ending the read transaction, while the connection
                // stays open for the next page.
                if (con != null) {
                    con.commit();
                }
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
