/*
 * Groups the data read for an import into one Lombok data object: the issuing company and person,
 * plus lists of participants, units, products, notes, cost centers, NF-e documents, events and
 * operation natures.
 */
package com.fenrevio.smarttrib.core.dto.importacao;

import java.util.LinkedList;
import java.util.List;
import lombok.Data;

@Data
public class DTODataRead {

    private DTOEmpresa empresaEmissor;
    private DTOPessoa pessoaEmissor;
    /**
     * Lists start empty rather than null, so readers can append directly, while both issuer fields
     * stay null until set.
     */
    private List<DTOPessoa> participantes = new LinkedList<>();
    private List<DTOUnidadeMedida> unidadeMedida = new LinkedList<>();
    private List<DTOProduto> produtos = new LinkedList<>();
    private List<DTOObservacao> observacoesDoc = new LinkedList<>();
    private List<DTOCentroCusto> centrosCusto = new LinkedList<>();
    private List<DTODocumentoNFe> documentos = new LinkedList<>();
    private List<DTOEventoNFe> eventos = new LinkedList<>();
    private List<DTONaturezaOperacao> naturezasOperacao = new LinkedList<>();

}
