// Stand-in for the Facebook Audience Network SDK: no ad server can be reached here.
package com.facebook.ads;

/** Why an ad did not load: here always for want of an ad. */
public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
