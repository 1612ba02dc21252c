// Stand-in for Google Mobile Ads: no ad server can be reached here.
package com.google.android.gms.ads;

/** A banner's size: BANNER is 320x50 dp. */
public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
