/*
 * Shows the saved image by turning its media-store URI into a file path and decoding that file.
 * The share button sends the same URI through an ACTION_SEND chooser, with HTML text linking to
 * the app's store page. An interstitial is loaded and shown as soon as it arrives, and a
 * 90-pixel-high banner falls back to AdMob on error.
 */
package com.mellarix;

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
import android.view.View.OnClickListener;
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

	private InterstitialAd facebookInterstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);

		// FrameActivity fills "url" with the string returned by insertImage.
		String imgUrl = null;
		if (getIntent().hasExtra("url")) {
			imgUrl = getIntent().getExtras().getString("url");
		}

		Log.d("TAG", "img url is " + imgUrl);

		img = (ImageView) findViewById(R.id.imageView1);
		final Uri myUri = Uri.parse(imgUrl);
		// The URI is resolved to a file path through the DATA column; decodeFile returns null if
		// that path cannot be read, which leaves the view empty.
		String url = getRealPathFromURI(this, myUri);
		Bitmap bmp = BitmapFactory.decodeFile(url);
		img.setImageBitmap(bmp);
		Button share = (Button) findViewById(R.id.share);
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				// The type is set again below to image/*; only the last setType call takes
				// effect.
				sharingIntent.setType("text/plain");
				// The content URI itself is shared, not the resolved file path.
				sharingIntent.putExtra(Intent.EXTRA_STREAM, myUri);
				String link_val = "market://details?id="
						+ getApplicationContext().getPackageName();
				// Builds an anchor to this package's store details page; Html.fromHtml turns it
				// into styled text with the link.
				String temp = "<a href=\"" + link_val + "\">"
						+ getApplicationContext().getString(R.string.app_name)
						+ "</a>";
				sharingIntent.putExtra(Intent.EXTRA_TEXT,
						Html.fromHtml("Check out this beautyfull frame made with "
								+ temp));
				sharingIntent.setType("image/*");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
						"My lovely frame");
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});
		initAds();
		addBanner();

	}
	
	private void initAds() {
		String facebookInterstialId = "YOUR_INTERSTITIAL_PLACEMENT_ID";
		facebookInterstitial = new InterstitialAd(this, facebookInterstialId);
		facebookInterstitial.setAdListener(new InterstitialAdListener() {

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onAdLoaded(Ad ad) {
				// No progress dialog is used here, so a loaded ad is shown right away.
				facebookInterstitial.show();
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				new AdmobId(
						ShareImage.this);
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {

			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}
		});
		facebookInterstitial.loadAd();
	}

	/**
	 * Queries only the DATA column for the URI, moves to the first row and returns that row's
	 * path. The finally block closes the cursor whether the lookup returns or throws.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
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

	/**
	 * Uses a 90-pixel-high banner; on error, AdUtils puts an AdMob banner into the same container.
	 */
	private void addBanner() {
		final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer); 
		adView = new AdView(ShareImage.this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);

		adViewContainer.addView(adView);

		adView.loadAd();
		adView.setAdListener(new AdListener() {

			@Override
			public void onError(Ad arg0, AdError arg1) {
				// Fall back to an AdMob banner
				try {
					AdUtils.addAdmobBanner(ShareImage.this,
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
