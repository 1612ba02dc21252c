/*
 * Builds an interstitial ad for an activity and requests one as soon as the object is constructed;
 * the attached listener then calls show from its callbacks, so the owner makes no further call to
 * display it.
 */
package com.util;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobId {

    /**
     * Read once per construction, so changing it affects only instances created afterwards.
     */
    public static String AdmobId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    // Tries to show the interstitial on every ad event.
    private AdListener myListener  = new AdListener() {
        @Override
        public void onAdLoaded() {
            interstitialAdmob.show();
        }

        @Override
        public void onAdClosed() {
            interstitialAdmob.show();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            interstitialAdmob.show();
        }

        @Override
        public void onAdOpened() {
            interstitialAdmob.show();
        }

        @Override
        public void onAdLeftApplication() {
            interstitialAdmob.show();
        }
    };

    InterstitialAd interstitialAdmob;


    public AdmobId(Activity act) {
        interstitialAdmob = new InterstitialAd(act);
        interstitialAdmob.setAdUnitId(AdmobId);
        // Attached before loadAd so the outcome of this load reaches the listener.
        interstitialAdmob.setAdListener(myListener);
        AdRequest req = new AdRequest.Builder().build();
        interstitialAdmob.loadAd(req);
    }
}
