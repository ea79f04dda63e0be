/*
 * Tests SpedFiscalReader, alone and together with DefaultConsumerImpl. One test imports a resource
 * file and checks what reaches the database: people keyed as CNPJ or CPF, IE and a trailing '|',
 * units and conversions, products, operation natures, observations, and the NF-e with their issuer
 * and recipient. Another starts two imports of the same product while holding the interned product
 * key, and releases them only once both threads are blocked on it. Both conversion units must
 * survive. The last two read short in-memory files and check field positions and the participant
 * and issuer rules.
 */
package com.fenrevio.smarttrib.dataimport.readers.spedfiscal;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenrevio.smarttrib.SmartTribTestBase;
import com.fenrevio.smarttrib.core.SpringContext;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoNaturezaOperacao;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoProduto;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoUnidadeMedida;
import com.fenrevio.smarttrib.core.dto.importacao.DTODataRead;
import com.fenrevio.smarttrib.core.dto.importacao.DTODocumentoNFe;
import com.fenrevio.smarttrib.core.dto.importacao.DTOPessoa;
import com.fenrevio.smarttrib.core.model.DocumentoNFe;
import com.fenrevio.smarttrib.core.model.Pessoa;
import com.fenrevio.smarttrib.core.model.Produto;
import com.fenrevio.smarttrib.core.model.UnidadeMedida;
import com.fenrevio.smarttrib.core.model.UnidadeMedidaConversao;
import com.fenrevio.smarttrib.core.service.impl.ServiceDocumentoNFe;
import com.fenrevio.smarttrib.core.service.impl.ServiceObservacao;
import com.fenrevio.smarttrib.core.service.impl.ServicePessoa;
import com.fenrevio.smarttrib.core.service.impl.ServiceProduto;
import com.fenrevio.smarttrib.core.service.impl.ServiceProdutoAux;
import com.fenrevio.smarttrib.core.util.UtilKeys;
import com.fenrevio.smarttrib.dataimport.consumers.impl.DefaultConsumerImpl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

class SpedFiscalReaderTest extends SmartTribTestBase {

    /**
     * A 0000 record used as the first line of the in-memory files; the reader takes the company's
     * name, CNPJ, UF and IE from it.
     */
    private static final String EMPRESA = "|0000|017|0|01012023|31012023|EMPRESA H5 REGRAS|64829137000136||MG|648291370111|3106200||||A|0|";

    private static DTODataRead read(String... linhas) throws Exception {
        // Lines are joined with '\n' and encoded as ISO-8859-1, with no newline after the last
        // line.
        return new SpedFiscalReader().read(new ByteArrayInputStream(String.join("\n", linhas).getBytes(StandardCharsets.ISO_8859_1)));
    }

