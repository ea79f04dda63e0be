/*
 * Builds Firebird source databases once and runs the database import against them, checking that
 * each non-cancelled NF-e is imported exactly once across two runs and that each source gets one
 * stats row. criaBancos creates the fixtures before any test. importa, chaves and estatisticas
 * drive the import and read its results back through JPA. provider and entregues test
 * DatabaseProviderImpl directly: they fix the row count first, then drain nextFile from ten
 * threads, covering full reads, resuming from an index, failing reads and rows deleted after the
 * count.
 */
package com.fenrevio.smarttrib.dataimport.sources;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.fenrevio.smarttrib.SmartTribTestBase;
import com.fenrevio.smarttrib.core.constants.ConstantsDatabaseType;
import com.fenrevio.smarttrib.core.constants.ConstantsProviderType;
import com.fenrevio.smarttrib.core.dto.importacao.DTODocument;
import com.fenrevio.smarttrib.core.listeners.LogListenerConsole;
import com.fenrevio.smarttrib.core.model.SourceData;
import com.fenrevio.smarttrib.core.model.SourceDataStats;
import com.fenrevio.smarttrib.core.service.impl.ServiceSourceStats;
import com.fenrevio.smarttrib.dataimport.providers.impl.DatabaseProviderImpl;
import com.fenrevio.smarttrib.dataimport.providers.model.ProviderProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.persistence.EntityManager;

import org.firebirdsql.management.FBManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The importar-bd job: AuxLocalDBSource registers every .fdb under a folder, SourcesData imports the
 * not-cancelled NF-e of each one's NFE_XML table; and the paging of DatabaseProviderImpl it rests on.
 * The source databases stay in fontes-erp under the working folder (target/ under maven), made once:
 * SourcesData re-processes every stored source of the shared test database, so they must outlive the test.
 */
class ImportacaoBancoDadosTest extends SmartTribTestBase {

    private static final String CNPJ_A = "29979245000194";
    private static final String CNPJ_B = "66260700000123";
    private static final File PASTA = new File("fontes-erp").getAbsoluteFile();
    private static final File LOJA_A = new File(PASTA, "loja_a.fdb");
    private static final File LOJA_B = new File(PASTA, "sub/loja_b.fdb");
    /** Has no NFE_XML table; its DOC_PAGINA (503 rows) serves the paging test. */
    private static final File OUTRO = new File(PASTA, "outro_erp.fdb");
    /** Row ID 2 of each NFE_XML is the cancelled one. */
    private static String[] nfesA;
    private static String[] nfesB;

    @Autowired
    EntityManager em;

    @Autowired
    ServiceSourceStats serviceSourceStats;

    @BeforeAll
    static void criaBancos() throws Exception {
        // Each table gets three NF-e, so its cancelled row ID 2 sits between two kept ones. Keys
        // differ by number: 9711, 9713, 9721 and 9723 are the keys expected after import.
        nfesA = new String[]{nfe(7001, CNPJ_A, 9711), nfe(7002, CNPJ_B, 9712), nfe(7001, CNPJ_A, 9713)};
        nfesB = new String[]{nfe(7002, CNPJ_B, 9721), nfe(7001, CNPJ_A, 9722), nfe(7002, CNPJ_B, 9723)};
        for (File dir : new File[]{PASTA, LOJA_B.getParentFile()}) {
            Files.createDirectories(dir.toPath());
            // The files are created by the Firebird server at localhost:3052, not by this JVM, so
            // the server process needs write access. On a file system without POSIX attributes
            // this call throws UnsupportedOperationException.
            Files.setPosixFilePermissions(dir.toPath(), PosixFilePermissions.fromString("rwxrwxrwx"));
        }
        criaBanco(LOJA_A, "NFE_XML", 2, nfesA);
        criaBanco(LOJA_B, "NFE_XML", 2, nfesB);
        // idCancelada 0 marks no row as cancelled, because IDs start at 1; the 503 rows are plain
        // text, not NF-e.
        criaBanco(OUTRO, "DOC_PAGINA", 0, IntStream.rangeClosed(1, 503).mapToObj(i -> "documento " + i).toArray(String[]::new));
    }

    /** A copy of a test NF-e with another emitter and number, hence another key. */
    private static String nfe(int original, String cnpj, int numero) throws Exception {
        String xml = new String(ImportacaoBancoDadosTest.class.getResourceAsStream("/nfe/nfe_0" + original + ".xml").readAllBytes(),
                StandardCharsets.UTF_8);
        // Replaces a fixed 14-digit string from the template (one for 7001, another for 7002) with
        // cnpj. It then replaces every occurrence of the template number with numero. For example,
        // nfe(7001, CNPJ_A, 9711) turns each "7001" into "9711", including the one inside chNFe,
        // which yields a new 44-digit key.
        return xml.replace(original == 7001 ? "07526557000100" : "61198164000160", cnpj)
                .replace(String.valueOf(original), String.valueOf(numero));
    }

