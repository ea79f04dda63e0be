package com.fenrevio.smarttrib;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenrevio.smarttrib.core.SpringContext;
import com.fenrevio.smarttrib.core.model.SourceData;
import com.fenrevio.smarttrib.core.service.impl.ServiceSourceData;

import org.junit.jupiter.api.Test;

class SmartTribApplicationTest extends SmartTribTestBase {

    @Test
    void contextConnectsToFirebird() {
        ServiceSourceData service = SpringContext.getBean(ServiceSourceData.class);
        SourceData s = new SourceData();
        s.setPathSource("/contexto/" + System.nanoTime());
        s = service.saveAndFlush(s);
        assertThat(s.getIdentificador()).isPositive();
        assertThat(service.getAll()).contains(s);
    }

    @Test
    void commandLineRefusesMissingArgumentsAndUnknownCommands() {
        assertThat(ComandoLinha.isValido(new String[]{"importar-xml"})).isFalse();
        assertThat(ComandoLinha.isValido(new String[]{"desconhecido", "x"})).isFalse();
        assertThat(ComandoLinha.isValido(new String[]{"exportar", "/tmp", "123"})).isTrue();
    }
}
