/*
 * Signs a PDF with iText: the source stream is read, and a signer writes a signed copy to the
 * output stream. A visible appearance showing the reason and location is placed on page 1. A
 * detached signature is then made from the given private key, digest algorithm, security provider
 * and certificate chain.
 */
package com.fenrevio.basementortools.tools.pdf;

import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.StampingProperties;
import com.itextpdf.signatures.BouncyCastleDigest;
import com.itextpdf.signatures.IExternalDigest;
import com.itextpdf.signatures.IExternalSignature;
import com.itextpdf.signatures.PdfSignatureAppearance;
import com.itextpdf.signatures.PdfSigner;
import com.itextpdf.signatures.PrivateKeySignature;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.Certificate;

public class AuxPDFSign {

    // Metodo que assina o PDF
    public void digitalSignature(InputStream signImage, InputStream sourceFile, String signatureFieldName,
            OutputStream outputFile, Certificate[] certificateChain, PrivateKey privateKey,
            String digestAlgorithm, String bouncyCastleProvider, PdfSigner.CryptoStandard cryptoStandardSubFilter,
            String reason, String location) throws GeneralSecurityException, IOException {

        PdfReader pdfReader = new PdfReader(sourceFile);
        PdfSigner pdfSigner = new PdfSigner(pdfReader, outputFile, new StampingProperties());

        PdfSignatureAppearance appearance = pdfSigner.getSignatureAppearance()
                .setReason(reason)
                .setLocation(location)
                .setLayer2FontSize(5f)
                .setReuseAppearance(false);

        // Rectangle takes x, y, width and height in PDF user units, so the box is 200 by 100 at
        // the bottom of the page, 5 units in from the left edge.
        Rectangle rect = new Rectangle(5, 0, 200, 100);
        appearance.setPageRect(rect)
                .setPageNumber(1);

        pdfSigner.setFieldName("sig");

        pdfSigner.setFieldName(signatureFieldName);

        // The private key makes the raw signature, hashing with the named digest algorithm through
        // the named provider.
        IExternalSignature pks = new PrivateKeySignature(privateKey, digestAlgorithm, bouncyCastleProvider);
        IExternalDigest digest = new BouncyCastleDigest();

        // The three nulls leave out the CRL, OCSP and timestamp clients, 0 lets iText estimate the
        // space to reserve for the signature, and the sub-filter chooses CMS or CAdES.
        pdfSigner.signDetached(digest, pks, certificateChain, null, null, null, 0, cryptoStandardSubFilter);
    }

    private void addVisibleSign(InputStream sourceFile, OutputStream outputFile, InputStream signImage) throws IOException {

    }
}
