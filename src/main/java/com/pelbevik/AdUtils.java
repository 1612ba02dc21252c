package com.pelbevik;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.util.AdmobId;

/**
 * The AdMob banner that takes the place of a banner that failed to load.
 */
public class AdUtils {

	public static void addAdmobBanner(Activity activity, RelativeLayout container) {
		AdView banner = new AdView(activity);
		banner.setAdSize(AdSize.BANNER);
		banner.setAdUnitId(AdmobId.AdmobId);
		container.addView(banner);
		banner.loadAd(new AdRequest.Builder().build());
	}
}
