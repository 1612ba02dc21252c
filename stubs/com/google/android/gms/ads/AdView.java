// Stand-in for Google Mobile Ads: no ad server can be reached here.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner that never fills: an empty view. No listener is set on it, so no answer is due. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
