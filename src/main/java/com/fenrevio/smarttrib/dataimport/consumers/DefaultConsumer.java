/*
 * Contract for a consumer that takes one imported data read with its source statistics and returns
 * a success flag.
 */
package com.fenrevio.smarttrib.dataimport.consumers;

import com.fenrevio.smarttrib.core.dto.importacao.DTODataRead;
import com.fenrevio.smarttrib.core.model.SourceDataStats;

public interface DefaultConsumer<T extends DTODataRead> {
    
    public boolean consume (T data, SourceDataStats sourceDataStats);
    
}
