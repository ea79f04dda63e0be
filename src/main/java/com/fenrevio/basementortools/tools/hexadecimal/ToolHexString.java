package com.fenrevio.basementortools.tools.hexadecimal;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * Hexadecimal text to bytes.
 */
public class ToolHexString {

    /**
     * Two hex digits per byte, upper or lower case ("CAFE" gives 0xCA 0xFE). A null text, an odd
     * length or a non-hex character raises ExceptionDecodeHexString.
     */
    public static byte[] decodeToByte(String hex) throws ExceptionDecodeHexString {
        if (hex == null) {
            throw new ExceptionDecodeHexString(new IllegalArgumentException("texto nulo"));
        }
        try {
            // Only the ends are trimmed; inner spaces still make the text invalid. An empty text
            // gives an empty array.
            return Hex.decodeHex(hex.trim());
        } catch (DecoderException ex) {
            // At most 40 characters of the input go into the error, so long inputs stay out of
            // messages.
            throw new ExceptionDecodeHexString(ex, hex.length() > 40 ? hex.substring(0, 40) + "..." : hex);
        }
    }
}
