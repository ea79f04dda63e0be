/*
 * Stand-in for the unavailable package org.brazilutils (brazilutils, not served by any registry here):
 * only the members the project calls (ToolFormatter.formatIE): UF.valueOf(sigla) and
 * getInscricaoEstadual(). A class and not an enum, because an enum's valueOf throws on an unknown
 * code while this one answers null.
 */
package org.brazilutils.br.uf;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.brazilutils.br.uf.ie.InscricaoEstadual;

/**
 * The 27 federative units of Brazil, each with the layout of its Inscricao Estadual. Where a state
 * has more than one layout, the one in force for new registrations is used (BA and PE with 9 digits,
 * RN with 9, RO with 14, TO with 11, SP for commerce and industry).
 */
public final class UF {

    private static final Map<String, UF> UFS = new LinkedHashMap<>();

    public static final UF AC = new UF("AC", "##.###.###/###-##");
    public static final UF AL = new UF("AL", "##.###.###-#");
    public static final UF AP = new UF("AP", "##.###.###-#");
    public static final UF AM = new UF("AM", "##.###.###-#");
    public static final UF BA = new UF("BA", "#######-##");
    public static final UF CE = new UF("CE", "##.###.###-#");
    public static final UF DF = new UF("DF", "##.###.###/###-##");
    public static final UF ES = new UF("ES", "###.###.##-#");
    public static final UF GO = new UF("GO", "##.###.###-#");
    public static final UF MA = new UF("MA", "##.###.###-#");
    public static final UF MT = new UF("MT", "##########-#");
    public static final UF MS = new UF("MS", "##.###.###-#");
    public static final UF MG = new UF("MG", "###.###.###/####");
    public static final UF PA = new UF("PA", "##-######-#");
    public static final UF PB = new UF("PB", "##.###.###-#");
    public static final UF PR = new UF("PR", "###.#####-##");
    public static final UF PE = new UF("PE", "#######-##");
    public static final UF PI = new UF("PI", "##.###.###-#");
    public static final UF RJ = new UF("RJ", "##.###.##-#");
    public static final UF RN = new UF("RN", "##.###.###-#");
    public static final UF RS = new UF("RS", "###/#######");
    public static final UF RO = new UF("RO", "#############-#");
    public static final UF RR = new UF("RR", "########-#");
    public static final UF SC = new UF("SC", "###.###.###");
    public static final UF SP = new UF("SP", "###.###.###.###");
    public static final UF SE = new UF("SE", "##.###.###-#");
    public static final UF TO = new UF("TO", "##.##.######-#");

    private final InscricaoEstadual inscricaoEstadual;

    private UF(String sigla, String mascaraIE) {
        this.inscricaoEstadual = new InscricaoEstadual(mascaraIE);
        UFS.put(sigla, this);
    }

    /**
     * The unit of the two-letter code (case and surrounding blanks ignored), or null when the code
     * is null or names no unit.
     */
    public static UF valueOf(String sigla) {
        if (sigla == null) {
            return null;
        }
        return UFS.get(sigla.trim().toUpperCase(Locale.ROOT));
    }

    public InscricaoEstadual getInscricaoEstadual() {
        return inscricaoEstadual;
    }
}
