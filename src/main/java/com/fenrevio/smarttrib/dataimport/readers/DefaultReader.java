/*
 * Declares a reader that turns an input stream into a DTODataRead subtype, and it may throw any
 * exception.
 */
package com.fenrevio.smarttrib.dataimport.readers;

import com.fenrevio.smarttrib.core.dto.importacao.DTODataRead;

import java.io.InputStream;

public interface DefaultReader<T extends DTODataRead> {

    T read(InputStream stream) throws Exception;

}
