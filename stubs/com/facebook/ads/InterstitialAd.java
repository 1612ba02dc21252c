// Stand-in for the Facebook Audience Network SDK: no ad server can be reached here, so every
// load is answered "no fill" on the main looper, as a network answer would arrive.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A full-screen ad that never loads, so show() shows nothing. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    /**
     * context and placementId are ignored, unlike the SDK.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Returns whether an ad was shown. */
    public boolean show() {
        return false;
    }
}