    @Test
    void importarSpedStoresCompanyParticipantsRegistersAndDocuments() throws Exception {
        // as ComandoLinha.importarSped joins them
        try (InputStream in = getClass().getResourceAsStream("/sped/sped_fiscal_h5.txt")) {
            // The consumer stores everything the reader produced from the resource file.
            new DefaultConsumerImpl().consume(new SpedFiscalReader().read(in), null);
        }
        ServicePessoa pessoas = SpringContext.getBean(ServicePessoa.class);
        // Person keys are CNPJ|IE|, and a person with a CPF and no IE is keyed CPF||, as the
        // accountant's lookup below shows.
        Pessoa empresa = pessoas.findByChave("73581946000162|735819460111|");
        assertThat(empresa.getNome()).isEqualTo("EMPRESA SPED H5 LTDA");
        assertThat(empresa.getInscricaoMunicipal()).isEqualTo("7358194");
        assertThat(empresa.getEndereco().getLogradouro()).isEqualTo("AVENIDA PAULISTA");
        assertThat(empresa.getEndereco().getCep()).isEqualTo("01310100");
        assertThat(empresa.getEndereco().getUnidadeFederativa().getSigla()).isEqualTo("SP");
        assertThat(pessoas.findByChave("52987316437||").getEndereco().getLogradouro()).isEqualTo("RUA DO CONTADOR");
        Pessoa fornecedor = pessoas.findByChave("82604175000172|826041750111|");
        Pessoa cliente = pessoas.findByChave("91726354000173|917263540111|");
        assertThat(fornecedor.getNome()).isEqualTo("FORNECEDOR H5 LTDA");
        assertThat(cliente.getEndereco().getBairro()).isEqualTo("COPACABANA");

        assertThat(SpringContext.getBean(DaoUnidadeMedida.class).findByChave("UNH5|").getDescricao()).isEqualTo("UNIDADE H5");
        // The conversions are read and their units touched inside a transaction, so they are
        // loaded before the persistence context closes.
        List<UnidadeMedidaConversao> conversoes = new TransactionTemplate(SpringContext.getBean(PlatformTransactionManager.class)).execute(s -> {
            List<UnidadeMedidaConversao> c = SpringContext.getBean(DaoProduto.class).findByChaveProduto("7898735819013|22021000||").getConversoes();
            c.forEach(i -> i.getUnidadeMedida().getSigla());
            return c;
        });
        assertThat(conversoes).singleElement().satisfies(c -> {
            assertThat(c.getUnidadeMedida().getSigla()).isEqualTo("CXH5");
            assertThat(c.getFatorConversao()).isEqualTo(12.0);
        });
        // A product with no EAN is keyed starting with the company's CNPJ, a dot and its product
        // code, then the NCM.
        assertThat(SpringContext.getBean(ServiceProduto.class).findByChaveProduto("73581946000162.H5-002|21069090|1700100|").getUnidadeMedida().getSigla()).isEqualTo("UNH5");
        assertThat(SpringContext.getBean(DaoNaturezaOperacao.class).findByDescricaoAndEmissor("VENDA DE MERCADORIA SPED H5", empresa)).hasSize(1);
        assertThat(SpringContext.getBean(ServiceObservacao.class).findByCodigoAndPessoa("H52", empresa).getDescricao()).isEqualTo("OBSERVACAO LIVRO FISCAL H5");

        ServiceDocumentoNFe docs = SpringContext.getBean(ServiceDocumentoNFe.class);
        // The outbound NF-e has the company as issuer and the client as recipient; the inbound one
        // has the supplier as issuer and the company as recipient.
        DocumentoNFe saida = docs.findByChaveNFe("35230173581946000162550010000010011735819461");
        assertThat(saida.getEmissor().getIdentificador()).isEqualTo(empresa.getIdentificador());
        assertThat(saida.getDestinatario().getIdentificador()).isEqualTo(cliente.getIdentificador());
        assertThat(new SimpleDateFormat("ddMMyyyy").format(saida.getDataEmissao())).isEqualTo("10012023");
        DocumentoNFe entrada = docs.findByChaveNFe("31230182604175000172550010000050051826041751");
        assertThat(entrada.getEmissor().getIdentificador()).isEqualTo(fornecedor.getIdentificador());
        assertThat(entrada.getDestinatario().getIdentificador()).isEqualTo(empresa.getIdentificador());
    }

    @Test
    void twoImportsOfOneProductAtOnceKeepBothConversionUnits() throws Exception {
        ServiceProdutoAux produtos = SpringContext.getBean(ServiceProdutoAux.class);
        // The two tasks build the same product and differ only in their conversion unit; each unit
        // is saved first so its conversion refers to a stored row.
        FutureTask<?>[] tarefas = Stream.of("CXCONV", "FDCONV").map(sigla -> {
            UnidadeMedida un = new UnidadeMedida();
            un.setSigla(sigla);
            un.setChave(UtilKeys.getKey(un));
            UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
            conv.setUnidadeMedida(SpringContext.getBean(DaoUnidadeMedida.class).save(un));
            Produto p = new Produto();
            p.setCean("7890000003330");
            p.setCodigoProduto("CONV-1");
            p.getConversoes().add(conv);
            // The product is read back below under 7890000003330|||, so that is the key both tasks
            // share and the string locked below.
            p.setChaveProduto(UtilKeys.getKey(p, new Pessoa()));
            return new FutureTask<>(() -> produtos.findOrSave(new Pessoa(), p));
        }).toArray(FutureTask[]::new);
        // both imports miss the product and wait on its key's lock before either saves it
        String trava = "7890000003330|||".intern();
        // intern gives the JVM-wide instance of the key string, so holding its monitor lets the
        // test decide when the waiting imports may go on.
        synchronized (trava) {
            List<Thread> threads = Stream.of(tarefas).map(Thread::new).peek(Thread::start).toList();
            // Polls every 10 ms until each thread's ThreadMXBean lock info names this exact
            // object, matched by identity hash code; a thread with no lock info is not waiting
            // yet.
            while (threads.stream().anyMatch(t -> {
                LockInfo l = ManagementFactory.getThreadMXBean().getThreadInfo(t.getId()).getLockInfo();
                return l == null || l.getIdentityHashCode() != System.identityHashCode(trava);
            })) {
                Thread.sleep(10);
            }
        }
        // Leaving the synchronized block releases both threads, and get rethrows any failure of
        // findOrSave.
        for (FutureTask<?> t : tarefas) {
            t.get();
        }
        List<String> siglas = new TransactionTemplate(SpringContext.getBean(PlatformTransactionManager.class)).execute(s ->
                SpringContext.getBean(DaoProduto.class).findByChaveProduto("7890000003330|||").getConversoes().stream().map(c -> c.getUnidadeMedida().getSigla()).toList());
        // Whichever thread saves second must add its unit to the stored product rather than lose
        // it.
        assertThat(siglas).containsExactlyInAnyOrder("CXCONV", "FDCONV");
    }

