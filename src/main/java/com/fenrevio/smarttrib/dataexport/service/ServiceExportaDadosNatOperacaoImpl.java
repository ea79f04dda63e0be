/*
 * Writes the nature-of-operation rows that the DAO returns for one issuer CNPJ into a
 * semicolon-delimited CSV under dir/dados_cadastrais, and returns a DTOExportaStats holding the
 * row count and the finish time. The service is Spring-managed and transactional, so the DAO query
 * runs inside the transaction opened for exportNatOperacao. The CSV format and the semicolon
 * replacement in text fields both come from ToolCSV.
 */
package com.fenrevio.smarttrib.dataexport.service;

import com.fenrevio.smarttrib.core.dto.exportacao.DTOExportaNaturezaOperacao;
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
public class ServiceExportaDadosNatOperacaoImpl {

    @Autowired
    private DaoExportacaoDadosImpl daoExportacaoDados;

    public DTOExportaStats exportNatOperacao(File dir, String cnpjEmissor) throws IOException {
        DTOExportaStats sta = new DTOExportaStats();
        // For dir /data/exp this resolves to
        // /data/exp/dados_cadastrais/exportacao_dados_nat_operacao.csv, and FileWriter truncates
        // any earlier file there.
        File to = new File(dir.getAbsolutePath()
                + File.separator
                + "dados_cadastrais"
                + File.separator
                + "exportacao_dados_nat_operacao.csv"
        );
        // Creates the subfolder first, because FileWriter does not create missing parent
        // directories and would throw.
        to.getParentFile().mkdirs();
        List<DTOExportaNaturezaOperacao> data = daoExportacaoDados.getNaturezasOperacao(cnpjEmissor);
        sta.setNumeroRegistros(data.size());
        try (FileWriter out = new FileWriter(to)) {
            CSVPrinter printer = new CSVPrinter(out, ToolCSV.getFormat());
            printer.printRecord(
                    "IDENTIFICADOR",
                    "CNPJ_EMPRESA",
                    "DESCRICAO",
                    "COD_MOD_DOC_fISCAL",
                    "ENT_SAI",
                    "CHAVE"
            );
            // Values follow the header order, and CNPJ, description and key pass through
            // removeSeparatorChar, which turns each ';' into ','.
            for (DTOExportaNaturezaOperacao p : data) {
                printer.printRecord(
                        p.getIdentificador(),
                        ToolCSV.removeSeparatorChar(p.getCnpjEmpresa()),
                        ToolCSV.removeSeparatorChar(p.getDescricao()),
                        p.getCodModeloDocFiscal(),
                        p.getEntradaSaida(),
                        ToolCSV.removeSeparatorChar(p.getChave())
                );

            }
            out.flush();
        }
        // Stamped after the try block has closed the writer, so it marks the end of the whole
        // write.
        sta.setDataTermino(new Date());
        return sta;
    }
}
