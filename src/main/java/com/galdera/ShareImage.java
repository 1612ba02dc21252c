/*
 * Displays the image that FrameActivity saved and lets the user share it. The content URI arrives
 * in the "url" extra and is resolved to a file path through the media store's DATA column. The
 * file at that path is decoded and shown. The share button sends that URI with a store link to
 * this app, and an interstitial and a banner ad load at startup.
 */
package com.galdera;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		// Stays null unless the starting intent carries "url", which FrameActivity sets to the
		// insertImage result.
		String imgUrl = null;
		if (getIntent().hasExtra("url")) {
			imgUrl = getIntent().getExtras().getString("url");
		}
		Log.d("TAG", "img url is " + imgUrl);
		img = (ImageView) findViewById(R.id.imageView1);
		final Uri myUri = Uri.parse(imgUrl);
		// The image is decoded from the file path found in the media store rather than read
		// through the content URI.
		String url = getRealPathFromURI(this,myUri );
		Bitmap bmp = BitmapFactory.decodeFile(url);
		img.setImageBitmap(bmp);
		Button share = (Button) findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, myUri);
				String link_val = "market://details?id="
						+ getApplicationContext().getPackageName();

				String body = "<a href=\"" + link_val + "\">"
						+ getApplicationContext().getString(R.string.app_name)
						+ "</a>";
				// Html.fromHtml gives back a Spanned, in which the app name keeps its link to the
				// store page.
				sharingIntent.putExtra(Intent.EXTRA_TEXT,
						Html.fromHtml("Check out this beautyfull frame made with " + body));
				sharingIntent.setType("image/*");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My lovely frame");
				// createChooser shows the app picker titled "Share via" every time, even when the
				// user has set a default app.
				startActivity(Intent.createChooser(sharingIntent, "Share via"));

			}
		});
		initAds();
		addBanner();

	}

	private InterstitialAd facebookInterstitial;

	/**
	 * Unlike the other screens, no progress dialog waits on this interstitial; it is shown once
	 * loaded, and an AdmobId is built on error.
	 */
	private void initAds() {
		String facebookId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
		facebookInterstitial = new InterstitialAd(this, facebookId);
		facebookInterstitial.setAdListener(new InterstitialAdListener() {

			@Override
			public void onAdClicked(Ad arg0) {

			}

			@Override
			public void onAdLoaded(Ad arg0) {

				facebookInterstitial.show();

			}

			@Override
			public void onError(Ad arg0, AdError arg1) {
				new AdmobId(ShareImage.this);
			}

			@Override
			public void onInterstitialDismissed(Ad arg0) {
			}

			@Override
			public void onInterstitialDisplayed(Ad arg0) {
			}
		});
		facebookInterstitial.loadAd();
	}

	/**
	 * Queries only the DATA column for the URI and reads the first row. getColumnIndexOrThrow
	 * throws IllegalArgumentException if the provider lacks that column. The finally block closes
	 * the cursor on return and on exception alike.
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

			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Uses a 90-pixel-high banner, unlike the 320x50 ones elsewhere, and falls back to
	 * AdUtils.addAdmobBanner in the same container on error.
	 */
	private void addBanner() {
		final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer); // get the view by id
		adView = new AdView(ShareImage.this, "FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90); // add your placement id in the given String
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
