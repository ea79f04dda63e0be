/*
 * Imports two NF-e batches through ComandoLinha and runs the associacoes command, checking each
 * time that every item of one emitter is linked to exactly one stored association per key.
 * verificar rebuilds, inside a transaction, the ICMS key and the full tax-association key from the
 * item's own data with UtilKeys. It requires each key to exist once in its table and returns a map
 * of item id to association id. Comparing these maps across runs shows that rebuilding keeps the
 * same associations and that new items with known keys reuse them.
 */
package com.fenrevio.smarttrib.dataexport.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenrevio.smarttrib.ComandoLinha;
import com.fenrevio.smarttrib.SmartTribTestBase;
import com.fenrevio.smarttrib.core.SpringContext;
import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoIcms;
import com.fenrevio.smarttrib.core.dto.processamento.DTOAssociacaoTributaria;
import com.fenrevio.smarttrib.core.model.AssociacaoTributaria;
import com.fenrevio.smarttrib.core.model.DocumentoNFeItem;
import com.fenrevio.smarttrib.core.util.UtilKeys;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

class ServiceAssociacaoTributariaTest extends SmartTribTestBase {

    /**
     * Only this emitter's items are queried, so data other tests leave in the shared database does
     * not affect the counts.
     */
    private static final String EMISSOR = "58361427000103";

    @Test
    void buildsOneAssociationPerKeyAndLinksEveryItemAgainOnEveryRun() throws Exception {
        // lote1: an exit (6102 ICMS00, 6403 ICMS10) and an entry (2102 ICMS00, 2403 ICMS10)
        importar("lote1");
        construir();
        Map<Long, Long> primeira = verificar();
        // Four items with four different CFOP and ICMS combinations give four distinct
        // associations.
        assertThat(new HashSet<>(primeira.values())).hasSize(4);

        construir();
        // A second build over the same data must link each item to the same association id as
        // before.
        assertThat(verificar()).isEqualTo(primeira);

        // lote2: one more exit whose keys exist already
        importar("lote2");
        construir();
        Map<Long, Long> segunda = verificar();
        // After lote2 the emitter has six items. The first four keep their links, and the set of
        // association ids is unchanged, so the new items reuse existing associations.
        assertThat(segunda).hasSize(6).containsAllEntriesOf(primeira);
        assertThat(new HashSet<>(segunda.values())).isEqualTo(new HashSet<>(primeira.values()));
    }

    private void importar(String lote) throws Exception {
        // Resource folder on the test classpath, imported through the command line, which must
        // return exit code zero.
        File pasta = new File(getClass().getResource("/associacoes/" + lote).toURI());
        assertThat(new ComandoLinha().executa(new String[]{"importar-xml", pasta.getAbsolutePath()})).isZero();
    }

    private void construir() {
        assertThat(new ComandoLinha().executa(new String[]{"associacoes"})).isZero();
    }

    /**
     * Checks that every item of the emitter points at the one association of each of its keys and
     * returns item id -> tax association id.
     */
    private Map<Long, Long> verificar() {
        EntityManager em = SpringContext.getBean(EntityManager.class);
        // Runs in a transaction so each item's related entities can be navigated after the query.
        return new TransactionTemplate(SpringContext.getBean(PlatformTransactionManager.class)).execute(s -> {
            List<DocumentoNFeItem> lista = em.createQuery("select i from DocumentoNFeItem i where i.documentoNFe.emissor.cnpj = :cnpj",
                    DocumentoNFeItem.class).setParameter("cnpj", EMISSOR).getResultList();
            Map<Long, Long> ret = new HashMap<>();
            for (DocumentoNFeItem item : lista) {
                DTOAssociacaoIcms icms = new DTOAssociacaoIcms();
                icms.setCodigoIncidenciaIcms(item.getIcms().getIncidenciaIcms().getCodigo());
                icms.setCodigoModalidadeBCIcms(item.getIcms().getModalidadeBCIcms().getCodigo());
                // The item's ICMS association key must equal the key UtilKeys builds from only its
                // incidence and BC modality codes.
                assertThat(item.getIcms().getAssociacaoIcms().getChave()).isEqualTo(UtilKeys.getKey(icms));

                DTOAssociacaoTributaria dto = new DTOAssociacaoTributaria();
                dto.setCfop(item.getCfop().getCodigo());
                // Each tax key is checked to exist once in its table, then set in the DTO from
                // which the full association key is derived.
                dto.setChaveAssociacaoTribIcms(unica(em, "AssociacaoIcms", item.getIcms().getAssociacaoIcms().getChave()));
                dto.setChaveAssociacaoTribIcmsST(unica(em, "AssociacaoIcmsST", item.getIcmsST().getAssociacaoIcmsST().getChave()));
                dto.setChaveAssociacaoTribCofins(unica(em, "AssociacaoCofins", item.getCofins().getAssociacaoCofins().getChave()));
                dto.setChaveAssociacaoTribPis(unica(em, "AssociacaoPis", item.getPis().getAssociacaoPis().getChave()));
                dto.setChaveAssociacaoTribIPI(unica(em, "AssociacaoIpi", item.getIpi().getAssociacaoIpi().getChave()));
                AssociacaoTributaria trib = item.getAssociacaoTributaria();
                assertThat(trib.getChave()).isEqualTo(unica(em, "AssociacaoTributaria", UtilKeys.getKey(dto)));
                assertThat(trib.getCfopOperacao()).isEqualTo(dto.getCfop());
                // The association's entry or exit value must match the document's tpNF.
                assertThat(trib.getEntradaSaida()).isEqualTo(item.getDocumentoNFe().getTpNF());
                // The emitter and product lists must hold this item's values exactly once, so
                // repeated builds add no duplicate links.
                assertThat(trib.getEmissores()).extracting(e -> e.getEmissor().getCnpj()).containsOnlyOnce(EMISSOR);
                assertThat(trib.getProdutos()).extracting(p -> p.getProduto()).containsOnlyOnce(item.getProduto());
                assertThat(trib.toString()).contains(trib.getChave());
                ret.put(item.getIdentificador(), trib.getIdentificador());
            }
            return ret;
        });
    }

    /**
     * Counts the rows of the named entity with this key, requires exactly one, and returns the key
     * so the call can sit inside a setter.
     */
    private static String unica(EntityManager em, String entidade, String chave) {
        assertThat(em.createQuery("select count(a) from " + entidade + " a where a.chave = :chave", Long.class)
                .setParameter("chave", chave).getSingleResult()).isEqualTo(1L);
        return chave;
    }
}