    @Test
    void readsEachFieldFromItsPlaceInTheLayout() throws Exception {
        DTODataRead d = read(EMPRESA,
                "|0100|MARIA CONTADORA H5|71462983050|1MG000001O0||30110000|RUA DA CONTADORA|9||FUNCIONARIOS|||m@h5.com|3106200|",
                "|0150|Q1|PARTICIPANTE H5 REGRAS|1058|37159486000115||371594860111|3304557||RUA Q|1||CENTRO|",
                "|0600|01012023|CCQ|CENTRO Q|");
        DTOPessoa empresa = d.getPessoaEmissor();
        assertThat(empresa.getXNome()).isEqualTo("EMPRESA H5 REGRAS");
        assertThat(empresa.getCpfCnpj()).isEqualTo("64829137000136");
        assertThat(empresa.getInscEst()).isEqualTo("648291370111");
        assertThat(empresa.getEndereco().getUf()).isEqualTo("MG");
        // The 0000 record has no street, so the company address's street is null, while the
        // accountant's street comes from 0100.
        assertThat(empresa.getEndereco().getXLgr()).isNull();
        assertThat(d.getEmpresaEmissor().getContador().getEndereco().getXLgr()).isEqualTo("RUA DA CONTADORA");
        // Q1 is the third participant, so two entries come before it in this file.
        DTOPessoa part = d.getParticipantes().get(2);
        assertThat(part.getInscEst()).isEqualTo("371594860111");
        // The 0150 record has no UF field, so the UF stays null while the city code is read from
        // its own column.
        assertThat(part.getEndereco().getUf()).isNull();
        assertThat(part.getEndereco().getCMun()).isEqualTo("3304557");
        assertThat(d.getCentrosCusto().get(0).getCodigo()).isEqualTo("CCQ");
        assertThat(d.getCentrosCusto().get(0).getDescricao()).isEqualTo("CENTRO Q");
    }

    @Test
    void addsAParticipantOnceAndTakesTheIssuerFromIndEmit() throws Exception {
        DTODataRead d = read(EMPRESA,
                "|0150|Q0|EMPRESA H5 REGRAS|1058|64829137000136||648291370111|3106200||RUA E|2||CENTRO|",
                "|0150|Q1|PARTICIPANTE H5 REGRAS|1058|37159486000115||371594860111|3304557||RUA Q|1||CENTRO|",
                "|C100|1|0|Q1|55|00|1|1|35230164829137000136550010000000011648291371|10012023|10012023|10,00|0|0|0|10,00|0|0|0|0|0|0|0|0|0|0|0|0|0|",
                "|C100|0|1|Q1|55|00|1|2|33230137159486000115550010000000021371594861|11012023|11012023|10,00|0|0|0|10,00|0|0|0|0|0|0|0|0|0|0|0|0|0|");
        // Q0 repeats the company's CNPJ, so the company is listed once, followed by Q1.
        assertThat(d.getParticipantes()).extracting(DTOPessoa::getCpfCnpj).containsExactly("64829137000136", "37159486000115");
        // The second value after C100 chooses the issuer: 0 in the first record makes the company
        // the issuer and Q1 the recipient, and 1 in the second makes Q1 the issuer.
        DTODocumentoNFe propria = d.getDocumentos().get(0);
        DTODocumentoNFe terceiros = d.getDocumentos().get(1);
        assertThat(propria.getEmissor().getCpfCnpj()).isEqualTo("64829137000136");
        assertThat(propria.getDestinatario().getCpfCnpj()).isEqualTo("37159486000115");
        assertThat(terceiros.getEmissor().getCpfCnpj()).isEqualTo("37159486000115");
        assertThat(terceiros.getDestinatario().getCpfCnpj()).isEqualTo("64829137000136");
    }
}
