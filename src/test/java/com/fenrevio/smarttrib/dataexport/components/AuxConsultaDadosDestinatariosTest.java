/*
 * Runs AuxConsultaDadosDestinatarios.complementaDadosFaltantesPessoas against a local HTTPS
 * registry server that answers from a semicolon text file, then checks which people got a main
 * CNAE stored. The certificates and key stores come from the certificados.sh script next to the
 * hosts file, run into the temporary folder. The server is started with those stores and the
 * lookup is run with the matching client stores. The server is stopped in a finally block before
 * the database is checked.
 */
package com.fenrevio.smarttrib.dataexport.components;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenrevio.smarttrib.SmartTribTestBase;
import com.fenrevio.smarttrib.core.SpringContext;
import com.fenrevio.smarttrib.core.listeners.LogListenerConsole;
import com.fenrevio.smarttrib.core.model.CNAE;
import com.fenrevio.smarttrib.core.model.Pessoa;
import com.fenrevio.smarttrib.core.model.PessoaEndereco;
import com.fenrevio.smarttrib.core.model.UnidadeFederativa;
import com.fenrevio.smarttrib.core.service.impl.ServiceCidade;
import com.fenrevio.smarttrib.core.service.impl.ServicePessoa;
import com.fenrevio.smarttrib.core.service.impl.ServiceUnidadeFederativa;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sefaz.standin.SefazCadastroStandIn;

/**
 * Runs the registry lookup against the SEFAZ stand-in of stubs/sefaz on port 443. The test JVM must
 * resolve the SEFAZ host names to loopback: -Djdk.net.hosts.file=stubs/sefaz/hosts (surefire argLine).
 * Tocantins (17, registry host cad.svrs.rs.gov.br) is queried so that other tests' people are left alone.
 */
class AuxConsultaDadosDestinatariosTest extends SmartTribTestBase {

    /**
     * Per-test folder for the generated key stores and the registry file.
     */
    @TempDir
    Path pasta;

    @Test
    void guardaOCnaeDaSituacaoComAIeDaPessoaSoNaUfConsultada() throws Exception {
        String hosts = System.getProperty("jdk.net.hosts.file");
        // certificados.sh is found in the hosts file's folder, so the test cannot go on without
        // that system property.
        assertThat(hosts).as("JVM started with -Djdk.net.hosts.file=stubs/sefaz/hosts").isNotNull();
        File sefaz = new File(hosts).getParentFile();
        // The script gets the output folder and the store password, and JAVA_HOME is set to the
        // running JVM's home.
        ProcessBuilder pb = new ProcessBuilder("bash", new File(sefaz, "certificados.sh").getPath(), pasta.toString(), "segredo");
        pb.environment().put("JAVA_HOME", System.getProperty("java.home"));
        // inheritIO shows the script's output in the test log, and only exit code zero lets the
        // test continue.
        assertThat(pb.inheritIO().start().waitFor()).isZero();
        // Two rows share a's CNPJ but differ in IE, and only the one with a's IE carries the
        // expected 4639701, so the lookup must match by IE and not only by CNPJ. b's row has an
        // empty CNAE, and c's row is in GO.
        File registro = Files.write(pasta.resolve("cadastro.txt"), List.of(
                "61806447000104;291000000001;TO;1;CONSULTA A;4639701",
                "61806447000104;291000000999;TO;0;CONSULTA A FILIAL;4711302",
                "62806447000105;292000000002;TO;1;CONSULTA B;",
                "63806447000106;103000000003;GO;1;CONSULTA C;4751201")).toFile();
        // The people are saved through the services so that the lookup finds them in the database;
        // c is in GO, outside the UF code 17 passed in Config.
        Pessoa a = pessoa("61806447000104", "291000000001", "TO", "1721000");
        Pessoa b = pessoa("62806447000105", "292000000002", "TO", "1721000");
        Pessoa c = pessoa("63806447000106", "103000000003", "GO", "5208707");

        HttpsServer server = SefazCadastroStandIn.inicia(443, registro, pasta.resolve("servidor.p12").toFile(),
                pasta.resolve("confianca.jks").toFile(), "segredo".toCharArray());
        try {
            // Config gets two passwords, the UF code 17, the chain store and the client store, all
            // made by the same script run that produced the server's stores.
            new AuxConsultaDadosDestinatarios().complementaDadosFaltantesPessoas(new AuxConsultaDadosDestinatarios.Config(
                    "segredo", "segredo", "17", pasta.resolve("cadeia.jks").toFile(), pasta.resolve("cliente.p12").toFile()),
                    new LogListenerConsole());
        } finally {
            server.stop(0);
        }

        assertThat(cnae(a)).isEqualTo("4639701");
        // A matched row with an empty CNAE is stored as seven zeros, not left null.
        assertThat(cnae(b)).isEqualTo("0000000");
        // c's UF is not the one queried, so c keeps no CNAE.
        assertThat(cnae(c)).isNull();
    }

    /**
     * Creates a person whose UF and city are found or created by code. Its key ends in
     * System.nanoTime(), so saving it again on a later run against the same database does not
     * reuse an old key.
     */
    private Pessoa pessoa(String cnpj, String ie, String sigla, String codMunicipio) {
        UnidadeFederativa uf = SpringContext.getBean(ServiceUnidadeFederativa.class).findOrCreate(sigla);
        PessoaEndereco e = new PessoaEndereco();
        e.setCidade(SpringContext.getBean(ServiceCidade.class).findOrCreate(codMunicipio, uf));
        e.setUnidadeFederativa(uf);
        Pessoa p = new Pessoa();
        p.setCnpj(cnpj);
        p.setInscricaoEstadual(ie);
        p.setChave(cnpj + "|" + ie + "|" + System.nanoTime());
        p.setEndereco(e);
        return SpringContext.getBean(ServicePessoa.class).saveAndFlush(p);
    }

    private String cnae(Pessoa p) {
        // Reloads the person by id, so the CNAE the lookup wrote is read from the database and not
        // from the object returned when saving.
        CNAE cnae = SpringContext.getBean(ServicePessoa.class).get(p.getIdentificador()).getCnaePrincipal();
        return cnae == null ? null : cnae.getCodigo();
    }
}
