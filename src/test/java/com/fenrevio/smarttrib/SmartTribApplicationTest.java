/*
 * Runs in the shared Spring context of SmartTribTestBase. One test reads reference data from the
 * database through DaoUnidadeFederativa, and the other checks the argument rules of
 * ComandoLinha.isValido.
 */
package com.fenrevio.smarttrib;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenrevio.smarttrib.core.SpringContext;
import com.fenrevio.smarttrib.core.dao.interfaces.DaoUnidadeFederativa;
import com.fenrevio.smarttrib.core.model.UnidadeFederativa;

import org.junit.jupiter.api.Test;

class SmartTribApplicationTest extends SmartTribTestBase {

    @Test
    void contextoConectaAoFirebirdComOsDadosDeReferencia() {
        UnidadeFederativa sp = SpringContext.getBean(DaoUnidadeFederativa.class).findBySigla("SP");
        assertThat(sp.getCodigoIBGE()).isEqualTo("35");
        // The UF's country is loaded with it, and its IBGE code is compared as a string.
        assertThat(sp.getPais().getCodigoIBGE()).isEqualTo("1058");
    }

    @Test
    void linhaDeComandoRecusaArgumentoFaltandoEComandoDesconhecido() {
        // importar-xml without its folder argument is rejected, as is an unknown command even when
        // it has an argument; exportar with two arguments passes.
        assertThat(ComandoLinha.isValido(new String[]{"importar-xml"})).isFalse();
        assertThat(ComandoLinha.isValido(new String[]{"desconhecido", "x"})).isFalse();
        assertThat(ComandoLinha.isValido(new String[]{"exportar", "/tmp", "123"})).isTrue();
    }
}