    private static void criaBanco(File fdb, String tabela, int idCancelada, String... textos) throws Exception {
        // An existing file is kept untouched, rows included, so a changed fixture only takes
        // effect after the file is deleted.
        if (fdb.exists()) {
            return;
        }
        FBManager manager = new FBManager();
        manager.setServer("localhost");
        manager.setPort(3052);
        // The manager must be started before createDatabase and is stopped right after, since
        // later access goes through plain JDBC.
        manager.start();
        manager.createDatabase(fdb.getPath(), "SYSDBA", "masterkey");
        manager.stop();
        try (Connection con = DriverManager.getConnection("jdbc:firebirdsql://localhost:3052/" + fdb.getPath(), "SYSDBA", "masterkey")) {
            con.createStatement().execute("CREATE TABLE " + tabela
                    + " (ID INTEGER NOT NULL PRIMARY KEY, XML BLOB SUB_TYPE TEXT, CANCELADA CHAR(1) DEFAULT 'N')");
            PreparedStatement insert = con.prepareStatement("insert into " + tabela + " (ID, XML, CANCELADA) values (?, ?, ?)");
            for (int i = 1; i <= textos.length; i++) {
                insert.setInt(1, i);
                insert.setString(2, textos[i - 1]);
                // Row i holds textos[i - 1]; only the row whose ID equals idCancelada gets "S".
                insert.setString(3, i == idCancelada ? "S" : "N");
                insert.addBatch();
            }
            insert.executeBatch();
        }
    }

    private void importa() throws Exception {
        // Scans PASTA, including sub/, for .fdb files and reads the XML column of NFE_XML keyed by
        // ID, filtered to CANCELADA = 'N'. OUTRO has no such table and still yields a source.
        List<SourceData> sources = new AuxLocalDBSource().load(new LinkedList<>(), PASTA, "fdb", 3052, "SYSDBA", "masterkey",
                "NFE_XML", "XML", "ID", "CANCELADA = 'N'", ConstantsProviderType.BANCO_DADOS, ConstantsDatabaseType.FIREBIRD);
        new SourcesData().process(sources, new LogListenerConsole());
    }

    private List<String> chaves() {
        // Limited to the two test emitters, so documents from other tests in the shared database
        // do not affect the comparison.
        return em.createQuery("select d.chaveNFe from DocumentoNFe d where d.emissor.cnpj in (:a, :b)", String.class)
                .setParameter("a", CNPJ_A).setParameter("b", CNPJ_B).getResultList();
    }

    /** Documents/processed of each stats row of the source. */
    private List<String> estatisticas(File fdb) {
        // Matched on fdb.getPath(), which is absolute because PASTA is; each row is rendered as
        // "documents/processed", e.g. "2/2".
        return em.createQuery("select s.numeroDocumentos, s.numeroDocProcessados from SourceDataStats s"
                        + " where s.sourceData.pathSource = :p", Object[].class)
                .setParameter("p", fdb.getPath()).getResultList().stream().map(s -> s[0] + "/" + s[1]).collect(Collectors.toList());
    }

    @Test
    void importaAsNFeNaoCanceladasDeCadaBancoSemDuplicarNaSegundaExecucao() throws Exception {
        // The (?s) flag lets .* cross line breaks, so the whole XML collapses to its 44-digit key.
        // An XML without chNFe would stay whole and fail the comparison.
        List<String> esperadas = Stream.of(nfesA[0], nfesA[2], nfesB[0], nfesB[2])
                .map(xml -> xml.replaceAll("(?s).*<chNFe>(\\d{44})</chNFe>.*", "$1")).collect(Collectors.toList());
        // The second run must neither add documents nor add a second stats row per source; the
        // counts stay "2/2".
        for (int execucao = 1; execucao <= 2; execucao++) {
            importa();
            assertThat(chaves()).containsExactlyInAnyOrderElementsOf(esperadas);
            assertThat(estatisticas(LOJA_A)).containsExactly("2/2");
            assertThat(estatisticas(LOJA_B)).containsExactly("2/2");
            // OUTRO has no NFE_XML table, so its source is registered with nothing read.
            assertThat(estatisticas(OUTRO)).containsExactly("0/0");
        }
    }

