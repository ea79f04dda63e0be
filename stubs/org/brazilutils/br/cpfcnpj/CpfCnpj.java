/*
 * Stand-in for the unavailable package org.brazilutils (brazilutils, not served by any registry here):
 * only the members the project calls (ToolFormatter.formatCNPJCPF). The check digits are verified by
 * caelum-stella-core (CPFValidator / CNPJValidator).
 */
package org.brazilutils.br.cpfcnpj;

import br.com.caelum.stella.validation.CNPJValidator;
import br.com.caelum.stella.validation.CPFValidator;
import br.com.caelum.stella.validation.InvalidStateException;

/**
 * A CPF (11 digits) or CNPJ (14 digits) number, formatted or not. Only a valid number is accepted.
 */
public class CpfCnpj {

    private static final String MASCARA_CPF = "###.###.###-##";
    private static final String MASCARA_CNPJ = "##.###.###/####-##";

    private final boolean cpf;

    /**
     * @throws IllegalArgumentException when the number is null, has neither 11 nor 14 digits, or
     *         its check digits are wrong
     */
    public CpfCnpj(String numero) {
        if (numero == null) {
            throw new IllegalArgumentException("CPF/CNPJ nulo");
        }
        String digitos = numero.replaceAll("\\D", "");
        try {
            if (digitos.length() == 11) {
                new CPFValidator().assertValid(digitos);
                cpf = true;
            } else if (digitos.length() == 14) {
                new CNPJValidator().assertValid(digitos);
                cpf = false;
            } else {
                throw new IllegalArgumentException("CPF/CNPJ sem 11 ou 14 digitos: " + numero);
            }
        } catch (InvalidStateException e) {
            throw new IllegalArgumentException("CPF/CNPJ invalido: " + numero, e);
        }
    }

    /**
     * "###.###.###-##" for a CPF, "##.###.###/####-##" for a CNPJ.
     */
    public String getMask() {
        return cpf ? MASCARA_CPF : MASCARA_CNPJ;
    }
}
