/*
 * Writes one issuer's IPI data to dados_ipi/exportacao_dados_ipi.csv under the given directory. It
 * counts the rows fetched from DaoExportacaoDadosImpl.getDadosIPI and writes a five-column header
 * followed by one record per row. Before returning the stats it stamps the end time.
 */
package com.fenrevio.smarttrib.dataexport.service;

import com.fenrevio.smarttrib.core.dto.exportacao.DTOExportaDadosIpi;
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

@Service
@Transactional
public class ServiceExportaDadosIPIImpl {

    @Autowired
    private DaoExportacaoDadosImpl daoExportacaoDados;

    public DTOExportaStats exportDadosIPI(File dir, String cnpjEmissor) throws IOException {
        DTOExportaStats sta = new DTOExportaStats();
        // With dir = /tmp/exp the target is /tmp/exp/dados_ipi/exportacao_dados_ipi.csv. The
        // dados_ipi folder is created just below if needed.
        File to = new File(
                dir.getAbsolutePath()
                + File.separator
                + "dados_ipi"
                + File.separator
                + "exportacao_dados_ipi.csv");
        to.getParentFile().mkdirs();
        List<DTOExportaDadosIpi> data = daoExportacaoDados.getDadosIPI(cnpjEmissor);
        // Counts rows as fetched, header excluded. An empty list gives a header-only file and a
        // count of 0.
        sta.setNumeroRegistros(data.size());
        try (FileWriter out = new FileWriter(to)) {
            CSVPrinter printer = new CSVPrinter(out, ToolCSV.getFormat());
            // CHAVE is the last column here, after ENT_SAI and CNPJ_EMPRESA, and must stay aligned
            // with the getter order in the loop.
            printer.printRecord(
                    "INCIDENCIA_IPI",
                    "DESCRICAO",
                    "ENT_SAI",
                    "CNPJ_EMPRESA",
                    "CHAVE"
            );
            for (DTOExportaDadosIpi p : data) {
                // getEntradaSaida is printed unchanged. The other four values go through
                // ToolCSV.removeSeparatorChar.
                printer.printRecord(
                        ToolCSV.removeSeparatorChar(p.getIncidenciaIpi()),
                        ToolCSV.removeSeparatorChar(p.getDescricao()),
                        p.getEntradaSaida(),
                        ToolCSV.removeSeparatorChar(p.getCnpjEmpresa()),
                        ToolCSV.removeSeparatorChar(p.getChave())
                );
            }
            out.flush();
        }
        sta.setDataTermino(new Date());
        return sta;
    }
}
