/*
 * Carries the outcome of an expression evaluation: the evaluator and formula used, the numeric
 * result and a list of named tokens. addToken keeps that list keyed by chave, so repeated calls
 * for one key overwrite its value instead of adding entries.
 */
package com.fenrevio.basementortools.tools.avaliadorexpressoes.model;

import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstAvaliacaoExpTpToken;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
public class DTOResultCalcExpressoes {

    private DTOAvaliadorExpressoes avaliadorExpressoes;
    private DTOAvaliadorExpressoes.DTOFormula avaliadorExpressoesForm;
    private Double resultado;
    /**
     * Initialized here so every constructor starts with an empty, mutable list that addToken can
     * append to.
     */
    private List<DTOToken> preExpressoes = new LinkedList<DTOToken>();

    public DTOResultCalcExpressoes(Double resultado) {
        this.resultado = resultado;
    }

    public DTOResultCalcExpressoes(DTOAvaliadorExpressoes avaliadorExpressoes, DTOAvaliadorExpressoes.DTOFormula avaliadorExpressoesForm, Double resultado) {
        this.avaliadorExpressoes = avaliadorExpressoes;
        this.avaliadorExpressoesForm = avaliadorExpressoesForm;
        this.resultado = resultado;
    }

    public DTOResultCalcExpressoes(DTOAvaliadorExpressoes avaliador) {
        // Starts the result at 0.0 before attaching the evaluator.
        this(0.0);
        this.avaliadorExpressoes = avaliador;
    }

    public void addToken(String chave, Number value, EnumConstAvaliacaoExpTpToken tipo) {
        // The first token with an equal key wins, so a list filled only through addToken holds at
        // most one token per key.
        Optional<DTOToken> found = preExpressoes.stream().filter(i -> i.getChave().equals(chave)).findFirst();
        DTOToken to = null;
        if (found.isPresent()) {
            to = found.get();
        }
        // An existing token keeps its original tipo. For example, addToken("x", 2, A) then
        // addToken("x", 5, B) leaves one token x=5.0 with tipo A.
        if (to == null) {
            to = new DTOToken();
            to.setTipo(tipo);
            preExpressoes.add(to);
        }
        to.setChave(chave);
        // Any Number is converted to and stored as a Double.
        to.setValor(value.doubleValue());
    }

    /**
     * Non-static inner class, so each token is tied to an enclosing result instance.
     */
    @Data
    @EqualsAndHashCode
    public class DTOToken {

        private String chave;
        private String observacao;
        private Double valor;
        private EnumConstAvaliacaoExpTpToken tipo;
    }
}
