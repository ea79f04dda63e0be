/*
 * Shared constants: a CNAE code string, a cutoff date, two NF-e version thresholds and file names.
 */
package com.fenrevio.smarttrib.core.constants;

import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;

public interface ConstantsApp {

    public static final String CNAE_NAO_ENC = "0000000";
    /**
     * Parsed once by ToolDate when the interface is first initialized; every reader gets that same
     * Date instance.
     */
    public static final Date DATA_LIMITE = ToolDate.strToDate("01/01/2015");

    public static final double VERSAO_MINIMA_NFE = 3.1;
    public static final double VERSAO_4_0 = 4.00;

    public static final String FILE_AI_CONTENT_NAME = "smart-trib-ai.ser";

    public static final String FILE_EXT_XML = ".xml";

}
