/*
 * Serves as the start screen: its buttons open FrameActivity or a store search, it shows an
 * interstitial behind a progress dialog plus a banner, and it schedules a daily wake-up broadcast
 * to MyReceiver at 18:30. The alarm is registered again on every onCreate.
 */
package com.mellarix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
	ProgressDialog dialog;

	static final int CAMERA_REQUEST = 1888;
	public boolean hasCamera = false;

	static final int SELECT_PHOTO = 100;

	private PendingIntent pendingIntent;

	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu);

		Button take = (Button) findViewById(R.id.takephoto);
		take.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent takeintent = new Intent(MainMenu.this,
						FrameActivity.class);
				takeintent.putExtra("request", CAMERA_REQUEST);
				startActivity(takeintent);

			}
		});
		// The take-photo button is wired but hidden, so users can only reach FrameActivity through
		// the select button.
		take.setVisibility(View.INVISIBLE);

		Button select = (Button) findViewById(R.id.selectphoto);
		select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent takeintent = new Intent(MainMenu.this,
						FrameActivity.class);
				takeintent.putExtra("request", SELECT_PHOTO);
				startActivity(takeintent);

			}
		});
		Button more = (Button) findViewById(R.id.moreframes);
		more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens a store search for the publisher through the market: scheme, handled by
				// whichever app resolves it.
				Intent browserintent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:\"Example Studio\""));
				startActivity(browserintent);

			}
		});
		String facebookInterstialId = "YOUR_INTERSTITIAL_PLACEMENT_ID";
		// Declared final so that the listener below can call show on it once it loads.
		final InterstitialAd facebookInterstitial = new InterstitialAd(this,
				facebookInterstialId);
		facebookInterstitial.setAdListener(new InterstitialAdListener() {

			@Override
			public void onAdClicked(Ad ad) {
				
			}

			@Override
			public void onAdLoaded(Ad ad) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				facebookInterstitial.show();
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// The dialog is dismissed on error as well as on load, so it always closes
				// whichever way the ad request ends.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				new AdmobId(
						MainMenu.this);
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				
			}
		});
		// The dialog is shown before loadAd; the callbacks check for null and for isShowing before
		// dismissing it.
		dialog = ProgressDialog.show(this, "", "Loading frames goodies...",
				true);
		facebookInterstitial.loadAd();
		addBanner();

		// Set the alarm to start at approximately 6:30 p.m.
		Calendar calendar = Calendar.getInstance();
		// Sets the first run to today at 18:30:00. Opened at 19:00, the time has already passed,
		// so a day is added and the first run is tomorrow at 18:30; opened at 17:00, it fires
		// today.
		calendar.set(Calendar.HOUR_OF_DAY, 18);
		calendar.set(Calendar.MINUTE, 30);
		calendar.set(Calendar.SECOND, 0);
		if (calendar.before(Calendar.getInstance())) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Request code 0 and the same intent on every launch make getBroadcast return a matching
		// PendingIntent, so setRepeating replaces the earlier alarm instead of adding a second
		// one.
		Intent intent1 = new Intent(this, MyReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				intent1, PendingIntent.FLAG_UPDATE_CURRENT);

		// RTC_WAKEUP wakes the device at wall-clock time, and INTERVAL_DAY repeats it every 24
		// hours from the first trigger.
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// Repeat once a day
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pendingIntent);

	}

	/**
	 * Adds a 320x50 banner to adViewContainer; on error, AdUtils adds an AdMob banner to the same
	 * container.
	 */
	private void addBanner() {
		final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer); 
		adView = new AdView(MainMenu.this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);

		adViewContainer.addView(adView);

		adView.loadAd();
		adView.setAdListener(new AdListener() {

			@Override
			public void onError(Ad arg0, AdError arg1) {
				// Fall back to an AdMob banner
				try {
					AdUtils.addAdmobBanner(MainMenu.this,
							adViewContainer);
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
