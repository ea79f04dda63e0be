/*
 * Names the levels of the NCM hierarchy, each tied to a lowercase string identifier.
 */
package com.fenrevio.smarttrib.core.constants;

public enum ConstantsNCMType {

    SECAO("ncm_secao"),
    CAPITULO("ncm_capitulo"),
    POSICAO("ncm_posicao"),
    SUBPOSICAO("ncm_subposicao"),
    ITEM("ncm_item"),
    NCM("ncm");

    private final String descricao;

    ConstantsNCMType(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Matches on the descricao string exactly and case-sensitively: "ncm_item" gives ITEM,
     * "NCM_ITEM" gives null, and null input gives null.
     */
    public static ConstantsNCMType get(String tipo) {
        if (tipo == null) {
            return null;
        }
        for (ConstantsNCMType value : values()) {
            if (value.getDescricao().equals(tipo)) {
                return value;
            }
        }
        return null;
    }

}
