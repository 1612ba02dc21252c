/*
 * Shows the image saved by FrameActivity, whose content URI string arrives in the "url" extra, and
 * offers a share button. The URI is turned into a file path through the media store, and that path
 * is decoded for display. Sharing sends an ACTION_SEND chooser with the image stream, a subject
 * and HTML text that links to this app's store page. An interstitial is loaded and shown as soon
 * as it is ready, and a banner falls back to AdUtils.addAdmobBanner if it fails.
 */
package com.torrorio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.util.AdmobId;

public class ShareImage extends Activity {

	ImageView img;
	AdView adView;
	//-------------Facebook Ads
		private com.facebook.ads.InterstitialAd facebookInterstitial; 


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		String imgUrl = null;

		// The extra is the content URI string that MediaStore.Images.Media.insertImage returned in
		// FrameActivity.
		if (getIntent().hasExtra("url")) {
			imgUrl = getIntent().getExtras().getString("url");

		}

		Log.d("TAG", "img url is " + imgUrl);

		img = (ImageView) findViewById(R.id.imageView1);

		final Uri myUri = Uri.parse(imgUrl);
		// decodeFile needs a filesystem path, so the content URI is first resolved through the
		// media store's DATA column.
		String url = getRealPathFromURI(ShareImage.this, myUri);

		// decodeFile returns null if the file cannot be decoded, and the ImageView then stays
		// empty.
		Bitmap bmp = BitmapFactory.decodeFile(url);
		img.setImageBitmap(bmp);

		Button share = (Button) findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent
						.putExtra(Intent.EXTRA_STREAM, myUri);
				// Builds a store deep link to this app's own package, which is wrapped in an
				// anchor around the app name.
				String link_val = "market://details?id="
						+ getApplicationContext().getPackageName();
				String body = "<a href=\"" + link_val + "\">"
						+ getApplicationContext().getString(R.string.app_name)
						+ "</a>";
				// The Spanned keeps the link on the app name.
				sharingIntent.putExtra(Intent.EXTRA_TEXT,
						Html.fromHtml("Check out this beautyfull frame made with "
								+ body));
				sharingIntent.setType("image/*");
				sharingIntent
						.putExtra(Intent.EXTRA_SUBJECT, "My lovely frame");

				// createChooser shows the app picker on every share instead of going straight to a
				// default app.
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});
		initAds();
		addBanner();
		

	}
	
private void initAds() {
		
		

			String facebookId = "YOUR_INTERSTITIAL_PLACEMENT_ID";
			facebookInterstitial = new com.facebook.ads.InterstitialAd(this, facebookId);
			
			// A loaded ad is shown at once; a failed load builds an AdmobId instead.
			facebookInterstitial.setAdListener(new InterstitialAdListener() {
				
				@Override
				public void onInterstitialDisplayed(Ad arg0) {
					
				}
				
				@Override
				public void onInterstitialDismissed(Ad arg0) {
					
				}
				
				@Override
				public void onError(Ad arg0, AdError arg1) {
					
					
					new AdmobId(ShareImage.this);
					
				}
				
				@Override
				public void onAdLoaded(Ad arg0) {
					
					facebookInterstitial.show();
					
				}
				
				@Override
				public void onAdClicked(Ad arg0) {
					
				}
			});
			// Loading starts only after the listener is attached, so its callbacks are received.
			facebookInterstitial.loadAd();
		}

	
	/**
	 * Queries the DATA column for the given URI, moves to the first row and returns that path; the
	 * finally block closes the cursor even when a call inside throws.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null, null,
					null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
private void addBanner() {
		
		RelativeLayout adViewContainer = (RelativeLayout)findViewById(R.id.adViewContainer);	
		// This screen uses the 90-pixel-high banner size rather than the 320x50 banner used on the
		// other screens.
		adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
		adViewContainer.addView(adView);
		adView.loadAd();
		
		adView.setAdListener(new AdListener() {
			
			@Override
			public void onError(Ad arg0, AdError arg1) {
				
				try {
					AdUtils.addAdmobBanner(ShareImage.this, adViewContainer);
					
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
