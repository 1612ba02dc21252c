// Stand-in for the Facebook Audience Network SDK: no ad server can be reached here, so every
// load is answered "no fill" on the main looper, as a network answer would arrive.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner that never fills: an empty layout, which takes no room. */
public class AdView extends FrameLayout implements Ad {
    private AdListener listener;

    /**
     * placementId and adSize are ignored, unlike the SDK.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        });
    }
}
