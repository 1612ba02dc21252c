/*
 * Start screen that opens FrameActivity from its select-photo button, opens a store search from
 * the more-frames button, and shows a banner and an interstitial behind a progress dialog. It also
 * registers a daily repeating broadcast to MyReceiver at 18:30. The take-photo button is wired but
 * hidden.
 */
package com.quanovia;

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

	static final int CAMERA_REQUEST = 1888;
	static final int SELECT_PHOTO = 100;
	private PendingIntent pendingIntent;
	public boolean hasCamera = false;
	private AdView adView;
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu);

		Button takePhoto = (Button) findViewById(R.id.takephoto);

		takePhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent takeintent = new Intent(MainMenu.this,
						FrameActivity.class);
				takeintent.putExtra("request", CAMERA_REQUEST);
				startActivity(takeintent);
			}
		});
		// Hidden at once, so only the select-photo button starts FrameActivity from this screen.
		takePhoto.setVisibility(View.INVISIBLE);
		Button selectPhoto = (Button) findViewById(R.id.selectphoto);

		selectPhoto.setOnClickListener(new OnClickListener() {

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
			
				// A market: Uri is handled by the store app when one is installed.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:\"Sample Publisher\""));
				startActivity(intent);
			}

		});

		String facebookId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
		final InterstitialAd facebookInterstitial = new InterstitialAd(
				MainMenu.this, facebookId);
		facebookInterstitial.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(Ad arg0) {

			}

			@Override
			public void onInterstitialDismissed(Ad arg0) {

			}

			@Override
			public void onError(Ad arg0, AdError arg1) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				new AdmobId(MainMenu.this);
			}

			@Override
			public void onAdLoaded(Ad arg0) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				// Shown as soon as loading finishes; both callbacks close the progress dialog
				// first.
				facebookInterstitial.show();
			}

			@Override
			public void onAdClicked(Ad arg0) {	
			}
		});

		// The dialog is already showing when loadAd starts, so whichever callback comes back has
		// something to dismiss.
		dialog = ProgressDialog.show(MainMenu.this, "",
				"Loading frames goodies...", true);
		facebookInterstitial.loadAd();

		addBanner();

		// schedule a daily broadcast at 18:30
		Calendar cal = Calendar.getInstance();
		// The calendar starts at the current date, so after 18:30 the first trigger is moved to
		// tomorrow.
		cal.set(Calendar.HOUR_OF_DAY, 18);
		cal.set(Calendar.MINUTE, 30);
		cal.set(Calendar.SECOND, 0);
		// For example, at 20:10 the set time of 18:30 lies before now, so one day is added; at
		// 09:00 today's 18:30 is kept.
		if (cal.before(Calendar.getInstance())) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}

		Intent intent = new Intent(MainMenu.this, MyReceiver.class);
		// Request code 0 with FLAG_UPDATE_CURRENT yields a matching PendingIntent on each
		// onCreate, so setRepeating replaces the earlier alarm instead of adding another one.
		PendingIntent pintent = PendingIntent.getBroadcast(MainMenu.this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// RTC_WAKEUP wakes the device at the wall-clock time, and later triggers repeat every
		// INTERVAL_DAY from the first one.
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pintent);

	}

	/**
	 * Same fallback pattern as the other screens: a banner that fails is replaced through
	 * AdUtils.addAdmobBanner.
	 */
	private void addBanner() {

		final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		adView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
				AdSize.BANNER_320_50);
		adViewContainer.addView(adView);
		adView.loadAd();

		adView.setAdListener(new AdListener() {

			@Override
			public void onError(Ad ad, AdError arg1) {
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
