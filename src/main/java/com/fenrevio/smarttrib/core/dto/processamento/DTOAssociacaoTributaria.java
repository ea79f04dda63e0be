/*
 * Lombok @Data holder grouping five per-tax association key strings (IPI, PIS, COFINS, ICMS, ICMS
 * ST) with a CFOP string.
 */
package com.fenrevio.smarttrib.core.dto.processamento;

import lombok.Data;

@Data
public class DTOAssociacaoTributaria {

    private String chaveAssociacaoTribIPI;
    private String chaveAssociacaoTribPis;
    private String chaveAssociacaoTribCofins;
    private String chaveAssociacaoTribIcms;
    private String chaveAssociacaoTribIcmsST;
    private String cfop;

}
