package com.fenrevio.smarttrib.core.dto.importacao;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * One document handed from a provider to the reader: its text, the key it was read under (file
 * or row index) and its position in the source.
 */
@Data
@AllArgsConstructor
public class DTODocument {

    private String dataDocument;
    private Object key;
    private int counter;
}
