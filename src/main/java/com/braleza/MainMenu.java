/*
 * Start screen whose buttons open FrameActivity with a request code in the "request" extra, or
 * open a Play Store publisher search. On creation it shows a progress dialog while a Facebook
 * interstitial loads, shows the interstitial once it loads, and adds a banner that tries AdUtils
 * when the Facebook banner fails. It also schedules a daily wake-up broadcast to MyReceiver at
 * 18:30 local time.
 */
package com.braleza;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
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
	 * Sent as the "request" extra by the take-photo button.
	 */
	static final int CAMERA_REQUEST = 1888;
	public boolean hasCamera=false;
	private AdView adView;
	/**
	 * Sent as the "request" extra by the select-photo button.
	 */
	static final int SELECT_PHOTO = 100;
	private PendingIntent pendingIntent;
	ProgressDialog dialog;
    


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu);
		Button take = (Button) findViewById(R.id.takephoto);
		take.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View arg0) {
				Intent takeintent = new Intent(MainMenu.this,
						FrameActivity.class);
				takeintent.putExtra("request", CAMERA_REQUEST);
				startActivity(takeintent);
			}
		});
		// The take-photo button is hidden, so select-photo is the visible route into
		// FrameActivity.
		take.setVisibility(View.INVISIBLE);

		Button select = (Button) findViewById(R.id.selectphoto);
		select.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View arg0) {
				Intent takeintent = new Intent(MainMenu.this,
						FrameActivity.class);
				takeintent.putExtra("request", SELECT_PHOTO);
				startActivity(takeintent);
			}
		});

		Button more = (Button) findViewById(R.id.moreframes);
		more.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View arg0) {
				// A market: URI is opened by whatever app handles that scheme, normally the Play
				// Store.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Publisher\""));
            startActivity(intent);
			}
		});
		
		// facebook ad integration
		// create the interstitial
						 String facebookId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
						// Final so the listener below can call show on it once it loads.
						final InterstitialAd facebookInterstitial = new InterstitialAd(MainMenu.this, facebookId);
						facebookInterstitial.setAdListener(new InterstitialAdListener() {
							
							@Override
							public void onInterstitialDisplayed(Ad arg0) {
							}
							
							@Override
							public void onInterstitialDismissed (Ad arg0) {
							}
							
							// On error the dialog is dismissed and an AdmobId is created instead
							// of showing anything.
							@Override
							public void onError (Ad arg0, AdError arg1) {
								// dismiss our progress dialog
								if (MainMenu.this.dialog!=null&&MainMenu.this.dialog.isShowing()){
									MainMenu.this.dialog.dismiss();
								}
								
								new AdmobId(MainMenu.this);
								
							}
							
							@Override
							public void onAdLoaded(Ad arg0) {
								// dismiss our progress dialog
								if (MainMenu.this.dialog!=null&&MainMenu.this.dialog.isShowing()){
									MainMenu.this.dialog.dismiss();
								}
								facebookInterstitial.show();
							}
							
							// Must be implemented as part of the InterstitialAdListener
							@Override
							public void onAdClicked(Ad arg0) {}
						});
						
						 // Created before loadAd so it is already set when the load or error
						 // callback dismisses it.
						 dialog = ProgressDialog.show(MainMenu.this,
					    	    "", "Loading frames goodies...", true);
						facebookInterstitial.loadAd();
				         // ad stuff done
		addBanner();
		
		// Opening the menu at 20:00 finds today's 18:30 already past and moves it to tomorrow,
		// while at 10:00 it stays today.
		Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
 
        Intent intent = new Intent(this, MyReceiver.class);
        // The same request code and intent give the same PendingIntent on every launch, and
        // setRepeating replaces any alarm already set for it, so reopening the menu reschedules
        // and does not stack alarms.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
 
        AlarmManager am = 
                (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // Setting intent to daily repeat
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

	}
	
	
    /**
     * Adds a Facebook banner to the container and, if it fails to load, asks AdUtils to fill the
     * same container.
     */
    private void addBanner() {
		final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		adView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);
		adViewContainer.addView(adView);
		adView.loadAd();
		
		// Set an AdListener for the AdView
		adView.setAdListener(new AdListener() {
			
			// Called when a clicked ad is about to launch a new overlay.
			@Override
			public void onAdClicked(Ad ad) {
			}
			
			// Called when an ad has finished loading.
			@Override
			public void onAdLoaded(Ad ad) {
			}
			
			// Called when an ad fails to load.
			@Override
			public void onError(Ad ad, AdError error) {
				try {
					AdUtils.addAdmobBanner(MainMenu.this,adViewContainer);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	
	}

}
