/*
 * Stand-in for the unavailable package org.brazilutils (brazilutils, not served by any registry here):
 * only the member the project calls (ToolFormatter.formatIE). The masks themselves live in
 * org.brazilutils.br.uf.UF.
 */
package org.brazilutils.br.uf.ie;

/**
 * Inscricao Estadual (state tax registration) format of one state.
 */
public final class InscricaoEstadual {

    private final String mask;

    public InscricaoEstadual(String mask) {
        this.mask = mask;
    }

    /**
     * The state's published IE layout, '#' standing for a digit (e.g. SP "###.###.###.###").
     */
    public String getMask() {
        return mask;
    }
}
