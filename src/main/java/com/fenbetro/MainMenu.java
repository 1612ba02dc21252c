/*
 * Start screen whose buttons open FrameActivity with a "request" extra or open a store search, and
 * which shows a Facebook interstitial behind a loading dialog plus a banner that falls back to
 * AdUtils. Each time onCreate runs it also schedules a repeating daily broadcast to MyReceiver at
 * 18:30 local time.
 */
package com.fenbetro;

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

@SuppressWarnings("unused")
public class MainMenu extends Activity {
	/**
	 * Request codes sent to FrameActivity in the "request" extra.
	 */
	static final int CAMERA_REQUEST = 1888;
	final static int SELECT_PHOTO = 100;
	public boolean hasCamera = false;
	private AdView adView;
	ProgressDialog dialog;
	private PendingIntent pendingIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu);
		
		final Button take = (Button) findViewById(R.id.takephoto);
		take.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent takeintent = new Intent(MainMenu.this, FrameActivity.class);
				takeintent.putExtra("request", CAMERA_REQUEST);
				startActivity(takeintent);
				
			}
		});
		// The take-photo button gets a listener but is hidden, so only select and more can be
		// tapped.
		take.setVisibility(View.INVISIBLE);

		Button select = (Button) findViewById(R.id.selectphoto);
		select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent takeintent = new Intent(MainMenu.this, FrameActivity.class);
				takeintent.putExtra("request", SELECT_PHOTO);
				startActivity(takeintent);

			}
		});
		
		Button more = (Button) findViewById(R.id.moreframes);
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Opens a Play Store search through a market: URI; ACTION_VIEW needs an app that
				// can handle that scheme.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Studio\""));
				startActivity(intent);

			}
		});

		String facebookId = "YOUR_INTERSTITIAL_PLACEMENT_ID";
		
		final InterstitialAd facebookInterstitial = new InterstitialAd(MainMenu.this, facebookId);
		// Once loaded, the interstitial closes the loading dialog and shows; on an error the
		// dialog is closed and an AdmobId is constructed.
		facebookInterstitial.setAdListener(new InterstitialAdListener() {

			@Override
			public void onAdClicked(Ad arg0) {}

			@Override
			public void onAdLoaded(Ad arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				facebookInterstitial.show();
			}

			@Override
			public void onError(Ad arg0, AdError arg1) {
				 if (dialog != null && dialog.isShowing()) 
					  dialog.dismiss(); 
				new AdmobId(MainMenu.this);
			}

			@Override
			public void onInterstitialDismissed(Ad arg0) {
			}

			@Override
			public void onInterstitialDisplayed(Ad arg0) {
			}
		});

		// The dialog is shown before loadAd so that it is there for the callbacks to dismiss.
		dialog = ProgressDialog.show(this, "", "Loading frames goodies...",
				true);
		facebookInterstitial.loadAd();
		
		addBanner();
		
		Calendar calendar = Calendar.getInstance();
	    // Sets the first trigger to 18:30:00 today; if that has already passed, moves it to
	    // tomorrow, so at 20:00 the first alarm fires at 18:30 the next day.
	    calendar.set(Calendar.HOUR_OF_DAY, 18);
	    calendar.set(Calendar.MINUTE, 30);
	    calendar.set(Calendar.SECOND, 0);
	    if (calendar.before(Calendar.getInstance())) {
	        calendar.add(Calendar.DAY_OF_MONTH, 1);
	    }

	    // Prepare the PendingIntent
	    Intent intent1 = new Intent(this, MyReceiver.class);
	    // Request code 0 with FLAG_UPDATE_CURRENT always yields the same PendingIntent, so
	    // AlarmManager swaps out the earlier alarm on each launch rather than adding another.
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

	    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

	    // RTC_WAKEUP wakes the device at the wall-clock time, and the interval of 1000*60*60*24 ms
	    // equals 86,400,000, one day.
	    am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 
	        1000*60*60*24, pendingIntent);

		
	 	}
	
	/**
	 * Same banner-with-fallback flow as in the other activities, using a 320x50 banner.
	 */
	private void addBanner() { 

		// do a banner ad request and add it to your view
		final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		adView = new AdView(MainMenu.this,"YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);
		adViewContainer.addView(adView);
		adView.loadAd();
		// Register a callback to know about the status of the ad every time a new ad is requested.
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
		       public void onAdClicked(Ad ad) {
		       }
		   });
		}
}
