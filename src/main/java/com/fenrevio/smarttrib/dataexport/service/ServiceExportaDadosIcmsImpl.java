/*
 * Writes one issuer's ICMS data to dados_icms/exportacao_dados_icms.csv under the given directory.
 * The method fetches rows from DaoExportacaoDadosImpl.getDadosIcms and records their count. It
 * then writes a 14-column header covering the ICMS and ICMS-ST codes and descriptions, followed by
 * one record per row. Writing uses ToolCSV's format, and the end time is stamped once the file is
 * closed.
 */
package com.fenrevio.smarttrib.dataexport.service;

import com.fenrevio.smarttrib.core.dto.exportacao.DTOExportaDadosIcms;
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
public class ServiceExportaDadosIcmsImpl {

    @Autowired
    private DaoExportacaoDadosImpl daoExportacaoDados;

    public DTOExportaStats exportDadosICMS(File dir, String cnpjEmissor) throws IOException {
        DTOExportaStats sta = new DTOExportaStats();
        // With dir = /tmp/exp the target is /tmp/exp/dados_icms/exportacao_dados_icms.csv.
        File to = new File(
                dir.getAbsolutePath()
                + File.separator
                + "dados_icms"
                + File.separator
                + "exportacao_dados_icms.csv"
        );
        // The mkdirs result is not checked. A folder that cannot be created shows up as an
        // IOException from the FileWriter below.
        to.getParentFile().mkdirs();
        List<DTOExportaDadosIcms> data = daoExportacaoDados.getDadosIcms(cnpjEmissor);
        // Fetched rows are counted before writing: 5 rows give numeroRegistros 5 and a file of 6
        // records including the header.
        sta.setNumeroRegistros(data.size());
        // An existing file is overwritten, and the writer is closed by try-with-resources even
        // when a record fails to print.
        try (FileWriter out = new FileWriter(to)) {
            CSVPrinter printer = new CSVPrinter(out, ToolCSV.getFormat());
            // The columns come in code/description pairs, first for ICMS and then for ICMS-ST. The
            // names must stay in step with the 14 getters below, because matching is by position.
            printer.printRecord(
                    "CST_ICMS",
                    "INCIDENCIA_ICMS",
                    "COD_MOD_BC_ICMS",
                    "MODALIDADE_BC_ICMS",
                    "COD_MOT_DESONERACAO_ICMS",
                    "MOTIVO_DESONERACAO_ICMS",
                    "COD_MOD_BC_ICMSST",
                    "MODALIDADE_BC_ICMSST",
                    "COD_MOT_DESONERACAO_ICMSST",
                    "MOTIVO_DESONERACAO_ICMSST",
                    "ENT_SAI",
                    "CNPJ_EMPRESA",
                    "CHAVE_ICMS",
                    "CHAVE_ICMS_ST"
            );
            for (DTOExportaDadosIcms p : data) {
                // Thirteen values go through ToolCSV.removeSeparatorChar. getEntradaSaida, the
                // ENT_SAI column, is printed unchanged.
                printer.printRecord(
                        ToolCSV.removeSeparatorChar(p.getCstIcms()),
                        ToolCSV.removeSeparatorChar(p.getIncidenciaIcms()),
                        ToolCSV.removeSeparatorChar(p.getCodigoModalidadeBCIcms()),
                        ToolCSV.removeSeparatorChar(p.getModalidadeBCIcms()),
                        ToolCSV.removeSeparatorChar(p.getCodigoMotivoDesoneracaoIcms()),
                        ToolCSV.removeSeparatorChar(p.getMotivoDesoneracaoIcms()),
                        ToolCSV.removeSeparatorChar(p.getCodigoModalidadeBCIcmsST()),
                        ToolCSV.removeSeparatorChar(p.getModalidadeBCIcmsST()),
                        ToolCSV.removeSeparatorChar(p.getCodigoMotivoDesoneracaoIcmsST()),
                        ToolCSV.removeSeparatorChar(p.getMotivoDesoneracaoIcmsST()),
                        p.getEntradaSaida(),
                        ToolCSV.removeSeparatorChar(p.getCnpjEmpresa()),
                        ToolCSV.removeSeparatorChar(p.getChaveIcms()),
                        ToolCSV.removeSeparatorChar(p.getChaveIcmsST())
                );
            }
            out.flush();
        }
        // Set only after a full write and close. An IOException leaves the method with no stats
        // returned.
        sta.setDataTermino(new Date());
        return sta;
    }
}
