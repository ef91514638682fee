// Stand-in for Google Mobile Ads, which no registry serves: the size of an ad.
package com.google.android.gms.ads;

/** The ad sizes the app asks for. */
public class AdSize {

    /** A 320x50 banner. */
    public static final AdSize BANNER = new AdSize();

    /** A 300x250 rectangle. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    /**
     * Private and without width or height in this stub, unlike Google Mobile Ads, whose AdSize
     * takes them.
     */
    private AdSize() {
    }
}
