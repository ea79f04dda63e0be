/*
 * Writes 503 small XML files once into a static temporary folder and reads them through
 * FileDirProviderImpl, whose nextFile returns documents until it returns null. Each read saves its
 * own SourceDataStats row and sets a start index before start. One test reads from 0 and expects
 * each file exactly once. The other resumes at 500 and then starts at 600, past the end.
 */
package com.fenrevio.smarttrib.dataimport.providers.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.fenrevio.smarttrib.SmartTribTestBase;
import com.fenrevio.smarttrib.core.SpringContext;
import com.fenrevio.smarttrib.core.constants.ConstantsProviderType;
import com.fenrevio.smarttrib.core.dto.importacao.DTODocument;
import com.fenrevio.smarttrib.core.listeners.LogListenerConsole;
import com.fenrevio.smarttrib.core.model.SourceDataStats;
import com.fenrevio.smarttrib.core.service.impl.ServiceSourceStats;
import com.fenrevio.smarttrib.dataimport.providers.model.ProviderProperties;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Paging of the folder provider: every file is handed out across several pages, also when
 * resuming, and a start past the end ends at once.
 */
class FileDirProviderImplTest extends SmartTribTestBase {

    @TempDir
    static Path pasta;

    @BeforeAll
    static void criaArquivos() throws Exception {
        // Files are named doc000.xml to doc502.xml.
        for (int i = 0; i < 503; i++) {
            Files.writeString(pasta.resolve(String.format("doc%03d.xml", i)), "<x>" + i + "</x>");
        }
    }

    private List<DTODocument> leTodos(int inicio) throws Exception {
        SourceDataStats stats = new SourceDataStats();
        // The key includes the start index, so the reads in this class use different keys.
        stats.setChave("teste-paginas-" + inicio);
        stats = SpringContext.getBean(ServiceSourceStats.class).saveAndFlush(stats);
        FileDirProviderImpl provider = new FileDirProviderImpl(
                new ProviderProperties(ConstantsProviderType.ARQUIVOS_NFE_XML, pasta.toFile()), "teste", new LogListenerConsole());
        provider.setSourceDataStats(stats);
        // The count covers the whole folder and is taken before the start index is set.
        assertThat(provider.getDataCountToRead()).isEqualTo(503);
        provider.setStartIndex(inicio);
        provider.start();
        List<DTODocument> lidos = new ArrayList<>();
        // A provider that never returned null would loop forever; the 60-second preemptive timeout
        // fails the test instead.
        assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
            for (DTODocument d = provider.nextFile(); d != null; d = provider.nextFile()) {
                lidos.add(d);
            }
        });
        return lidos;
    }

    @Test
    void entregaTodosOsArquivosDeTodasAsPaginas() throws Exception {
        List<DTODocument> lidos = leTodos(0);
        assertThat(lidos).hasSize(503);
        // 503 distinct keys show that no file is handed out twice across pages.
        assertThat(lidos.stream().map(DTODocument::getKey).distinct()).hasSize(503);
    }

    @Test
    void retomaDoIndiceInicialEAcabaQuandoPassaDoFim() throws Exception {
        // The provider keeps the folder's listing order.
        File[] ordem = pasta.toFile().listFiles();
        // From 500 only the last three entries of the folder listing come back; the expected names
        // are taken from listFiles itself because its order is not sorted.
        assertThat(leTodos(500)).extracting(d -> (String) d.getKey())
                .containsExactly(ordem[500].getAbsolutePath(), ordem[501].getAbsolutePath(), ordem[502].getAbsolutePath());
        // A start of 600 is past the 503 files, so the first nextFile already returns null.
        assertThat(leTodos(600)).isEmpty();
    }
}
