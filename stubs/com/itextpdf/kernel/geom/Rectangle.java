/*
 * Stand-in for the unavailable package com.itextpdf (iText 7, not to be used here for licence reasons):
 * only the members the project calls (AuxPDFSign), handing the signing on to Apache PDFBox 2.0
 * (PDDocument.addSignature + saveIncremental) and BouncyCastle bcpkix (detached CMS signature).
 */
package com.itextpdf.kernel.geom;

/**
 * A rectangle in PDF user space (origin at the bottom-left corner of the page, units of 1/72 inch).
 */
public class Rectangle {

    private final float x;
    private final float y;
    private final float width;
    private final float height;

    /**
     * @param x lower-left x
     * @param y lower-left y
     */
    public Rectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
