// Stand-in for Google Mobile Ads, which no registry serves: the size of an ad.
package com.google.android.gms.ads;

/** Width and height of an ad in dp. */
public class AdSize {

    /** A 320x50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    /** A 300x250 rectangle. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
