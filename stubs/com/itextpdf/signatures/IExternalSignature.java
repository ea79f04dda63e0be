/*
 * Stand-in for the unavailable package com.itextpdf (iText 7, not to be used here for licence reasons):
 * only the members the project calls (AuxPDFSign), handing the signing on to Apache PDFBox 2.0
 * (PDDocument.addSignature + saveIncremental) and BouncyCastle bcpkix (detached CMS signature).
 */
package com.itextpdf.signatures;

import java.security.GeneralSecurityException;

/**
 * Signs the CMS signed attributes with the signer's private key.
 */
public interface IExternalSignature {

    /**
     * JCA name of the digest, e.g. "SHA256".
     */
    String getHashAlgorithm();

    /**
     * JCA name of the key algorithm, e.g. "RSA" or "ECDSA".
     */
    String getEncryptionAlgorithm();

    byte[] sign(byte[] message) throws GeneralSecurityException;
}
