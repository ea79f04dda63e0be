/*
 * Writes one issuer's supplier records to dados_cadastrais/exportacao_dados_fornecedores.csv under
 * the given directory. It follows the same steps and the same 14-column DTOExportaPessoa layout as
 * the client export, differing only in the DAO query (getFornecedores) and the file name. Every
 * value is passed through ToolCSV.removeSeparatorChar before printing.
 */
package com.fenrevio.smarttrib.dataexport.service;

import com.fenrevio.smarttrib.core.dto.exportacao.DTOExportaPessoa;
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
public class ServiceExportaDadosFornecedoresImpl {

    @Autowired
    private DaoExportacaoDadosImpl daoExportacaoDados;

    /**
     * The returned count is the number of suppliers fetched for cnpjEmissor, without the header
     * row. With zero suppliers the file holds only the header and the count is 0.
     */
    public DTOExportaStats exportFornecedores(File dir, String cnpjEmissor) throws IOException {
        DTOExportaStats sta = new DTOExportaStats();
        // With dir = /data/out this gives
        // /data/out/dados_cadastrais/exportacao_dados_fornecedores.csv, next to the client file.
        File to = new File(
                dir.getAbsolutePath()
                + File.separator
                + "dados_cadastrais"
                + File.separator
                + "exportacao_dados_fornecedores.csv"
        );
        // Creates dados_cadastrais under dir when it does not exist yet.
        to.getParentFile().mkdirs();
        List<DTOExportaPessoa> data = daoExportacaoDados.getFornecedores(cnpjEmissor);
        sta.setNumeroRegistros(data.size());
        // Opening FileWriter truncates a file left by an earlier run. The try-with-resources block
        // closes it even if printing fails partway, which can leave a partial file.
        try (FileWriter out = new FileWriter(to)) {
            CSVPrinter printer = new CSVPrinter(out, ToolCSV.getFormat());
            // Column positions are the only link between header and data, so any change here needs
            // the same change in the loop below.
            printer.printRecord(
                    "NOME",
                    "NOME_FANTASIA",
                    "CNPJ",
                    "INSCRICAO_ESTADUAL",
                    "INSCRICAO_ESTADUAL_ST",
                    "INSCRICAO_MUNICIPAL",
                    "LOGRADOURO",
                    "NUMERO",
                    "BAIRRO",
                    "CEP",
                    "COD_IBGE_CIDADE",
                    "COD_IBGE_UF",
                    "COD_IBGE_PAIS",
                    "TELEFONE"
            );
            for (DTOExportaPessoa pessoa : data) {
                printer.printRecord(
                        ToolCSV.removeSeparatorChar(pessoa.getNome()),
                        ToolCSV.removeSeparatorChar(pessoa.getNomeFantasia()),
                        ToolCSV.removeSeparatorChar(pessoa.getCnpj()),
                        ToolCSV.removeSeparatorChar(pessoa.getInscricaoEstadual()),
                        ToolCSV.removeSeparatorChar(pessoa.getInscricaoEstadualSt()),
                        ToolCSV.removeSeparatorChar(pessoa.getInscricaoMunicipal()),
                        ToolCSV.removeSeparatorChar(pessoa.getLogradouro()),
                        ToolCSV.removeSeparatorChar(pessoa.getNumero()),
                        ToolCSV.removeSeparatorChar(pessoa.getBairro()),
                        ToolCSV.removeSeparatorChar(pessoa.getCep()),
                        ToolCSV.removeSeparatorChar(pessoa.getCodIBGECidade()),
                        ToolCSV.removeSeparatorChar(pessoa.getCodIBGEUF()),
                        ToolCSV.removeSeparatorChar(pessoa.getCodIBGEPais()),
                        ToolCSV.removeSeparatorChar(pessoa.getTelefone())
                );
            }
            out.flush();
        }
        // Only reached after a complete write and close. On an IOException the caller gets the
        // exception instead of stats.
        sta.setDataTermino(new Date());
        return sta;
    }
}
