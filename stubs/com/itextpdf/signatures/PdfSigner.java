/*
 * Stand-in for the unavailable package com.itextpdf (iText 7, not to be used here for licence reasons):
 * only the members the project calls (AuxPDFSign), handing the signing on to Apache PDFBox 2.0
 * (PDDocument.addSignature + saveIncremental) and BouncyCastle bcpkix (detached CMS signature).
 */
package com.itextpdf.signatures;

import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.StampingProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.IssuerSerial;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.RuntimeOperatorException;

/**
 * Signs one PDF once: the signed copy is the source bytes followed by an incremental update holding a
 * signature field (visible when the appearance has a page rectangle) whose value is a detached CMS
 * signature over the byte range.
 */
public class PdfSigner {

    /**
     * CMS: subfilter adbe.pkcs7.detached. CADES: subfilter ETSI.CAdES.detached, with the ESS
     * signing-certificate-v2 attribute and without the signing-time attribute (PAdES baseline).
     */
    public enum CryptoStandard {
        CMS, CADES
    }

    private static final float MARGEM = 2f;
    private static final PDFont FONTE = PDType1Font.HELVETICA;

    private final PdfReader reader;
    private final OutputStream outputStream;
    private final PdfSignatureAppearance appearance = new PdfSignatureAppearance();
    private String fieldName;
    private boolean closed;

    /**
     * @param outputStream receives the signed copy; it is not closed (the caller owns it)
     */
    public PdfSigner(PdfReader reader, OutputStream outputStream, StampingProperties properties) {
        // The StampingProperties argument is ignored in this stub, and the signed copy is always
        // written as an incremental update after the source bytes; in iText the properties decide
        // how the output is stamped, for instance whether append mode is used.
        if ((reader == null) || (outputStream == null)) {
            throw new IllegalArgumentException("PDF de origem e saida sao obrigatorios");
        }
        this.reader = reader;
        this.outputStream = outputStream;
    }

    public PdfSignatureAppearance getSignatureAppearance() {
        return appearance;
    }