    /** A provider of the table of OUTRO whose count is taken (and kept) before it starts. */
    private DatabaseProviderImpl provider(String tabela, String coluna, int inicio) {
        DatabaseProviderImpl provider = new DatabaseProviderImpl(new ProviderProperties(ConstantsProviderType.BANCO_DADOS,
                ConstantsDatabaseType.FIREBIRD, "SYSDBA", "masterkey", "localhost", 3052, OUTRO.getPath(), tabela,
                null, coluna, "ID"), OUTRO.getName(), new LogListenerConsole());
        // The stats row is saved first so the provider holds a persisted entity;
        // numeroDocProcessados starts at inicio.
        SourceDataStats stats = new SourceDataStats();
        stats.setChave("paginacao " + OUTRO);
        stats.setNumeroDocProcessados(inicio);
        provider.setSourceDataStats(serviceSourceStats.saveAndFlush(stats));
        // The count is taken here, before start and before the start index is set. The deletion
        // test relies on this: its rows are removed after the count.
        provider.getDataCountToRead();
        provider.setStartIndex(inicio);
        return provider;
    }

    /** Starts the provider; counters of the documents 10 threads take until nextFile returns null. */
    private List<Integer> entregues(DatabaseProviderImpl provider) {
        // The provider is started before any consumer calls nextFile.
        provider.start();
        // Runs the consumers in a separate thread and fails with "nextFile travou" after 60
        // seconds. A provider that never returns null therefore fails the test instead of hanging
        // it.
        return assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
            ExecutorService pool = Executors.newFixedThreadPool(10);
            try {
                Callable<List<Integer>> consumidor = () -> {
                    List<Integer> contadores = new ArrayList<>();
                    for (DTODocument doc = provider.nextFile(); doc != null; doc = provider.nextFile()) {
                        contadores.add(doc.getCounter());
                    }
                    return contadores;
                };
                List<Integer> todos = new ArrayList<>();
                // invokeAll waits for all ten consumers. f.get rethrows any consumer's exception
                // wrapped in ExecutionException.
                for (Future<List<Integer>> f : pool.invokeAll(Collections.nCopies(10, consumidor))) {
                    todos.addAll(f.get());
                }
                return todos;
            } finally {
                // In finally, so the pool is interrupted even after a timeout or failure.
                pool.shutdownNow();
            }
        }, "nextFile travou");
    }

    @Test
    void paginasDe500EntregamCadaDocumentoUmaVezADezThreadsERetomamDoIndice() {
        DatabaseProviderImpl provider = provider("DOC_PAGINA", "XML", 0);
        assertThat(provider.getDataCountToRead()).isEqualTo(503);
        // 503 rows span a page of 500 and a page of 3. Each counter from 1 to 503 must arrive
        // exactly once across the ten threads, with no gaps or repeats at the page boundary.
        assertThat(entregues(provider)).containsExactlyInAnyOrderElementsOf(
                IntStream.rangeClosed(1, 503).boxed().collect(Collectors.toList()));
        assertThat(provider.getSourceDataStats().getNumeroDocProcessados()).isEqualTo(503);

        // Starting at index 500 skips the first page, so only counters 501, 502 and 503 remain.
        // Counters follow the row position, not the thread.
        DatabaseProviderImpl retomada = provider("DOC_PAGINA", "XML", 500);
        assertThat(entregues(retomada)).containsExactlyInAnyOrder(501, 502, 503);
        // Both stats rows are removed so they do not remain in the shared test database; this runs
        // only if the assertions above passed.
        serviceSourceStats.deleteAll(List.of(provider.getSourceDataStats(), retomada.getSourceDataStats()));
    }

    @Test
    void leituraQueFalhaOuPaginaVaziaAntesDaContagemEncerraOsConsumidores() throws Exception {
        // a column that does not exist: the count works, every page read fails
        DatabaseProviderImpl errada = provider("DOC_PAGINA", "NAO_EXISTE", 0);
        // Every page read fails, yet each consumer must still get null and return, leaving nothing
        // delivered.
        assertThat(entregues(errada)).isEmpty();

        // rows removed after the count was taken: the read ends at the last row left
        try (Connection con = DriverManager.getConnection("jdbc:firebirdsql://localhost:3052/" + OUTRO.getPath(), "SYSDBA", "masterkey")) {
            // recreate drops any table left by an earlier run, so the table always starts with the
            // three copied rows.
            con.createStatement().execute("recreate table DOC_REMOVIDOS (ID INTEGER NOT NULL PRIMARY KEY, XML BLOB SUB_TYPE TEXT)");
            con.createStatement().execute("insert into DOC_REMOVIDOS select ID, XML from DOC_PAGINA where ID <= 3");
            // The provider's count is 3 at this point; the delete below leaves only ID 1.
            DatabaseProviderImpl removidos = provider("DOC_REMOVIDOS", "XML", 0);
            con.createStatement().execute("delete from DOC_REMOVIDOS where ID > 1");
            // The provider expects 3 rows but finds one, and must still end all consumers after
            // delivering it.
            assertThat(entregues(removidos)).containsExactly(1);
            serviceSourceStats.deleteAll(List.of(errada.getSourceDataStats(), removidos.getSourceDataStats()));
        }
    }
}
