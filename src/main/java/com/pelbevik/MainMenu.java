/*
 * Starting screen of the app. Its buttons open FrameActivity with a "request" extra, or open a
 * store search. The take-photo button is hidden after setup. On create it shows a loading dialog,
 * loads an interstitial and a banner, and schedules a daily repeating broadcast to MyReceiver at
 * 18:30.
 */
package com.pelbevik;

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

	static final int CAMERA_REQUEST = 1888;
	static final int SELECT_PHOTO = 100;
	ProgressDialog dialog;
	private AdView adView;
	private PendingIntent pendingIntent;

	public boolean hasCamera = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu);

		Button take = (Button) findViewById(R.id.takephoto);
		take.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent takeintent = new Intent(MainMenu.this,
						FrameActivity.class);
				takeintent.putExtra("request", CAMERA_REQUEST);

				startActivity(takeintent);
			}
		});
		// Hidden right after its listener is set, so only the select button is shown for starting
		// FrameActivity.
		take.setVisibility(View.INVISIBLE);

		Button select = (Button) findViewById(R.id.selectphoto);
		select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent takeintent = new Intent(MainMenu.this,
						FrameActivity.class);
				takeintent.putExtra("request", SELECT_PHOTO);

				startActivity(takeintent);
			}
		});

		Button more = (Button) findViewById(R.id.moreframes);
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:\"Sample Studio\""));
				startActivity(intent);
			}
		});

		String placement_id = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
		final InterstitialAd facebookInterstitial = new InterstitialAd(
				MainMenu.this, placement_id);

		// The listener is attached before loadAd, so both the load and error callbacks reach it.
		facebookInterstitial.setAdListener(new InterstitialAdListener() {

			@Override
			public void onAdClicked(Ad arg0) {
				
			}

			@Override
			public void onAdLoaded(Ad arg0) {
				// onAdLoaded and onError both dismiss the dialog, so it closes whichever way the
				// ad request ends.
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

		// Created before loadAd so the dialog already exists when a callback tries to dismiss it.
		dialog = ProgressDialog.show(MainMenu.this, "", "Loading frames goodies...", true);
		facebookInterstitial.loadAd();

		addBanner();
		
		// Fires at 18:30 today, or tomorrow if that time has passed, then once every day.
		Calendar firingCal = Calendar.getInstance();

		firingCal.set(Calendar.HOUR_OF_DAY, 18);
		firingCal.set(Calendar.MINUTE, 30);
		firingCal.set(Calendar.SECOND, 0);
		// At 19:00 the 18:30 time today is already past, so it moves to tomorrow; at 17:00 it
		// stays today. MILLISECOND is not set and keeps the current value.
		if (firingCal.before(Calendar.getInstance())) {
			firingCal.add(Calendar.DAY_OF_MONTH, 1);
		}

		// setting a repeating daily alarm
		Intent intent = new Intent(this, MyReceiver.class);
		// The same intent and request code 0 are used on every launch, so FLAG_UPDATE_CURRENT
		// reuses one PendingIntent and setRepeating replaces the earlier alarm instead of adding
		// another.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device; INTERVAL_DAY repeats the broadcast
		// once every day after the first firing.
		am.setRepeating(AlarmManager.RTC_WAKEUP, firingCal.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, sender);
  
	}

	/**
	 * Loads a 320x50 banner. On error it falls back to AdUtils.addAdmobBanner in the same
	 * container, printing any exception.
	 */
	private void addBanner() {
		RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		adView = new AdView(this, "FACEBOOK_BANNER_PLACEMENT_ID",
				AdSize.BANNER_320_50);
		adViewContainer.addView(adView);
		adView.loadAd();

		adView.setAdListener(new AdListener() {

			@Override
			public void onError(Ad arg0, AdError arg1) {
				try {
					AdUtils.addAdmobBanner(MainMenu.this, adViewContainer);
				}
				catch (Exception e) {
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
