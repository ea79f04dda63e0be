/*
 * Records timing for an export run: the start is stamped at construction, and setting the end time
 * also computes the elapsed seconds.
 */
package com.fenrevio.smarttrib.core.dto.processamento;

import com.fenrevio.basementortools.tools.date.TDate;

import java.util.Date;

import lombok.Data;

@Data
public class DTOExportaStats {

    private Date dataInicio = new Date();
    private Date dataTermino;
    private Long tempoSegundos;
    private Integer numeroRegistros;

    public void setDataTermino(Date data) {
        this.dataTermino = data;
        // Computed only here, so a later setDataInicio call leaves this value stale.
        this.tempoSegundos = TDate.difBetweenDatesInSeconds(dataInicio, dataTermino);
    }

}
