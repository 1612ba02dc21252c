// Stand-in for the Facebook Audience Network SDK: no ad server can be reached here.
package com.facebook.ads;

/** Banner sizes: 320x50 dp, and the parent's width by 90 dp. */
public enum AdSize {
    BANNER_320_50,
    BANNER_HEIGHT_90
}
