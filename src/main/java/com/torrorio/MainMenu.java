/*
 * Home screen that starts FrameActivity with a "request" extra or opens a store search, shows a
 * progress dialog while an interstitial loads, adds a banner, and schedules a daily broadcast to
 * MyReceiver at 18:30. The interstitial listener shows the ad once it loads and dismisses the
 * dialog on either outcome.
 */
package com.torrorio;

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

public class MainMenu extends Activity{
	/**
	 * These values are sent as the "request" extra to FrameActivity, not used as result codes
	 * here.
	 */
	final static int SELECT_PHOTO = 100;
	final static int CAMERA_REQUEST = 1888;
	private PendingIntent pendingIntent;
	private AdView adView;
	public boolean hasCamera = false;
	ProgressDialog dialog ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu);
		Button take = (Button) findViewById(R.id.takephoto);
		take.setOnClickListener (new View.OnClickListener() {
			
			public void onClick(View arg0) {
				Intent takeintent = new Intent(MainMenu.this,FrameActivity .class);
				takeintent.putExtra("request", CAMERA_REQUEST);
				startActivity(takeintent);
			}
		});
		// The camera button is hidden, so only the select-photo path can be reached from this
		// screen.
		take.setVisibility(View.INVISIBLE);
		Button select = (Button) findViewById(R.id.selectphoto);

		select.setOnClickListener (new View.OnClickListener() {
			
			public void onClick(View arg0) {
				Intent takeintent = new Intent(MainMenu.this,FrameActivity .class);
				takeintent.putExtra("request", SELECT_PHOTO);
				startActivity(takeintent);
			}
		});		
		
		Button more = (Button) findViewById(R.id.moreframes);

		more.setOnClickListener (new View.OnClickListener() {
			
			public void onClick(View arg0) {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Publisher\""));
				startActivity(intent);
			}
		});	
		//-------------Facebook Ads
		String facebookId = "YOUR_INTERSTITIAL_PLACEMENT_ID";
		final com.facebook.ads.InterstitialAd facebookInterstitial = new com.facebook.ads.InterstitialAd(this, facebookId);
		
		// The listener is set before loadAd is called, so the dialog is dismissed whichever way
		// loading ends.
		facebookInterstitial.setAdListener(new InterstitialAdListener() {
			
			@Override
			public void onInterstitialDisplayed(Ad arg0) {
				
			}
			
			@Override
			public void onInterstitialDismissed(Ad arg0) {
				
			}
			
			@Override
			public void onError(Ad arg0, AdError arg1) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				new AdmobId(MainMenu.this);
				
			}
			
			@Override
			public void onAdLoaded(Ad arg0) {
				
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				facebookInterstitial.show();
				
			}
			
			@Override
			public void onAdClicked(Ad arg0) {
				
			}
		});
		// The dialog is assigned before loadAd, and the listener checks for null and isShowing
		// before dismissing it.
		dialog = ProgressDialog.show(MainMenu.this, "", 
                "Loading frames goodies...", true);
		facebookInterstitial.loadAd();	
		
		addBanner();


		// Finds the next 18:30: at 20:00 today's 18:30 has passed, so one day is added; at 09:00
		// today's time is kept. Milliseconds are not cleared and keep their current value.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 18);
		calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND,0);
		if (calendar.before(Calendar.getInstance())) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		Intent intent = new Intent(this, MyReceiver.class);
		// A fixed request code of 0 with FLAG_UPDATE_CURRENT yields a matching PendingIntent on
		// every launch, so setRepeating replaces the earlier alarm instead of adding another.
		final PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		//Get the AlarmManager service
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device; INTERVAL_DAY repeats the alarm
		// every 24 hours.
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY ,pIntent);
	}	

	/**
	 * Adds a banner; if it fails to load, AdUtils.addAdmobBanner fills the same container, and
	 * exceptions from that fallback are only printed.
	 */
	private void addBanner() {
		RelativeLayout adViewContainer = (RelativeLayout)findViewById(R.id.adViewContainer);	
		adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);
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
