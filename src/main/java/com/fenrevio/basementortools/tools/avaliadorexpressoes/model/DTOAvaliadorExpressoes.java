/*
 * Holds one evaluator definition as plain mutable Lombok data objects: an identifier, a
 * description and four lists of nested entries for formulas, pre-formulas, constants and variable
 * tables. No logic runs here, so what the fields mean is set by the code that reads them.
 */
package com.fenrevio.basementortools.tools.avaliadorexpressoes.model;

import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstReflection;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstTipoAvaliador;

import java.util.LinkedList;
import java.util.List;

import lombok.Data;

@Data
public class DTOAvaliadorExpressoes {

    private Long identificador;
    private String descricao;
    /**
     * Each list starts as an empty LinkedList, so a new object returns empty lists rather than
     * null until a setter replaces them; the three lists below follow the same rule.
     */
    private List<DTOFormula> formulas = new LinkedList<>();
    private List<DTOPreFormula> preFormulas = new LinkedList<>();
    private List<DTOExpressoesConstants> constVariaveis = new LinkedList<>();
    private List<DTOTabelaVariaveis> tabelaVariaveis = new LinkedList<>();

    @Data
    public static class DTOFormula {
        private Long identificador;
        private String condicao;
        private String formula;
        private Short ativo;
    }

    @Data
    public static class DTOPreFormula {
        private String chave;
        private String formula;
        private String observacao;
    }

    @Data
    public static class DTOExpressoesConstants {
        private String nome;
        private EnumConstTipoAvaliador tipo;
        private Double valor;
        private String clazz;
        private String descClazz;
        private String field;
        private String descField;
    }

    @Data
    public static class DTOTabelaVariaveis {
        private String descricao;
        private String chave;
        private String clazz;
        private EnumConstReflection usarReflection;
        private String token;
    }

}
