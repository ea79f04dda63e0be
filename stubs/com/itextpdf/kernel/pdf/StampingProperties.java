/*
 * Stand-in for the unavailable package com.itextpdf (iText 7, not to be used here for licence reasons):
 * only the members the project calls (AuxPDFSign), handing the signing on to Apache PDFBox 2.0
 * (PDDocument.addSignature + saveIncremental) and BouncyCastle bcpkix (detached CMS signature).
 */
package com.itextpdf.kernel.pdf;

/**
 * Stamping options of the signed copy. The stand-in has none to set: PDFBox always writes the signature
 * as an incremental update appended to the untouched source bytes, which is what a signature needs.
 */
public class StampingProperties {
}
