/*
 * Writes one issuer's tax-association data, selected by cnpjEmissor, as five CSV files in a
 * dados_associacoes_tributarias folder under the given directory. The public entry point runs four
 * private writers in a fixed order (nature of operation, products, NCM, UF) and then writes the
 * main association file. Each writer builds its path, creates the folder, makes one DAO query,
 * records the row count, writes a header and one record per row, and then stamps the end time. The
 * main file uses ToolCSV's format and value filter. The four side files use CSVFormat.EXCEL and
 * write their values unchanged.
 */
package com.fenrevio.smarttrib.dataexport.service;

import com.fenrevio.smarttrib.core.dto.exportacao.DTOExportaDadosAssociacoesTributarias;
import com.fenrevio.smarttrib.core.dto.processamento.DTOExportaStats;
import com.fenrevio.smarttrib.dataexport.dao.impl.DaoExportacaoDadosImpl;
import com.fenrevio.smarttrib.dataexport.tools.ToolCSV;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceExportaDadosAssociacoesTributariasImpl {

    /**
     * Injected by Spring and shared by all five writers. Each writer makes a single DAO call with
     * the cnpjEmissor it was given.
     */
    @Autowired
    private DaoExportacaoDadosImpl daoExportacaoDados;

    /**
     * The side-file writers return DTOExportaStats that this method discards, so the caller sees
     * only the main file's count and end time. An IOException at any step ends the sequence: files
     * already written stay in place and the later ones are not written by this call.
     */
    public DTOExportaStats exportDadosAssociacoesTributarias(File dir, String cnpjEmissor) throws IOException {
        System.out.println("Exportando Naturezas de Operacao");
        exportDadosNatOp(dir, cnpjEmissor);
        System.out.println("Exportando Produtos");
        exportDadosProdutos(dir, cnpjEmissor);
        System.out.println("Exportando NCM");
        exportDadosNcm(dir, cnpjEmissor);
        System.out.println("Exportando UF");
        exportDadosUfs(dir, cnpjEmissor);
        System.out.println("Exportando Associacoes");

        // The main file is written last, so its returned end time also marks the end of the whole
        // five-file export.
        return exportarDadosAssTrib(dir, cnpjEmissor);
    }

    private DTOExportaStats exportarDadosAssTrib(File dir, String cnpjEmissor) throws IOException {
        DTOExportaStats sta = new DTOExportaStats();
        // With dir = /tmp/exp this resolves to
        // /tmp/exp/dados_associacoes_tributarias/exportacao_dados_ass_tributarias.csv.
        // getAbsolutePath first resolves a relative dir against the working directory.
        File to = new File(
                dir.getAbsolutePath()
                + File.separator
                + "dados_associacoes_tributarias"
                + File.separator
                + "exportacao_dados_ass_tributarias.csv");
        // The boolean result of mkdirs is ignored. If the folder cannot be created, the FileWriter
        // below throws an IOException, and by then the DAO query has already run.
        to.getParentFile().mkdirs();
        List<DTOExportaDadosAssociacoesTributarias> data = daoExportacaoDados.getDadosAssociacoesTributarias(cnpjEmissor);
        // Counts the fetched rows before anything is written, so the header is not included. For
        // example, 3 rows give numeroRegistros 3 and a file of 4 records. An empty list still
        // yields a file with only the header and a count of 0.
        sta.setNumeroRegistros(data.size());
        // FileWriter truncates any existing file and writes with the platform default charset.
        // Try-with-resources closes it even when printRecord throws.
        try (FileWriter out = new FileWriter(to)) {
            CSVPrinter printer = new CSVPrinter(out, ToolCSV.getFormat());
            // Columns are matched by position only, so these nine names must stay in the same
            // order as the nine arguments in the loop's printRecord.
            printer.printRecord(
                    "CFOP",
                    "CHAVE",
                    "CHAVE_ICMS",
                    "CHAVE_ICMS_ST",
                    "CHAVE_COFINS",
                    "CHAVE_PIS",
                    "CHAVE_IPI",
                    "CNPJ_EMPRESA",
                    "ENT_SAI");
            for (DTOExportaDadosAssociacoesTributarias p : data) {
                // Every text value passes through ToolCSV.removeSeparatorChar except
                // getEntradaSaida, which goes to the printer unchanged.
                printer.printRecord(
                        ToolCSV.removeSeparatorChar(p.getCfop()),
                        ToolCSV.removeSeparatorChar(p.getChave()),
                        ToolCSV.removeSeparatorChar(p.getChaveIcms()),
                        ToolCSV.removeSeparatorChar(p.getChaveIcmsST()),
                        ToolCSV.removeSeparatorChar(p.getChaveCofins()),
                        ToolCSV.removeSeparatorChar(p.getChavePis()),
                        ToolCSV.removeSeparatorChar(p.getChaveIpi()),
                        ToolCSV.removeSeparatorChar(p.getCnpjEmpresa()),
                        p.getEntradaSaida()
                );
            }
            out.flush();
        }
        // Set after the try block, so the time is taken only once the file is closed. On an
        // exception the method returns no stats.
        sta.setDataTermino(new Date());
        return sta;
    }

    private DTOExportaStats exportDadosNatOp(File dir, String cnpjEmissor) throws IOException {
        DTOExportaStats sta = new DTOExportaStats();
        File to = new File(dir.getAbsolutePath()
                + File.separator
                + "dados_associacoes_tributarias"
                + File.separator + "exportacao_dados_ass_tributarias_nat_op.csv");
        to.getParentFile().mkdirs();
        List<DTOExportaDadosAssociacoesTributarias.NatOp> data = daoExportacaoDados.getDadosAssociacoesTributariasNatOp(cnpjEmissor);
        sta.setNumeroRegistros(data.size());
        try (FileWriter out = new FileWriter(to)) {
            // Uses CSVFormat.EXCEL, not ToolCSV.getFormat(): the file is comma-delimited, ends
            // records with CRLF and quotes with double quotes. None of its values pass through
            // removeSeparatorChar.
            CSVPrinter printer = new CSVPrinter(out, CSVFormat.EXCEL);
            printer.printRecord(
                    "CHAVE_ASS_TRIBUTARIA",
                    "CHAVE_NAT_OP",
                    "DESCRICAO",
                    "CNPJ_EMPRESA"
            );
            for (DTOExportaDadosAssociacoesTributarias.NatOp p : data) {
                printer.printRecord(
                        p.getChave(),
                        p.getChaveNatOp(),
                        p.getDescricao(),
                        p.getCnpjEmpresa()
                );
            }
            out.flush();
        }
        sta.setDataTermino(new Date());
        return sta;
    }

    private DTOExportaStats exportDadosProdutos(File dir, String cnpjEmissor) throws IOException {
        DTOExportaStats sta = new DTOExportaStats();
        File to = new File(dir.getAbsolutePath()
                + File.separator
                + "dados_associacoes_tributarias"
                + File.separator + "exportacao_dados_ass_tributarias_produtos.csv"
        );
        to.getParentFile().mkdirs();
        // Each product row carries the association key (getChave, under CHAVE_ASS_TRIBUTARIA)
        // beside the product's own key. getDescricao fills the PRODUTO column.
        List<DTOExportaDadosAssociacoesTributarias.Produto> data = daoExportacaoDados.getDadosAssociacoesTributariasProduto(cnpjEmissor);
        sta.setNumeroRegistros(data.size());
        try (FileWriter out = new FileWriter(to)) {
            CSVPrinter printer = new CSVPrinter(out, CSVFormat.EXCEL);
            printer.printRecord(
                    "CHAVE_ASS_TRIBUTARIA",
                    "CHAVE_PRODUTO",
                    "CODIGO_PRODUTO",
                    "PRODUTO",
                    "EAN",
                    "CNPJ_EMPRESA"
            );
            for (DTOExportaDadosAssociacoesTributarias.Produto p : data) {
                printer.printRecord(
                        p.getChave(),
                        p.getChaveProduto(),
                        p.getCodigo(),
                        p.getDescricao(),
                        p.getEan(),
                        p.getCnpjEmpresa()
                );
            }
            out.flush();
        }
        sta.setDataTermino(new Date());
        return sta;
    }

    private DTOExportaStats exportDadosNcm(File dir, String cnpjEmissor) throws IOException {
        DTOExportaStats sta = new DTOExportaStats();
        File to = new File(dir.getAbsolutePath()
                + File.separator
                + "dados_associacoes_tributarias"
                + File.separator + "exportacao_dados_ass_tributarias_ncms.csv"
        );
        to.getParentFile().mkdirs();
        List<DTOExportaDadosAssociacoesTributarias.NCM> data = daoExportacaoDados.getDadosAssociacoesTributariasNCM(cnpjEmissor);
        sta.setNumeroRegistros(data.size());
        try (FileWriter out = new FileWriter(to)) {
            CSVPrinter printer = new CSVPrinter(out, CSVFormat.EXCEL);
            // Here getCodigo fills CODIGO_NCM and getDescricao fills the column headed NCM.
            printer.printRecord(
                    "CHAVE_ASS_TRIBUTARIA",
                    "CODIGO_NCM",
                    "NCM",
                    "CNPJ_EMPRESA"
            );
            for (DTOExportaDadosAssociacoesTributarias.NCM p : data) {
                printer.printRecord(
                        p.getChave(),
                        p.getCodigo(),
                        p.getDescricao(),
                        p.getCnpjEmpresa()
                );
            }
            out.flush();
        }
        sta.setDataTermino(new Date());
        return sta;
    }

    private DTOExportaStats exportDadosUfs(File dir, String cnpjEmissor) throws IOException {
        DTOExportaStats sta = new DTOExportaStats();
        File to = new File(dir.getAbsolutePath()
                + File.separator
                + "dados_associacoes_tributarias"
                + File.separator + "exportacao_dados_ass_tributarias_ufs.csv"
        );
        to.getParentFile().mkdirs();
        List<DTOExportaDadosAssociacoesTributarias.UF> data = daoExportacaoDados.getDadosAssociacoesTributariasUFs(cnpjEmissor);
        sta.setNumeroRegistros(data.size());
        try (FileWriter out = new FileWriter(to)) {
            CSVPrinter printer = new CSVPrinter(out, CSVFormat.EXCEL);
            // Three columns, the fewest of the side files. The state value comes from getSigla.
            printer.printRecord(
                    "CHAVE_ASS_TRIBUTARIA",
                    "UF",
                    "CNPJ_EMPRESA"
            );
            for (DTOExportaDadosAssociacoesTributarias.UF p : data) {
                printer.printRecord(
                        p.getChave(),
                        p.getSigla(),
                        p.getCnpjEmpresa()
                );
            }
            out.flush();
        }
        sta.setDataTermino(new Date());
        return sta;
    }

}
