/*
 * Shows the image saved by FrameActivity and lets the user send it through a chooser, together
 * with a store link to this app. The content Uri arrives as the "url" extra. getRealPathFromURI
 * turns it into a file path through MediaStore so that the bitmap can be decoded from the file. An
 * interstitial is loaded and shown as soon as it is ready, and a 90-pixel-tall banner falls back
 * to AdUtils on error.
 */
package com.quanovia;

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
	private InterstitialAd facebookInterstitial;
	AdView adView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		String imgUrl = null;

		if (this.getIntent().hasExtra("url")) {
			imgUrl = this.getIntent().getExtras().getString("url");
		}

		Log.d("TAG", "img url is " + imgUrl);

		img = (ImageView) findViewById(R.id.imageView1);
		final Uri myUri = Uri.parse(imgUrl);
		// The image is read by file path rather than through the resolver, so this relies on
		// MediaStore having filled the DATA column.
		String url = getRealPathFromURI(this, myUri);
		Bitmap bmp = BitmapFactory.decodeFile(url);
		img.setImageBitmap(bmp);
		Button start_share = (Button) findViewById(R.id.share);
		start_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// EXTRA_STREAM carries the content Uri itself, not the file path, so receiving
				// apps read the image through their resolver.
				sharingIntent.putExtra(Intent.EXTRA_STREAM, myUri);
				final String link_val = "market://details?id="
						+ getApplicationContext().getPackageName();
				final String apk_download_link = "<a href=\"" + link_val + "\">"
						+ getApplicationContext().getString(R.string.app_name)
						+ "</a>";
				// Html.fromHtml returns styled text, in which the app name keeps its link to the
				// store page.
				sharingIntent.putExtra(Intent.EXTRA_TEXT,
						Html.fromHtml("Check out this beautyfull frame made with "
								+ apk_download_link));
				// This replaces the text/plain type set above, so the chooser lists apps that
				// accept images.
				sharingIntent.setType("image/*");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My lovely frame");
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});

		initAds();

		addBanner();
	}

	private void initAds() {
		String facebookId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
		facebookInterstitial = new InterstitialAd(this, facebookId);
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
		// Loading starts here, right after the listener is set; this screen shows no progress
		// dialog while it waits.
		facebookInterstitial.loadAd();

	}

	/**
	 * Queries only the DATA column for the given Uri and returns that column's value from the
	 * first row. The cursor is closed in the finally block on a normal return and on any
	 * exception.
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

	private void addBanner() {

		final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		adView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
				AdSize.BANNER_HEIGHT_90);
		adViewContainer.addView(adView);
		adView.loadAd();

		adView.setAdListener(new AdListener() {

			@Override
			public void onError(Ad ad, AdError arg1) {
				try {
					// When the banner fails, the same container receives a replacement from
					// AdUtils.addAdmobBanner.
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
