/*
 * Stand-in for the unavailable package com.itextpdf (iText 7, not to be used here for licence reasons):
 * only the members the project calls (AuxPDFSign), handing the signing on to Apache PDFBox 2.0
 * (PDDocument.addSignature + saveIncremental) and BouncyCastle bcpkix (detached CMS signature).
 */
package com.itextpdf.signatures;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * Source of the message digests used while building the CMS signature.
 */
public interface IExternalDigest {

    /**
     * @param hashAlgorithm e.g. "SHA256" or "SHA-256"
     */
    MessageDigest getMessageDigest(String hashAlgorithm) throws GeneralSecurityException;
}
