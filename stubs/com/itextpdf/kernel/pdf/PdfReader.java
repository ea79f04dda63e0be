/*
 * Stand-in for the unavailable package com.itextpdf (iText 7, not to be used here for licence reasons):
 * only the members the project calls (AuxPDFSign), handing the signing on to Apache PDFBox 2.0
 * (PDDocument.addSignature + saveIncremental) and BouncyCastle bcpkix (detached CMS signature).
 */
package com.itextpdf.kernel.pdf;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * The source PDF to be signed. The stream is read to its end here; it is not closed (the caller owns it).
 */
public class PdfReader {

    private final byte[] bytes;

    public PdfReader(InputStream is) throws IOException {
        if (is == null) {
            throw new IOException("PDF de origem nulo");
        }
        this.bytes = IOUtils.toByteArray(is);
    }

    /**
     * The bytes of the source PDF, read by the stand-in PdfSigner; the signed copy starts with them.
     */
    public byte[] getBytes() {
        return bytes.clone();
    }
}
