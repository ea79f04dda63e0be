/*
 * Times two named steps between start and end and checks the text report, which lists each task
 * with its time.
 */
package com.fenrevio.basementortools.tools.logcronoanalise;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class ToolLogCronoAnaliseTest {

    @Test
    void namedStepsAreTimedAndReported() throws Exception {
        ToolLogCronoAnalise.start();
        ToolLogCronoAnalise.addTask("ler");
        Thread.sleep(30);
        ToolLogCronoAnalise.addTask("gravar");
        String rel = ToolLogCronoAnalise.printAllStr();
        // end is expected to clear the recorded tasks, so the last report has none.
        ToolLogCronoAnalise.end();

        // The pattern expects a time of two or more digits before ler, reflecting the 30 ms sleep
        // before the next addTask.
        assertThat(rel).contains("Tarefa: ler\n", "Tarefa: gravar\n").containsPattern("Tempo: 0*([3-9]\\d|\\d{3,}) Tarefa: ler");
        assertThat(ToolLogCronoAnalise.printAllStr()).doesNotContain("Tarefa");
    }
}
