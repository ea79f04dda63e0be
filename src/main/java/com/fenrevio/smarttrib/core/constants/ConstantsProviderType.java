/*
 * Lists data-source kinds with numeric codes and labels, using NENHUMA as the fallback.
 */
package com.fenrevio.smarttrib.core.constants;

public enum ConstantsProviderType {

    NENHUMA(0, "Nenhuma"),
    BANCO_DADOS(10, "Banco Dados"),
    ARQUIVOS_NFE_XML(20, "Pasta com arquivos NFe");

    private final Integer codigo;
    private final String descricao;

    ConstantsProviderType(Integer codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    /**
     * Returns the label, so any code that prints the constant shows its description.
     */
    @Override
    public String toString() {
        return this.getDescricao();
    }

    public Integer getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Never returns null: null input or an unknown code such as 30 falls back to NENHUMA. Callers
     * therefore cannot tell an unset value from an unrecognized one. get(20) gives
     * ARQUIVOS_NFE_XML.
     */
    public static ConstantsProviderType get(Integer tipo) {
        if (tipo == null) {
            return NENHUMA;
        }
        for (ConstantsProviderType value : values()) {
            if (value.getCodigo().equals(tipo)) {
                return value;
            }
        }
        return NENHUMA;
    }
}
