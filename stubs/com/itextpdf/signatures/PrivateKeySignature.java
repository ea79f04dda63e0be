/*
 * Stand-in for the unavailable package com.itextpdf (iText 7, not to be used here for licence reasons):
 * only the members the project calls (AuxPDFSign), handing the signing on to Apache PDFBox 2.0
 * (PDDocument.addSignature + saveIncremental) and BouncyCastle bcpkix (detached CMS signature).
 */
package com.itextpdf.signatures;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.Signature;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Signs with a private key through the JCA: algorithm "<hash>with<key algorithm>" (e.g.
 * "SHA256withRSA") from the named provider, or from the installed providers when the name is null.
 */
public class PrivateKeySignature implements IExternalSignature {

    private final PrivateKey pk;
    private final String hashAlgorithm;
    private final String encryptionAlgorithm;
    private final String provider;

    /**
     * @param hashAlgorithm e.g. "SHA-256" or "SHA256"
     * @param provider JCA provider name, e.g. "BC" (BouncyCastle is registered here when asked for and
     *        missing), or null
     */
    public PrivateKeySignature(PrivateKey pk, String hashAlgorithm, String provider) {
        if (pk == null) {
            throw new IllegalArgumentException("chave privada nula");
        }
        this.pk = pk;
        this.hashAlgorithm = BouncyCastleDigest.nomeJca(hashAlgorithm);
        this.provider = provider;
        String alg = pk.getAlgorithm();
        this.encryptionAlgorithm = "EC".equalsIgnoreCase(alg) ? "ECDSA" : alg;
        // iText's PrivateKeySignature does not register BouncyCastle. This stub adds it when "BC"
        // is named but not yet installed.
        if (BouncyCastleProvider.PROVIDER_NAME.equals(provider)
                && (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null)) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    @Override
    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    @Override
    public String getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    @Override
    public byte[] sign(byte[] message) throws GeneralSecurityException {
        String alg = hashAlgorithm + "with" + encryptionAlgorithm;
        Signature sig = (provider == null) ? Signature.getInstance(alg) : Signature.getInstance(alg, provider);
        sig.initSign(pk);
        sig.update(message);
        return sig.sign();
    }
}