    /**
     * Name of the new signature field; the last call wins. Without one PDFBox names it "SignatureN".
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Signs and writes the signed copy.
     *
     * @param crlList revocation lists are not supported by the stand-in: null or empty
     * @param ocspClient OCSP is not supported by the stand-in: null
     * @param tsaClient timestamps are not supported by the stand-in: null
     * @param estimatedSize bytes reserved for the CMS signature; 0 lets the size follow the chain
     * @throws IllegalArgumentException for a used-up signer, a missing chain, a page out of range or a
     *         field name already in the document
     */
    public void signDetached(IExternalDigest externalDigest, IExternalSignature externalSignature,
            Certificate[] chain, Collection<?> crlList, Object ocspClient, Object tsaClient, int estimatedSize,
            CryptoStandard sigtype) throws IOException, GeneralSecurityException {
        // A second signing call fails here with IllegalStateException; iText also refuses to sign
        // again with a closed signer, but it throws its own PdfException.
        if (closed) {
            throw new IllegalStateException("este PdfSigner ja assinou o documento");
        }
        if (((crlList != null) && !crlList.isEmpty()) || (ocspClient != null) || (tsaClient != null)) {
            throw new IllegalArgumentException("CRL, OCSP e carimbo de tempo nao sao suportados");
        }
        if ((externalDigest == null) || (externalSignature == null) || (chain == null) || (chain.length == 0)
                || !(chain[0] instanceof X509Certificate)) {
            throw new IllegalArgumentException("digest, assinatura e cadeia X.509 sao obrigatorios");
        }
        closed = true;
        X509Certificate certificado = (X509Certificate) chain[0];
        boolean cades = sigtype == CryptoStandard.CADES;

        try (PDDocument doc = PDDocument.load(reader.getBytes());
                SignatureOptions options = new SignatureOptions()) {
            int pagina = appearance.getPageNumber();
            if ((pagina < 1) || (pagina > doc.getNumberOfPages())) {
                throw new IllegalArgumentException("pagina " + pagina + " fora do documento");
            }
            PDAcroForm acroForm = doc.getDocumentCatalog().getAcroForm();
            // Any existing field with this name is rejected in this stub; iText instead signs an
            // existing unsigned signature field of that name, and refuses only a field that is
            // already signed or is not a signature field.
            if ((fieldName != null) && (acroForm != null) && (acroForm.getField(fieldName) != null)) {
                throw new IllegalArgumentException("o campo " + fieldName + " ja existe no documento");
            }

            Calendar agora = Calendar.getInstance();
            String titular = nomeTitular(certificado);
            PDSignature signature = new PDSignature();
            signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
            signature.setSubFilter(cades ? PDSignature.SUBFILTER_ETSI_CADES_DETACHED
                    : PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
            signature.setName(titular);
            signature.setReason(appearance.getReason());
            signature.setLocation(appearance.getLocation());
            signature.setSignDate(agora);

            options.setPage(pagina - 1);
            // With estimatedSize 0, this stub reserves 4096 bytes plus the encoded length of each
            // certificate in the chain, but never less than PDFBox's default size. For example,
            // two certificates of 1200 and 900 bytes give 6196, which is below that default, so
            // the default is used. iText instead starts from 8192 bytes and adds room for CRLs,
            // OCSP and a timestamp.
            options.setPreferredSignatureSize(estimatedSize > 0 ? estimatedSize : tamanhoReservado(chain));
            Rectangle rect = appearance.getPageRect();
            if ((rect != null) && (rect.getWidth() > 0) && (rect.getHeight() > 0)) {
                options.setVisualSignature(modeloVisual(doc.getPage(pagina - 1), rect, textoAssinatura(titular, agora)));
            }

            doc.addSignature(signature,
                    conteudo -> assinarCms(conteudo, externalDigest, externalSignature, chain, cades), options);
            if (fieldName != null) {
                nomearCampo(doc, signature, fieldName);
            }
            doc.saveIncremental(new SaidaSemFechar(outputStream));
        } catch (IOException e) {
            if (e.getCause() instanceof GeneralSecurityException) {
                throw (GeneralSecurityException) e.getCause();
            }
            throw e;
        }
    }

    private static void nomearCampo(PDDocument doc, PDSignature signature, String nome) {
        for (PDField campo : doc.getDocumentCatalog().getAcroForm().getFieldTree()) {
            if ((campo instanceof PDSignatureField)
                    && (campo.getCOSObject().getDictionaryObject(COSName.V) == signature.getCOSObject())) {
                campo.setPartialName(nome);
                return;
            }
        }
        throw new IllegalStateException("campo da assinatura nao encontrado");
    }

    private static String nomeTitular(X509Certificate certificado) {
        X500Name subject = X500Name.getInstance(certificado.getSubjectX500Principal().getEncoded());
        RDN[] cn = subject.getRDNs(BCStyle.CN);
        return cn.length > 0 ? IETFUtils.valueToString(cn[0].getFirst().getValue()) : subject.toString();
    }

    private List<String> textoAssinatura(String titular, Calendar data) {
        List<String> linhas = new ArrayList<>();
        linhas.add("Digitally signed by " + titular);
        linhas.add("Date: " + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z").format(data.getTime()));
        if ((appearance.getReason() != null) && !appearance.getReason().isEmpty()) {
            linhas.add("Reason: " + appearance.getReason());
        }
        if ((appearance.getLocation() != null) && !appearance.getLocation().isEmpty()) {
            linhas.add("Location: " + appearance.getLocation());
        }
        return linhas;
    }

    private static int tamanhoReservado(Certificate[] chain) throws GeneralSecurityException {
        int tamanho = 4096;
        for (Certificate c : chain) {
            tamanho += c.getEncoded().length;
        }
        return Math.max(tamanho, SignatureOptions.DEFAULT_SIGNATURE_SIZE);
    }

    /**
     * A one-page document holding only the signature field with its widget box and appearance; PDFBox
     * copies box and appearance from it into the signed document.
     */
    private InputStream modeloVisual(PDPage origem, Rectangle rect, List<String> texto) throws IOException {
        try (PDDocument modelo = new PDDocument()) {
            PDPage page = new PDPage(origem.getMediaBox());
            modelo.addPage(page);
            PDAcroForm acroForm = new PDAcroForm(modelo);
            modelo.getDocumentCatalog().setAcroForm(acroForm);
            PDSignatureField campo = new PDSignatureField(acroForm);
            acroForm.setSignaturesExist(true);
            acroForm.setAppendOnly(true);
            acroForm.getCOSObject().setDirect(true);
            acroForm.getFields().add(campo);

            PDAnnotationWidget widget = campo.getWidgets().get(0);
            widget.getCOSObject().setItem(COSName.TYPE, COSName.ANNOT);
            widget.setRectangle(new PDRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
            page.getAnnotations().add(widget);

            PDFormXObject form = new PDFormXObject(new PDStream(modelo));
            form.setResources(new PDResources());
            form.setFormType(1);
            form.setBBox(new PDRectangle(rect.getWidth(), rect.getHeight()));
            PDAppearanceStream aparencia = new PDAppearanceStream(form.getCOSObject());
            PDAppearanceDictionary ap = new PDAppearanceDictionary();
            ap.getCOSObject().setDirect(true);
            ap.setNormalAppearance(aparencia);
            widget.setAppearance(ap);
            desenharTexto(modelo, aparencia, rect, texto);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            modelo.save(baos);
            return new ByteArrayInputStream(baos.toByteArray());
        }
    }

    private void desenharTexto(PDDocument modelo, PDAppearanceStream aparencia, Rectangle rect, List<String> texto)
            throws IOException {
        float largura = rect.getWidth() - (2 * MARGEM);
        float altura = rect.getHeight() - (2 * MARGEM);
        float tamanho = appearance.getLayer2FontSize();
        List<String> linhas;
        if (tamanho > 0) {
            linhas = quebrarLinhas(texto, tamanho, largura);
        } else {
            // Auto size: the largest size up to 12 whose wrapped lines fit the box height.
            tamanho = 12f;
            linhas = quebrarLinhas(texto, tamanho, largura);
            while ((tamanho > 1f) && ((linhas.size() * tamanho * 1.2f) > altura)) {
                tamanho -= 0.5f;
                linhas = quebrarLinhas(texto, tamanho, largura);
            }
        }
        try (PDPageContentStream cs = new PDPageContentStream(modelo, aparencia)) {
            cs.beginText();
            cs.setFont(FONTE, tamanho);
            cs.setLeading(tamanho * 1.2f);
            cs.newLineAtOffset(MARGEM, rect.getHeight() - MARGEM - tamanho);
            for (String linha : linhas) {
                cs.showText(linha);
                cs.newLine();
            }
            cs.endText();
        }
    }

    /**
     * Wraps each line at word boundaries to the box width; characters the standard font cannot
     * encode become '?'.
     */
    private static List<String> quebrarLinhas(List<String> texto, float tamanho, float largura) throws IOException {
        List<String> linhas = new ArrayList<>();
        for (String original : texto) {
            StringBuilder atual = new StringBuilder();
            for (String palavra : codificavel(original).split(" ")) {
                String tentativa = atual.length() == 0 ? palavra : atual + " " + palavra;
                if ((atual.length() > 0) && (((FONTE.getStringWidth(tentativa) / 1000f) * tamanho) > largura)) {
                    linhas.add(atual.toString());
                    atual = new StringBuilder(palavra);
                } else {
                    atual = new StringBuilder(tentativa);
                }
            }
            linhas.add(atual.toString());
        }
        return linhas;
    }

    private static String codificavel(String s) {
        StringBuilder b = new StringBuilder(s.length());
        s.codePoints().forEach(cp -> {
            String c = new String(Character.toChars(cp));
            try {
                FONTE.encode(c);
                b.append(c);
            } catch (IOException | IllegalArgumentException e) {
                b.append('?');
            }
        });
        return b.toString();
    }

    /**
     * Detached CMS SignedData over the byte range: digest from the IExternalDigest, signature of the
     * signed attributes from the IExternalSignature, the whole chain in the certificates.
     */
    private static byte[] assinarCms(InputStream conteudo, IExternalDigest digest, IExternalSignature pks,
            Certificate[] chain, boolean cades) throws IOException {
        try {
            X509Certificate certificado = (X509Certificate) chain[0];
            ContentSigner signer = new AssinadorExterno(pks);
            JcaSignerInfoGeneratorBuilder builder = new JcaSignerInfoGeneratorBuilder(new ProvedorDigest(digest));
            if (cades) {
                AlgorithmIdentifier algDigest = new DefaultDigestAlgorithmIdentifierFinder()
                        .find(signer.getAlgorithmIdentifier());
                MessageDigest md = digest.getMessageDigest(new DefaultAlgorithmNameFinder().getAlgorithmName(algDigest));
                X500Name emissor = X500Name.getInstance(certificado.getIssuerX500Principal().getEncoded());
                IssuerSerial issuerSerial = new IssuerSerial(new GeneralNames(new GeneralName(emissor)),
                        certificado.getSerialNumber());
                ESSCertIDv2 certId = new ESSCertIDv2(algDigest, md.digest(certificado.getEncoded()), issuerSerial);
                Attribute atributo = new Attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2,
                        new DERSet(new SigningCertificateV2(certId)));
                DefaultSignedAttributeTableGenerator base = new DefaultSignedAttributeTableGenerator(
                        new AttributeTable(atributo));
                builder.setSignedAttributeGenerator(params -> base.getAttributes(params).remove(CMSAttributes.signingTime));
            }
            CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
            gen.addSignerInfoGenerator(builder.build(signer, certificado));
            gen.addCertificates(new JcaCertStore(Arrays.asList(chain)));
            return gen.generate(new CMSProcessableByteArray(IOUtils.toByteArray(conteudo)), false).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        } catch (RuntimeOperatorException e) {
            throw (e.getCause() instanceof GeneralSecurityException) ? new IOException(e.getCause())
                    : new IOException("falha ao assinar", e);
        } catch (OperatorCreationException | CMSException e) {
            throw new IOException("falha ao gerar a assinatura CMS", e);
        }
    }

    /** ContentSigner over an IExternalSignature: signs what was written to it. */
    private static final class AssinadorExterno implements ContentSigner {

        private final IExternalSignature pks;
        private final AlgorithmIdentifier algoritmo;
        private final ByteArrayOutputStream dados = new ByteArrayOutputStream();

        AssinadorExterno(IExternalSignature pks) {
            this.pks = pks;
            this.algoritmo = new DefaultSignatureAlgorithmIdentifierFinder()
                    .find(pks.getHashAlgorithm() + "with" + pks.getEncryptionAlgorithm());
        }

        @Override
        public AlgorithmIdentifier getAlgorithmIdentifier() {
            return algoritmo;
        }

        @Override
        public OutputStream getOutputStream() {
            return dados;
        }

        @Override
        public byte[] getSignature() {
            try {
                return pks.sign(dados.toByteArray());
            } catch (GeneralSecurityException e) {
                throw new RuntimeOperatorException("falha ao assinar", e);
            }
        }
    }

    /** DigestCalculatorProvider over an IExternalDigest. */
    private static final class ProvedorDigest implements DigestCalculatorProvider {

        private final IExternalDigest digest;

        ProvedorDigest(IExternalDigest digest) {
            this.digest = digest;
        }

        @Override
        public DigestCalculator get(AlgorithmIdentifier algoritmo) throws OperatorCreationException {
            MessageDigest md;
            try {
                md = digest.getMessageDigest(new DefaultAlgorithmNameFinder().getAlgorithmName(algoritmo));
            } catch (GeneralSecurityException e) {
                throw new OperatorCreationException("digest indisponivel", e);
            }
            OutputStream saida = new OutputStream() {
                @Override
                public void write(int b) {
                    md.update((byte) b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    md.update(b, off, len);
                }
            };
            return new DigestCalculator() {
                @Override
                public AlgorithmIdentifier getAlgorithmIdentifier() {
                    return algoritmo;
                }

                @Override
                public OutputStream getOutputStream() {
                    return saida;
                }

                @Override
                public byte[] getDigest() {
                    return md.digest();
                }
            };
        }
    }

    /** Keeps the caller's stream open when PDFBox closes its writer. */
    private static final class SaidaSemFechar extends FilterOutputStream {

        SaidaSemFechar(OutputStream out) {
            super(out);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
        }

        @Override
        public void close() throws IOException {
            flush();
        }
    }
}
