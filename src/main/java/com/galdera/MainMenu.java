/*
 * Start screen that opens FrameActivity with a "request" extra, links to a store search, and loads
 * an interstitial and a banner ad. It also schedules a daily alarm at 18:30 that broadcasts to
 * MyReceiver. A progress dialog covers the screen until the interstitial listener reports a load
 * or an error.
 */
package com.galdera;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.util.AdmobId;

import java.util.Calendar;

public class MainMenu extends Activity {
	/**
	 * These values travel in the "request" extra given to FrameActivity.
	 */
	static final int CAMERA_REQUEST = 1888;
	static final int SELECT_PHOTO = 100;
	public boolean hasCamera = false;
	private AdView adView;
	private PendingIntent pendingIntent;
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu);
		Button take = (Button) findViewById(R.id.takephoto);
		take.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent takeintent = new Intent(MainMenu.this,
						FrameActivity.class);
				takeintent.putExtra("request", CAMERA_REQUEST);
				startActivity(takeintent);
			}
		});
		// Hidden right after it is wired, so the select button is the only way into FrameActivity
		// from this screen.
		take.setVisibility(View.INVISIBLE);
		Button select = (Button) findViewById(R.id.selectphoto);
		select.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent takeintent = new Intent(MainMenu.this,
						FrameActivity.class);
				takeintent.putExtra("request", SELECT_PHOTO);
				startActivity(takeintent);
			}
		});

		Button more = (Button) findViewById(R.id.moreframes);
		more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent in = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=pub:\"Example Publisher\""));
				startActivity(in);
			}
		});
		String facebookId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
		final InterstitialAd facebookInterstitial = new InterstitialAd(this,
				facebookId);
		// The listener is attached before loadAd runs, and it closes the dialog shown below on
		// either load or error.
		facebookInterstitial.setAdListener(new InterstitialAdListener() {

			@Override
			public void onAdClicked(Ad arg0) {

			}

			@Override
			public void onAdLoaded(Ad arg0) {

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				facebookInterstitial.show();

			}

			@Override
			public void onError(Ad arg0, AdError arg1) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				new AdmobId(MainMenu.this);

			}

			@Override
			public void onInterstitialDismissed(Ad arg0) {
			}

			@Override
			public void onInterstitialDisplayed(Ad arg0) {
			}
		});
		dialog = ProgressDialog.show(MainMenu.this, "",
				"Loading frames goodies...", true);

		facebookInterstitial.loadAd();

		addBanner();

		// First trigger is today at 18:30:00 local time, or tomorrow if that moment has passed. At
		// 19:00 the first alarm fires the next day; at 09:00 it fires the same day.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 18);
		cal.set(Calendar.MINUTE, 30);
		cal.set(Calendar.SECOND, 0);
		if (cal.before(Calendar.getInstance())) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		// With request code 0 and FLAG_UPDATE_CURRENT, each onCreate gets the same PendingIntent,
		// so setRepeating replaces the earlier alarm instead of adding a second one.
		Intent intent = new Intent(MainMenu.this, MyReceiver.class); // broadcast receiver
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				MainMenu.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The interval 1000 * 3600 * 24 is 86,400,000 ms, which still fits in an int. RTC_WAKEUP
		// wakes the device to deliver it.
		AlarmManager am = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);

		// Repeat alarm every day
		am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
				1000 * 3600 * 24, pendingIntent);
	}

	/**
	 * Same banner fallback as in FrameActivity: if the 320x50 banner fails, AdUtils.addAdmobBanner
	 * fills the same container.
	 */
	private void addBanner() {
		final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer); // get the view by id
		adView = new AdView(MainMenu.this, "FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50); // add your placement id in the given String
		adViewContainer.addView(adView);
		adView.loadAd();
		adView.setAdListener(new AdListener() {

			@Override
			public void onError(Ad arg0, AdError arg1) {
				try {
					AdUtils.addAdmobBanner(MainMenu.this, adViewContainer);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAdLoaded(Ad arg0) {
			}

			@Override
			public void onAdClicked(Ad arg0) {
			}
		});

	}

}
