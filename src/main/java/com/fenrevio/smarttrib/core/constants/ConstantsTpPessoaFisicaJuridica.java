/*
 * Tells individual (CPF) from company (CNPJ) persons, using the codes 0 and 1.
 */
package com.fenrevio.smarttrib.core.constants;

public enum ConstantsTpPessoaFisicaJuridica {

    PESSOA_FISICA_CPF(0),
    PESSOA_JURIDICA_CNPJ(1);

    private final int codigo;

    ConstantsTpPessoaFisicaJuridica(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    /**
     * Takes a String and compares it with each code's decimal text: "0" gives PESSOA_FISICA_CPF,
     * "1" gives PESSOA_JURIDICA_CNPJ, and anything else or null gives null.
     */
    public static ConstantsTpPessoaFisicaJuridica get(String tipo) {
        if (tipo == null) {
            return null;
        }
        for (ConstantsTpPessoaFisicaJuridica value : values()) {
            if (String.valueOf(value.getCodigo()).equals(tipo)) {
                return value;
            }
        }
        return null;
    }
}
