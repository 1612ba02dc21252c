/*
 * Shows the image that FrameActivity saved and lets the user share it. The MediaStore URI string
 * arrives in the "url" extra; getRealPathFromURI queries its DATA column for a file path that is
 * decoded for the preview, while the share button sends the URI itself as EXTRA_STREAM with HTML
 * link text and a subject. An interstitial is loaded and shown as soon as it loads, and a
 * height-90 banner tries AdUtils if it fails.
 */
package com.braleza;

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
		// no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_share);
		// Stays null if the "url" extra is missing, and is passed to Uri.parse below as is.
		String imgUrl=null;
		if(getIntent().hasExtra("url")) {
            Bundle extras = getIntent().getExtras();
           imgUrl = extras.getString("url");}
          
		Log.d("TAG", "img url is "+imgUrl);
        img = (ImageView) findViewById(R.id.imageView1);
        // Final so the share listener can attach the same URI it previews.
        final Uri myUri =Uri.parse(imgUrl);
        String url = getRealPathFromURI(ShareImage.this,myUri);
        // decodeFile returns null when the path is null or the file cannot be decoded, and the
        // ImageView then shows nothing.
        Bitmap bmp = BitmapFactory.decodeFile(url);
        img.setImageBitmap(bmp);
        Button share = (Button) findViewById(R.id.share);
        share.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				
		        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

		        sharingIntent.setType("text/plain");
		        sharingIntent.putExtra(Intent.EXTRA_STREAM, myUri);
		        // The link uses the app's own package name, so it points at this app's store page;
		        // fromHtml turns the anchor into a Spanned with a link span.
		        String link_val = "market://details?id=" + getApplicationContext().getPackageName();
		        String link_tag = "<a href=\""+link_val+"\">"+getApplicationContext().getString(R.string.app_name)+"</a>";
		        sharingIntent.putExtra(Intent.EXTRA_TEXT,Html.fromHtml("Check out this beautyfull frame made with "+ link_tag));
		        // This overrides the earlier "text/plain", so the chooser offers apps that take the image.
		        sharingIntent.setType("image/*");
		        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
		                      "My lovely frame");
		        // createChooser makes the system show its app picker with this title.
		        startActivity(Intent.createChooser(sharingIntent,"Share via"));
			}
		});
        initAds();
		addBanner();
        
		
	}
	
	  /**
	   * Loads the interstitial right away and shows it on load; no progress dialog is involved
	   * here, and an error only creates an AdmobId.
	   */
	  private void initAds() {
				// create the interstitial
				String facebookId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
				facebookInterstitial = new InterstitialAd(ShareImage.this, facebookId);
				facebookInterstitial.setAdListener(new InterstitialAdListener() {
					
					@Override
					public void onInterstitialDisplayed(Ad arg0) {}
					
					@Override
					public void onInterstitialDismissed (Ad arg0) {}
					
					@Override
					public void onError (Ad arg0, AdError arg1) {
						
						   new AdmobId(ShareImage.this);
						
					}
					
					@Override
					public void onAdLoaded(Ad arg0) {
						facebookInterstitial.show();
					}
					
					// Must be implemented as part of the InterstitialAdListener
					@Override
					public void onAdClicked(Ad arg0) {

					}
				});
				facebookInterstitial.loadAd();
			
			}
			  
	    /**
	     * Asks the content resolver for just the DATA column and returns its value from the first
	     * row; the finally block closes the cursor both on return and on any exception.
	     */
	    public String getRealPathFromURI(Context context, Uri contentUri) {
	        Cursor cursor = null;
	        try { 
	            String[] proj = { MediaStore.Images.Media.DATA };
	            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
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
	     * Same fallback pattern as the other screens, but with the taller height-90 banner size.
	     */
	    private void addBanner() {
			final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
			adView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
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
						AdUtils.addAdmobBanner(ShareImage.this,adViewContainer);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		
		}
}
