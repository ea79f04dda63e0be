/*
 * Runs the importar-xml command line over the test resource folder /nfe twice. It checks the first
 * import in detail (document, items, taxes, parties and event) and checks that the second adds
 * nothing. Two further tests cover concurrent lookup creation through ServiceCfop and a consumer
 * given an emitter without a CNPJ.
 */
package com.fenrevio.smarttrib.dataimport.sources;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenrevio.smarttrib.ComandoLinha;
import com.fenrevio.smarttrib.SmartTribTestBase;
import com.fenrevio.smarttrib.core.SpringContext;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoDocumentoNFe;
import com.fenrevio.smarttrib.core.dto.importacao.DTODataRead;
import com.fenrevio.smarttrib.core.dto.importacao.DTOPessoa;
import com.fenrevio.smarttrib.core.model.CFOP;
import com.fenrevio.smarttrib.core.model.DocumentoNFe;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItem;
import com.fenrevio.smarttrib.core.service.impl.ServiceCfop;
import com.fenrevio.smarttrib.dataimport.consumers.impl.DefaultConsumerImpl;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The importar-xml job: AuxLocalFilesSource registers the folder, SourcesData reads every NF-e
 * and event under it; a file that is not an NF-e, or is cut short, is skipped.
 */
class ImportacaoXmlTest extends SmartTribTestBase {

    /**
     * Access keys of two documents in the /nfe resources; the import tests assert on these exact
     * values.
     */
    private static final String CHAVE_SP = "35230161198164000160550010000070021000070020";
    private static final String CHAVE_MG = "31230107526557000100550010000070011000070010";
    private static final String DOCS = "select count(d) from DocumentoNFe d where d.emissor.cnpj in ('61198164000160', '07526557000100')";
    /**
     * The LIKE pattern selects stats rows whose key ends in "/nfe", i.e. the one for the resource
     * folder.
     */
    private static final String STATS = "select s.numeroDocumentos from SourceDataStats s where s.chave like '%/nfe'";

    @Autowired
    EntityManager em;

    @Autowired
    TransactionTemplate transacao;

    @Autowired
    DaoDocumentoNFe daoDocumentoNFe;

    private void importa() throws Exception {
        // File(URI) accepts only file: URIs, so the resources must lie in a directory on the
        // classpath, not in a jar.
        File pasta = new File(getClass().getResource("/nfe").toURI());
        // The command returns an exit code; zero is required.
        assertThat(new ComandoLinha().executa(new String[]{"importar-xml", pasta.getAbsolutePath()})).isZero();
    }

    private Long conta(String jpql) {
        return em.createQuery(jpql, Long.class).getSingleResult();
    }

    @Test
    void importaDocumentosEventosEPessoasSemDuplicarNaSegundaExecucao() throws Exception {
        importa();
        // The checks run inside one transaction, so the associations they walk are all read within
        // it.
        transacao.executeWithoutResult(s -> verificaPrimeiraImportacao());

        importa();
        // After the second run, counts are unchanged: still three documents, one Pessoa for the
        // emitter, a single stats row of 6, and CHAVE_MG once.
        assertThat(conta(DOCS)).isEqualTo(3);
        assertThat(conta("select count(p) from Pessoa p where p.cnpj = '61198164000160'")).isEqualTo(1);
        assertThat(em.createQuery(STATS, Integer.class).getResultList()).containsExactly(6);
        assertThat(conta("select count(d) from DocumentoNFe d where d.chaveNFe = '" + CHAVE_MG + "'")).isEqualTo(1);
    }

    @Test
    void lookupCriadoPorDezThreadsAoMesmoTempoFicaUnico() throws Exception {
        ServiceCfop service = SpringContext.getBean(ServiceCfop.class);
        ExecutorService threads = Executors.newFixedThreadPool(10);
        List<Future<CFOP>> criados = new LinkedList<>();
        for (int i = 0; i < 100; i++) {
            // Ten codes, each asked for ten times concurrently: i % 10 gives "7707" to "7797"; for
            // example, i = 23 gives "7737".
            String codigo = "77" + (i % 10) + "7";
            criados.add(threads.submit(() -> service.findOrCreate(codigo)));
        }
        for (Future<CFOP> f : criados) {
            // f.get rethrows any exception thrown by findOrCreate.
            assertThat(f.get().getCodigo()).startsWith("77");
        }
        threads.shutdown();
        // The underscore matches one character, so this counts exactly the ten codes above; a
        // duplicate row would raise the count.
        assertThat(conta("select count(c) from CFOP c where c.codigo like '77_7'")).isEqualTo(10);
    }

    @Test
    void emissorSemCnpjNaoInterrompeOConsumo() {
        DTODataRead data = new DTODataRead();
        data.setPessoaEmissor(new DTOPessoa());
        // An empty DTOPessoa has no CNPJ; consume must still return true when its second argument
        // is null.
        assertThat(new DefaultConsumerImpl().consume(data, null)).isTrue();
    }

    private void verificaPrimeiraImportacao() {
        DocumentoNFe doc = em.createQuery("from DocumentoNFe d where d.chaveNFe = :c", DocumentoNFe.class)
                .setParameter("c", CHAVE_SP).getSingleResult();
        assertThat(doc.getItens()).hasSize(2);
        assertThat(doc.getModeloDocumento().getCodigo()).isEqualTo("55");
        assertThat(doc.getEmissor().getCnpj()).isEqualTo("61198164000160");
        assertThat(doc.getUfEmissor().getSigla()).isEqualTo("SP");
        assertThat(doc.getDestinatario().getEndereco().getCidade().getUnidadeFederativa().getCodigoIBGE()).isEqualTo("33");
        assertThat(doc.getDestinatario().getEndereco().getLogradouro()).isEqualTo("AVENIDA SÃO JOÃO, 2 (FUNDOS)");

        // Picks the item with ICMS incidence "10"; get throws NoSuchElementException if none
        // exists.
        DocumentoNFeItem icms10 = doc.getItens().stream().filter(i -> "10".equals(i.getIcms().getIncidenciaIcms().getCodigo())).findFirst().get();
        assertThat(icms10.getIcms().getAliqIcms()).isEqualTo(18.0);
        assertThat(icms10.getIcmsST().getModalidadeBCIcmsST().getCodigo()).isEqualTo("4");
        assertThat(icms10.getIpi().getAliquotaIPIQuantidade()).isEqualTo(0.5);
        assertThat(icms10.getPis().getIncidenciaPisCofins().getCodigo()).isEqualTo("01");
        assertThat(icms10.getCofins().getIncidenciaPisCofins().getCodigo()).isEqualTo("01");
        assertThat(icms10.getNcm().getCodigo()).isEqualTo("84713012");
        assertThat(icms10.getNcm().getNcmItem().getCodigo()).isEqualTo("8471301");
        // printing walks down the NCM levels and the document's items without looping back
        assertThat(icms10.getNcm().getNcmItem().toString()).contains("8471301");
        assertThat(doc.toString()).contains(CHAVE_SP);
        // The document query must return something for these arguments, given a first page of 50.
        assertThat(daoDocumentoNFe.getData(null, null, 1, null, null, PageRequest.of(0, 50))).isNotEmpty();

        // The event is counted by its own key and type, not through a document.
        assertThat(conta("select count(e) from EventoNFe e where e.chaveNFe = '31230107526557000100550010000070031000070030'"
                + " and e.tipoEventoNFe.codigo = '110111'")).isEqualTo(1);
        assertThat(conta(DOCS)).isEqualTo(3);
        assertThat(em.createQuery(STATS, Integer.class).getResultList()).containsExactly(6);
    }
}
