/*
 * Writes the product register of one issuer CNPJ to
 * dir/dados_cadastrais/exportacao_dados_produtos.csv, one semicolon-delimited record per
 * DTOExportaProduto, and returns a DTOExportaStats with the row count and the time the file was
 * closed. Each record carries identification data (code, name, barcode, units, NCM, CEST), then
 * the PIS, COFINS, ICMS, ICMS-ST and IPI rates, and finally the key. The folder is shared with the
 * nature-of-operation export, and mkdirs accepts a folder that already exists.
 */
package com.fenrevio.smarttrib.dataexport.service;

import com.fenrevio.smarttrib.core.dto.exportacao.DTOExportaProduto;
import com.fenrevio.smarttrib.core.dto.processamento.DTOExportaStats;
import com.fenrevio.smarttrib.dataexport.dao.impl.DaoExportacaoDadosImpl;
import com.fenrevio.smarttrib.dataexport.tools.ToolCSV;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.commons.csv.CSVPrinter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Service

public class ServiceExportaDadosProdutosImpl {

    @Autowired
    private DaoExportacaoDadosImpl daoExportacaoDados;

    public DTOExportaStats exportProdutos(File dir, String cnpjEmissor) throws IOException {
        DTOExportaStats sta = new DTOExportaStats();
        File to = new File(dir.getAbsolutePath()
                + File.separator
                + "dados_cadastrais"
                + File.separator
                + "exportacao_dados_produtos.csv"
        );
        // Creates dados_cadastrais if it is absent, since FileWriter below would throw when the
        // parent folder is missing.
        to.getParentFile().mkdirs();
        List<DTOExportaProduto> data = daoExportacaoDados.getProdutos(cnpjEmissor);
        sta.setNumeroRegistros(data.size());
        try (FileWriter out = new FileWriter(to)) {
            CSVPrinter printer = new CSVPrinter(out, ToolCSV.getFormat());
            // The header has 22 columns, and each record below must list its values in exactly
            // this order, since CSVPrinter writes them by position.
            printer.printRecord(
                    "COD_PRODUTO",
                    "PRODUTO",
                    "CODIGO_BARRAS",
                    "UN",
                    "UN_TRIBUTADA",
                    "NCM",
                    "CEST",
                    "ALIQ_COFINS_VLR_QTD",
                    "ALIQ_COFINS",
                    "ALIQ_COFINF_QTD",
                    "ALIQ_PIS_VLR_QTD",
                    "ALIQ_PIS",
                    "ALIQ_PIS_QTD",
                    "ALIQ_ICMS",
                    "PERC_RED_BC_ICMS",
                    "ALIQ_ICMSST",
                    "PERC_RED_BC_ICMSST",
                    "PMVAST_ICMSST",
                    "ALIQ_IPI_QTD",
                    "ALIQ_IPI",
                    "COD_CLASSE_ENQ_IPI",
                    "CHAVE"
            );
            for (DTOExportaProduto p : data) {
                // The first seven values are text and each ';' in them becomes ','; the remaining
                // fifteen values are printed as the DTO returns them.
                printer.printRecord(
                        ToolCSV.removeSeparatorChar(p.getCodProduto()),
                        ToolCSV.removeSeparatorChar(p.getProduto()),
                        ToolCSV.removeSeparatorChar(p.getCean()),
                        ToolCSV.removeSeparatorChar(p.getSiglaUn()),
                        ToolCSV.removeSeparatorChar(p.getSiglaUnTrib()),
                        ToolCSV.removeSeparatorChar(p.getCodNCM()),
                        ToolCSV.removeSeparatorChar(p.getCodCEST()),
                        p.getAliquotaCofinsVlrQtd(),
                        p.getAliquotaCofins(),
                        p.getAliquotaCofinsQtd(),
                        p.getAliquotaPisVlrQtd(),
                        p.getAliquotaPis(),
                        p.getAliquotaPisQtd(),
                        p.getAliquotaIcms(),
                        p.getPercRedBCIcms(),
                        p.getAliquotaIcmsST(),
                        p.getPercRedBCIcmsST(),
                        p.getPmVast(),
                        p.getAliquotaIPIQuantidade(),
                        p.getAliquotaIPIValor(),
                        p.getCodClasseEnqIpi(),
                        p.getChave()
                );

            }
            out.flush();
        }
        // Set after the writer is closed, so it reflects the end of the write.
        sta.setDataTermino(new Date());
        return sta;
    }
}
