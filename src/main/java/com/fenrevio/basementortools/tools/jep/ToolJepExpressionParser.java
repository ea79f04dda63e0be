/*
 * Evaluates a numeric expression with JEP. The expression and the values map first go through
 * ToolString.build, and the result is parsed and evaluated by a fresh parser that has rounding,
 * ceiling, floor, abs, if and random functions registered, each under two names. Parse errors are
 * wrapped with the built expression.
 */
package com.fenrevio.basementortools.tools.jep;

import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Map;

import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.Abs;
import org.nfunk.jep.function.Ceil;
import org.nfunk.jep.function.Floor;
import org.nfunk.jep.function.If;
import org.nfunk.jep.function.Random;
import org.nfunk.jep.function.Round;

public class ToolJepExpressionParser {

    public static Double evaluate(String expressao, Map<String, String> valores) throws ExceptionJEPParser {
        expressao = ToolString.build(expressao, valores);
        // One Round instance set to two parameters backs both arredondar and round, so both names
        // expect two arguments.
        Round r = new Round();
        r.setCurNumberOfParameters(2);
        JEP myParser = new JEP();
        myParser.addFunction("arredondar", r);
        myParser.addFunction("teto", new Ceil());
        myParser.addFunction("piso", new Floor());
        myParser.addFunction("abs", new Abs());
        myParser.addFunction("if", new If());
        myParser.addFunction("rand", new Random());
        myParser.addFunction("round", r);
        myParser.addFunction("ceil", new Ceil());
        myParser.addFunction("floor", new Floor());
        myParser.addFunction("abs", new Abs());
        try {
            Node node = myParser.parse(expressao);
            // evaluate returns Object; a result that is not a Double fails here with a
            // ClassCastException.
            return (Double) myParser.evaluate(node);
        } catch (ParseException ex) {
            throw new ExceptionJEPParser(ex, expressao);
        }
    }

    /**
     * A Round that is set to two parameters as soon as it is built.
     */
    public static class CustormerRound extends Round {

        public CustormerRound() {
            setCurNumberOfParameters(2);
        }

    }

}
