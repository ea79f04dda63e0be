/*
 * Signs a freshly made one-page PDF with a self-signed RSA certificate through AuxPDFSign. It then
 * reopens the result with PDFBox and checks the signature field, its visible box, the reason and
 * the location. It also checks that the embedded CMS signature verifies, with Bouncy Castle, over
 * the signed byte ranges. Because the checks use libraries other than the signer, they do not
 * depend on how the signer reads the file.
 */
package com.fenrevio.basementortools.tools.pdf;

import static org.assertj.core.api.Assertions.assertThat;

import com.itextpdf.signatures.PdfSigner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

class AuxPDFSignTest {

    @Test
    void digitalSignatureWritesAVisibleFieldWhoseCmsVerifiesOverTheByteRange() throws Exception {
        // An empty A4 page is enough as the document to sign.
        ByteArrayOutputStream origem = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(PDRectangle.A4));
            doc.save(origem);
        }
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair kp = kpg.generateKeyPair();
        // Issuer and subject are the same name, which makes the certificate self-signed with its
        // own key.
        X500Name dn = new X500Name("CN=Teste Assinatura");
        // Validity starts a minute back, so the signing moment shortly after falls inside it, and
        // it ends a day later.
        long agora = System.currentTimeMillis();
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(dn,
                BigInteger.ONE, new Date(agora - 60_000L), new Date(agora + 86_400_000L), dn, kp.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));

        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        // The arguments, in order, are a null first value, the source, the field name, the output,
        // the certificate chain, the private key, the digest, the BC provider, the CMS standard,
        // the reason and the location.
        new AuxPDFSign().digitalSignature(null, new ByteArrayInputStream(origem.toByteArray()), "assinaturaNota",
                saida, new Certificate[] { cert }, kp.getPrivate(), "SHA-256", "BC", PdfSigner.CryptoStandard.CMS,
                "Aprovacao da nota", "Sao Paulo");

        byte[] assinado = saida.toByteArray();
        try (PDDocument doc = PDDocument.load(assinado)) {
            List<PDSignatureField> campos = doc.getSignatureFields();
            assertThat(campos).hasSize(1);
            PDSignatureField campo = campos.get(0);
            assertThat(campo.getPartialName()).isEqualTo("assinaturaNota");

            PDAnnotationWidget widget = campo.getWidgets().get(0);
            // The widget must be among the annotations of page 0, matched by identity of the
            // underlying COS object.
            assertThat(doc.getPage(0).getAnnotations())
                    .anyMatch(a -> a.getCOSObject() == widget.getCOSObject());
            PDRectangle caixa = widget.getRectangle();
            // The expected box spans 200 by 100 points, starting at x 5, y 0.
            assertThat(new float[] { caixa.getLowerLeftX(), caixa.getLowerLeftY(), caixa.getUpperRightX(),
                    caixa.getUpperRightY() }).containsExactly(5f, 0f, 205f, 100f);

            PDSignature sig = campo.getSignature();
            assertThat(sig.getReason()).isEqualTo("Aprovacao da nota");
            assertThat(sig.getLocation()).isEqualTo("Sao Paulo");
            // The byte range holds two spans, each a start and a length. Starting at 0 and ending
            // at the file's length means everything except the signature hole is covered.
            int[] byteRange = sig.getByteRange();
            assertThat(byteRange[0]).isZero();
            assertThat(byteRange[2] + byteRange[3]).isEqualTo(assinado.length);

            // getSignedContent joins the two spans, and the detached CMS signature is checked
            // against them.
            CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(sig.getSignedContent(assinado)),
                    sig.getContents(assinado));
            SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
            // The digest OID must be SHA-256, the algorithm that was requested.
            assertThat(signer.getDigestAlgOID()).isEqualTo(NISTObjectIdentifiers.id_sha256.getId());
            assertThat(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert))).isTrue();
        }
    }
}
