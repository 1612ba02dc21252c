/*
 * Shows the image saved by FrameActivity, whose MediaStore content URI arrives as the "url" extra.
 * The URI is turned into a file path by querying its DATA column, and that file is decoded into
 * the ImageView. The share button sends the same URI through a chooser, along with a store link
 * and a subject. An interstitial is shown as soon as it loads, and a 90-high banner is placed in
 * adViewContainer.
 */
package com.pelbevik;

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
	private InterstitialAd facebookInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);

		String imgUrl = null;
		// The URI string is expected in the "url" extra, which FrameActivity sets after a
		// successful save.
		if (getIntent().hasExtra("url")) {
			Bundle extras = getIntent().getExtras();
			imgUrl = extras.getString("url");
		}
		Log.d("TAG", "img url is " + imgUrl);
		img = (ImageView) findViewById(R.id.imageView1);

		// The same Uri is used for the path lookup and, later, as EXTRA_STREAM in the share
		// intent.
		Uri myUri = Uri.parse(imgUrl);

		String url = getRealPathFromURI(ShareImage.this, myUri);

		// decodeFile returns null when the path cannot be decoded, and the ImageView then shows
		// nothing.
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
						+ ShareImage.this.getApplicationContext()
								.getPackageName();
				// The store link is built from the package name and wrapped in an anchor labelled
				// with the app name; Html.fromHtml turns it into styled text for EXTRA_TEXT.
				String body = "<a href=\""
						+ link_val
						+ "\">"
						+ ShareImage.this.getApplicationContext().getString(
								R.string.app_name) + "</a>";
				sharingIntent.putExtra(Intent.EXTRA_TEXT,
						Html.fromHtml("Check out this beautyfull frame made with "
								+ body));
				// The second setType replaces "text/plain"; the intent is sent as an image.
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
		String placement_id = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
		facebookInterstitial = new InterstitialAd(ShareImage.this,
				placement_id);

		facebookInterstitial.setAdListener(new InterstitialAdListener() {

			@Override
			public void onAdClicked(Ad arg0) {

			}

			@Override
			public void onAdLoaded(Ad arg0) {
				// No loading dialog here, so a loaded interstitial is shown right away.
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
		// loadAd runs after the listener is set, so the load result reaches it.
		facebookInterstitial.loadAd();

	}

	/**
	 * Queries only the DATA column of the given URI and returns the value from the first row. The
	 * finally block closes the cursor both on return and on an exception.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			int column_index = cursor.getColumnIndexOrThrow("_data");
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Same fallback as the other screens, but with a banner 90 pixels high.
	 */
	private void addBanner() {
		final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		adView = new AdView(this, "FACEBOOK_BANNER_PLACEMENT_ID",
				AdSize.BANNER_HEIGHT_90);
		adViewContainer.addView(adView);
		adView.loadAd();

		adView.setAdListener(new AdListener() {

			@Override
			public void onError(Ad arg0, AdError arg1) {
				try {
					AdUtils.addAdmobBanner(ShareImage.this, adViewContainer);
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
