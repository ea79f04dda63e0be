/*
 * Exports the PIS and the COFINS incidence rows of one issuer CNPJ as two semicolon-delimited CSV
 * files in dir/dados_pis_cofins, one method per tax, each returning a DTOExportaStats with the row
 * count and finish time. Both methods follow the same steps: build the path, create the folder,
 * query the DAO, write a header and then one record per DTO, and stamp the finish time once the
 * file is closed. Each method writes only its own file, so they can be called in either order.
 */
package com.fenrevio.smarttrib.dataexport.service;

import com.fenrevio.smarttrib.core.dto.exportacao.DTOExportaDadosPisCofins;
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
public class ServiceExportaDadosPisCofinsImpl {

    @Autowired
    private DaoExportacaoDadosImpl daoExportacaoDados;

    public DTOExportaStats exportDadosPis(File dir, String cnpjEmissor) throws IOException {
        DTOExportaStats sta = new DTOExportaStats();
        // For dir /data/exp this is /data/exp/dados_pis_cofins/exportacao_dados_pis.csv, and
        // FileWriter truncates any earlier file.
        File to = new File(dir.getAbsolutePath()
                + File.separator
                + "dados_pis_cofins"
                + File.separator
                + "exportacao_dados_pis.csv"
        );
        // Makes the folder if it is absent; the COFINS export writes into the same folder.
        to.getParentFile().mkdirs();
        List<DTOExportaDadosPisCofins> data = daoExportacaoDados.getDadosPis(cnpjEmissor);
        // The count comes from the rows read from the DAO, before any of them are written.
        sta.setNumeroRegistros(data.size());
        try (FileWriter out = new FileWriter(to)) {
            CSVPrinter printer = new CSVPrinter(out, ToolCSV.getFormat());
            printer.printRecord(
                    "INCIDENCIA_PIS",
                    "DESCRICAO",
                    "ENT_SAI",
                    "CNPJ_EMPRESA",
                    "CHAVE"
            );
            // Each record lists its five values in the same order as the header above, because
            // CSVPrinter writes them by position.
            for (DTOExportaDadosPisCofins p : data) {
                printer.printRecord(
                        p.getIncidenciaPisCofins(),
                        p.getDescricao(),
                        p.getEntradaSaida(),
                        p.getCnpjEmpresa(),
                        p.getChave()
                );

            }
            out.flush();
        }
        sta.setDataTermino(new Date());
        return sta;
    }

    /**
     * Reads the COFINS rows through getDadosCofins and writes them in the same layout as
     * exportDadosPis, under COFINS headers.
     */
    public DTOExportaStats exportDadosCofins(File dir, String cnpjEmissor) throws IOException {
        DTOExportaStats sta = new DTOExportaStats();
        File to = new File(dir.getAbsolutePath()
                + File.separator
                + "dados_pis_cofins"
                + File.separator
                + "exportacao_dados_cofins.csv"
        );
        to.getParentFile().mkdirs();
        List<DTOExportaDadosPisCofins> data = daoExportacaoDados.getDadosCofins(cnpjEmissor);
        // Counts the COFINS rows as read, before writing starts.
        sta.setNumeroRegistros(data.size());
        try (FileWriter out = new FileWriter(to)) {
            CSVPrinter printer = new CSVPrinter(out, ToolCSV.getFormat());
            printer.printRecord(
                    "INCIDENCIA_COFINS",
                    "DESCRICAO",
                    "ENT_SAI",
                    "CNPJ_EMPRESA",
                    "CHAVE"
            );
            // Same column layout as the PIS file, with the description passed through
            // removeSeparatorChar so each ';' in it becomes ','.
            for (DTOExportaDadosPisCofins p : data) {
                printer.printRecord(
                        p.getIncidenciaPisCofins(),
                        ToolCSV.removeSeparatorChar(p.getDescricao()),
                        p.getEntradaSaida(),
                        p.getCnpjEmpresa(),
                        p.getChave()
                );

            }
            out.flush();
        }
        // Set after the writer has been closed, so it reflects the completed COFINS file.
        sta.setDataTermino(new Date());
        return sta;
    }
}
