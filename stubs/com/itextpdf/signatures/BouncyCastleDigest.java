/*
 * Stand-in for the unavailable package com.itextpdf (iText 7, not to be used here for licence reasons):
 * only the members the project calls (AuxPDFSign), handing the signing on to Apache PDFBox 2.0
 * (PDDocument.addSignature + saveIncremental) and BouncyCastle bcpkix (detached CMS signature).
 */
package com.itextpdf.signatures;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Locale;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Digests taken from the BouncyCastle provider (it need not be registered).
 */
public class BouncyCastleDigest implements IExternalDigest {

    private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();

    @Override
    public MessageDigest getMessageDigest(String hashAlgorithm) throws GeneralSecurityException {
        return MessageDigest.getInstance(nomeJca(hashAlgorithm), PROVIDER);
    }

    /**
     * JCA spelling used in signature names: "SHA-256" and "sha256" become "SHA256", "SHA-1" becomes
     * "SHA1"; other names (e.g. "SHA3-256") are only upper-cased.
     */
    static String nomeJca(String hashAlgorithm) {
        if (hashAlgorithm == null) {
            throw new IllegalArgumentException("algoritmo de hash nulo");
        }
        String nome = hashAlgorithm.trim().toUpperCase(Locale.ROOT);
        return nome.matches("SHA-\\d+") ? nome.replace("-", "") : nome;
    }
}
