/*
 * Lists company tax regimes, each with a text description and a string code from "1" to "3".
 */
package com.fenrevio.smarttrib.core.constants;

public enum ConstantsTipoTribEmpresa {

    SIMPLES("simples", "1"),
    SIMPLES_EXCESSO_RECEITA("simples excesso receita", "2"),
    NORMAL("regime_normal", "3");

    private final String descricao;
    private final String codigo;

    ConstantsTipoTribEmpresa(String descricao, String codigo) {
        this.descricao = descricao;
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getCodigo() {
        return codigo;
    }

    /**
     * Matches only on codigo, never on descricao: get("3") gives NORMAL, but get("regime_normal")
     * gives null, as do null and unknown codes.
     */
    public static ConstantsTipoTribEmpresa get(String tipo) {
        if (tipo == null) {
            return null;
        }
        for (ConstantsTipoTribEmpresa value : values()) {
            if (value.getCodigo().equals(tipo)) {
                return value;
            }
        }
        return null;
    }

}
