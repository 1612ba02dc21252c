/*
 * Shows the frame that FrameActivity saved, identified by the "url" extra, and shares it through a
 * chooser together with a linked store message. onCreate turns the content URI into a file path
 * through the media store, decodes that file into the ImageView, and then starts the interstitial
 * and banner ads.
 */
package com.fenbetro;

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

public class ShareImage extends Activity{
	ImageView img;
	private InterstitialAd facebookInterstitial;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		// Stays null if the extra is absent; FrameActivity always sets it.
		String imgUrl = null;
		if(this.getIntent().hasExtra("url")){
			imgUrl = this.getIntent().getExtras().getString("url");
		}
		Log.d("TAG", "img url is "+imgUrl);

		img = (ImageView)findViewById(R.id.imageView1);
		final Uri myUri = Uri.parse(imgUrl);
		// The media-store URI gets resolved to a file path so that BitmapFactory.decodeFile can
		// read it.
		String url=getRealPathFromURI(this, myUri);
		Bitmap bmp = BitmapFactory.decodeFile(url);
		img.setImageBitmap(bmp);

		Button share = (Button) findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// The saved content URI itself is shared as the stream, not the resolved file
				// path.
				sharingIntent.putExtra(Intent.EXTRA_STREAM, myUri);
				String link_val = "market://details?id=" +getApplicationContext().getPackageName();
				// Builds a link from the app name to its store page, with the store details URI
				// built from this app's package name.
				String body="<a href=\""+link_val+"\">"+getApplicationContext().getString(R.string.app_name)+"</a>";
				// Html.fromHtml returns a Spanned, in which the app name keeps its link to the
				// store page.
				sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Check out this beautyfull frame made with "+body));
				// This replaces the text/plain type set earlier, so the chooser offers apps that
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

		String facebookId = "YOUR_INTERSTITIAL_PLACEMENT_ID";
		
		facebookInterstitial = new InterstitialAd(this, facebookId);
		// Shows the interstitial the moment it loads; on an error an AdmobId is constructed
		// instead.
		facebookInterstitial.setAdListener(new InterstitialAdListener() {

			@Override
			public void onAdClicked(Ad arg0) {}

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
	 * Reads the DATA column (the file path) from the first row of the query; the finally block
	 * closes the cursor whether the read succeeds or throws.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try { 
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
			// getColumnIndexOrThrow throws IllegalArgumentException if the provider returns no
			// DATA column.
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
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
		// This screen uses the 90-pixel-high banner size rather than 320x50.
		adView = new AdView(ShareImage.this,"YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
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
		       public void onAdClicked(Ad ad) {
		       }
		   });
		}

}
