/*
 * Runs import, association build and export through ComandoLinha, then reads the CSV files written
 * under the temporary folder and checks that only the chosen emitter's customers, suppliers,
 * operation natures, products, tax rows and association details appear. linhas checks a file's
 * header and returns its data rows. colunas splits the single data row of a ';' file into columns,
 * so assertions can check values in order without fixing every position.
 */
package com.fenrevio.smarttrib.dataexport.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenrevio.smarttrib.ComandoLinha;
import com.fenrevio.smarttrib.SmartTribTestBase;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Imports the NF-e under src/test/resources/exportacao (emitter 31415926000171 sells one product to
 * 16180339000157 on 2023-02-10 with IPI class 999 and on 2023-05-20 with class 301, and buys from
 * 27182818000129; 14142135000104 is another emitter), builds the associations and exports the
 * first emitter.
 */
class ServiceExportaDadosTest extends SmartTribTestBase {

    /**
     * Emitter passed to exportar; the other emitter's data must not appear in any file.
     */
    private static final String CNPJ = "31415926000171";

    @TempDir
    Path dir;

    @Test
    void exportaSoOsDadosDoEmissor() throws Exception {
        File xml = new File(getClass().getResource("/exportacao").toURI());
        ComandoLinha comando = new ComandoLinha();
        assertThat(comando.executa(new String[]{"importar-xml", xml.getAbsolutePath()})).isZero();
        assertThat(comando.executa(new String[]{"associacoes"})).isZero();
        // the command writes customers first, when dados_cadastrais does not exist yet
        assertThat(comando.executa(new String[]{"exportar", dir.toString(), CNPJ})).isZero();

        // Exactly one customer row and one supplier row, so neither the other emitter's partners
        // nor the emitter itself are listed.
        assertThat(linhas("dados_cadastrais/exportacao_dados_clientes.csv", "NOME;")).containsExactly(
                "EXPORTA CLIENTE SP LTDA;;16180339000157;320000000002;;;AVENIDA CLIENTE;20;JARDIM;13000000;3509502;35;1058;");
        assertThat(linhas("dados_cadastrais/exportacao_dados_fornecedores.csv", "NOME;")).containsExactly(
                "EXPORTA FORNECEDOR MG SA;;27182818000129;330000000003;;;RUA EMITENTE;10;CENTRO;01001000;3106200;31;1058;");
        assertThat(linhas("dados_cadastrais/exportacao_dados_nat_operacao.csv", "IDENTIFICADOR;"))
                .singleElement().asString().contains(";" + CNPJ + ";VENDA EXPORTA TESTE;55;1;");
        // NCM, unit and IPI class of the latest emission, whatever the order of the rows read
        assertThat(linhas("dados_cadastrais/exportacao_dados_produtos.csv", "COD_PRODUTO;")).singleElement().asString()
                .startsWith("EXP-P1;EXPORTA PRODUTO UM;;CX;UN;22030000;").endsWith(";301;" + CNPJ + ".EXP-P1|22030000||");

        // containsSubsequence checks the order of these values among the columns, not their exact
        // positions; 00|3|| is the ICMS key that appears again in the association file.
        assertThat(colunas("dados_icms/exportacao_dados_icms.csv", "CST_ICMS;")).containsSubsequence("00", CNPJ, "00|3||");
        assertThat(colunas("dados_ipi/exportacao_dados_ipi.csv", "INCIDENCIA_IPI;")).containsSubsequence("50", CNPJ, "50|");
        assertThat(colunas("dados_pis_cofins/exportacao_dados_pis.csv", "INCIDENCIA_PIS;")).containsSubsequence("01", CNPJ, "01|");
        assertThat(colunas("dados_pis_cofins/exportacao_dados_cofins.csv", "INCIDENCIA_COFINS;")).containsSubsequence("02", CNPJ, "02|");

        List<String> ass = colunas("dados_associacoes_tributarias/exportacao_dados_ass_tributarias.csv", "CFOP;CHAVE;");
        // The association row has CFOP 5102, then the ICMS, COFINS, PIS and IPI keys exported
        // above, then the emitter.
        assertThat(ass).containsSubsequence("5102", "00|3||", "02|", "01|", "50|", CNPJ);
        // The header starts CFOP;CHAVE;, so column 1 is the association key, and every
        // comma-separated detail file below starts with it.
        String chave = ass.get(1);
        String pre = "dados_associacoes_tributarias/exportacao_dados_ass_tributarias_";
        // The detail files use ',' as separator; nat_op, ncms and ufs each hold one row, and ufs
        // pairs the key with the buyer's UF SP.
        assertThat(linhas(pre + "nat_op.csv", "CHAVE_ASS_TRIBUTARIA,")).singleElement().asString()
                .startsWith(chave + ",1|55|").endsWith(",VENDA EXPORTA TESTE," + CNPJ);
        assertThat(linhas(pre + "produtos.csv", "CHAVE_ASS_TRIBUTARIA,")).containsExactly(
                chave + "," + CNPJ + ".EXP-P1|22030000||,EXP-P1,EXPORTA PRODUTO UM,," + CNPJ);
        assertThat(linhas(pre + "ncms.csv", "CHAVE_ASS_TRIBUTARIA,")).singleElement().asString()
                .startsWith(chave + ",22030000,").endsWith("," + CNPJ);
        assertThat(linhas(pre + "ufs.csv", "CHAVE_ASS_TRIBUTARIA,")).containsExactly(chave + ",SP," + CNPJ);
    }

    /** The data rows of the file, after checking its header. */
    private List<String> linhas(String arquivo, String cabecalho) throws Exception {
        List<String> l = Files.readAllLines(dir.resolve(arquivo));
        assertThat(l.get(0)).startsWith(cabecalho);
        return l.subList(1, l.size());
    }

    /** The columns of the only data row of a ';' file. */
    private List<String> colunas(String arquivo, String cabecalho) throws Exception {
        List<String> l = linhas(arquivo, cabecalho);
        assertThat(l).hasSize(1);
        // Limit -1 keeps trailing empty columns, which String.split would otherwise drop.
        return List.of(l.get(0).split(";", -1));
    }
}
