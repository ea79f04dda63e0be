/*
 * Prepares three NCM rows with no item link, runs AuxProcessarNCMs.reprocessarNCM twice, and
 * follows each eight-digit code's chain of item, subposition, position and chapter with a JPQL
 * join. The per-level counts show that the second run adds no duplicates, and the four-digit code
 * stays without an item.
 */
package com.fenrevio.smarttrib.dataimport.components;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenrevio.smarttrib.SmartTribTestBase;
import com.fenrevio.smarttrib.core.model.NCM;
import com.fenrevio.smarttrib.core.service.impl.ServiceNCM;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stores NCMs without levels (codes no other test uses) and runs the job twice: the levels are
 * created once and linked, the 4-digit NCM is left without an item.
 */
class AuxProcessarNCMsTest extends SmartTribTestBase {

    @Autowired
    ServiceNCM serviceNCM;
    @PersistenceContext
    EntityManager em;

    @Test
    void criaOsNiveisUmaVezELigaCadaNcmAoNivelDeCima() {
        // Existing rows are reused and unlinked, so each run of the test starts from the same
        // state whatever earlier runs left.
        for (String codigo : List.of("09012100", "61091000", "0901")) {
            NCM ncm = serviceNCM.getRepository().findByCodigo(codigo);
            if (ncm == null) {
                ncm = new NCM();
                ncm.setCodigo(codigo);
            }
            ncm.setNcmItem(null);
            serviceNCM.saveAndFlush(ncm);
        }

        AuxProcessarNCMs.reprocessarNCM();
        // The second run must find the levels already present and neither duplicate them nor
        // change the links.
        AuxProcessarNCMs.reprocessarNCM();

        // Each level is a prefix of the code: 09012100 gives item 0901210 (seven digits),
        // subposition 090121, position 0901 and chapter 09.
        assertThat(cadeia("09012100")).containsExactly("0901210/090121/0901/09");
        assertThat(cadeia("61091000")).containsExactly("6109100/610910/6109/61");
        assertThat(conta("NCMCapitulo", "09", "61")).isEqualTo(2);
        assertThat(conta("NCMPosicao", "0901", "6109")).isEqualTo(2);
        assertThat(conta("NCMSubposicao", "090121", "610910")).isEqualTo(2);
        assertThat(conta("NCMItem", "0901210", "6109100")).isEqualTo(2);
        // 0901 is too short to have an item, so it keeps a null ncmItem even though a position
        // with the same code now exists.
        assertThat(em.createQuery("select count(n) from NCM n where n.codigo = '0901' and n.ncmItem is null",
                Long.class).getSingleResult()).isEqualTo(1);
    }

    private List<String> cadeia(String codigo) {
        return em.createQuery("select concat(i.codigo, '/', s.codigo, '/', p.codigo, '/', c.codigo) from NCM n"
                + " join n.ncmItem i join i.ncmSubPosicao s join s.ncmPosicao p join p.ncmCapitulo c"
                + " where n.codigo = :codigo", String.class).setParameter("codigo", codigo).getResultList();
    }

    /**
     * The entity name goes into the JPQL text, and the codes are bound as a list parameter for the
     * in clause.
     */
    private long conta(String entidade, String... codigos) {
        return em.createQuery("select count(e) from " + entidade + " e where e.codigo in :codigos", Long.class)
                .setParameter("codigos", List.of(codigos)).getSingleResult();
    }
}
