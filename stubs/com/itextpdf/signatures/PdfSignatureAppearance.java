/*
 * Stand-in for the unavailable package com.itextpdf (iText 7, not to be used here for licence reasons):
 * only the members the project calls (AuxPDFSign), handing the signing on to Apache PDFBox 2.0
 * (PDDocument.addSignature + saveIncremental) and BouncyCastle bcpkix (detached CMS signature).
 */
package com.itextpdf.signatures;

import com.itextpdf.kernel.geom.Rectangle;

/**
 * Dictionary entries and visible box of the signature. Setters chain. Without a page rectangle (or with
 * a zero-sized one) the signature is invisible.
 */
public class PdfSignatureAppearance {

    private String reason;
    private String location;
    private float layer2FontSize;
    private boolean reuseAppearance;
    private Rectangle pageRect;
    private int pageNumber = 1;

    public PdfSignatureAppearance setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public PdfSignatureAppearance setLocation(String location) {
        this.location = location;
        return this;
    }

    /**
     * Font size of the text drawn in the box; 0 fits the text to the box.
     */
    public PdfSignatureAppearance setLayer2FontSize(float fontSize) {
        this.layer2FontSize = fontSize;
        return this;
    }

    /**
     * Whether an existing field's own appearance is kept. The stand-in always signs a new field (an
     * existing name is refused), so there is never an appearance to reuse and a new one is drawn.
     */
    public PdfSignatureAppearance setReuseAppearance(boolean reuseAppearance) {
        this.reuseAppearance = reuseAppearance;
        return this;
    }

    /**
     * Box of the widget in the page's user space.
     */
    public PdfSignatureAppearance setPageRect(Rectangle pageRect) {
        this.pageRect = pageRect;
        return this;
    }

    /**
     * 1-based page of the widget.
     */
    public PdfSignatureAppearance setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public String getReason() {
        return reason;
    }

    public String getLocation() {
        return location;
    }

    public float getLayer2FontSize() {
        return layer2FontSize;
    }

    public boolean isReuseAppearance() {
        return reuseAppearance;
    }

    public Rectangle getPageRect() {
        return pageRect;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
