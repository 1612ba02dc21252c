/*
 * Lets the user load a gallery image into a CollageView that takes multi-touch gestures, rotate it
 * in 90-degree steps, then save the whole screen as a PNG in the media store and open ShareImage
 * with the saved image's content URI. The view, the unrotated source bitmap and the rotation angle
 * live in static fields, so the static RotateBitmap works only after initUi has set img and a
 * picture has been loaded. onCreate must call initAds before loading the interstitial because
 * initAds creates it. The progress dialog shown in initUi is dismissed by the interstitial
 * listener when the ad loads or fails.
 */
package com.torrorio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.util.AdmobId;
import com.util.CollageView;
import com.util.MultiTouchListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class FrameActivity extends Activity{
	/**
	 * Request codes let onActivityResult tell which launched activity returned, so the two values
	 * must differ.
	 */
	private static final int CAMERA_PIC_REQUEST = 1337;
	private static final int SELECT_PHOTO = 101;
	/**
	 * Holds the content URI string returned by the last successful save, which is passed to
	 * ShareImage as the "url" extra.
	 */
	private static String imageUrl;
	/**
	 * These are static so that the static RotateBitmap can reach them; yourSelectedImage stays the
	 * unrotated source while img shows the rotated copy.
	 */
	static CollageView img = null;
	static Bitmap yourSelectedImage = null;
	/**
	 * This is the total angle applied to the image as first loaded, not a step. Each press adds
	 * 90, so the image shows 90, 180, 270, 360 and so on. The value is reset when a new image
	 * is picked.
	 */
	static int degrees = 0;
	Button add;
	AdView adview;
	ProgressDialog dialog ;
	//-------------Facebook Ads
	private com.facebook.ads.InterstitialAd facebookInterstitial; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
			// This must run before facebookInterstitial.loadAd() below, because initAds is what
			// assigns that field; without it the call would throw a NullPointerException.
			initAds();
		
		initUi();
		
		// Whether the load succeeds or fails, the listener set in initAds dismisses the progress
		// dialog that initUi opened.
		facebookInterstitial.loadAd();		
		RelativeLayout adViewContainer = (RelativeLayout)findViewById(R.id.adViewContainer);
		
		//Add facebook banner
		com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);
		   // Add the ad view to your activity layout
		   adViewContainer.addView(adView);
		   // Request an ad
		   adView.loadAd();
		
		
	    add = (Button) findViewById(R.id.add);

		add.setOnClickListener(new View.OnClickListener() {            
		    @Override
		    public void onClick(View v) {
		        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		        intent.setType("image/*");
		        startActivityForResult(intent, SELECT_PHOTO);
		    }
		});
		
		// Any exception from building the banner is only printed, so a banner failure does not
		// stop the activity from starting.
		try {
			addBanner();
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}

	private void initUi(){
		// onActivityResult and RotateBitmap both write to this view, so it must be set before
		// either of them runs.
		img = (CollageView) findViewById(R.id.frame);
		img.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) { 
				return true; 
			}
		});
		img.setOnTouchListener(new MultiTouchListener());
		// The dialog is indeterminate and cannot be cancelled, so it stays up until an
		// interstitial callback dismisses it.
		dialog = ProgressDialog.show(FrameActivity.this, "", 
	            "Loading frames goodies...", true);
		final Button rotate = (Button) findViewById(R.id.rotate);

		rotate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {    
				// RotateBitmap reads the source bitmap's size, so presses are ignored until an
				// image has been loaded.
				if(yourSelectedImage != null)
					RotateBitmap();		
			}

		});
		final Button save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {  
				if(yourSelectedImage!=null){
					// The root content view holds the whole activity layout, so the save captures
					// everything on screen; the three buttons are hidden first so they do not
					// appear in the capture, and they are shown again afterwards.
					View v = findViewById(android.R.id.content);
					save.setVisibility(View.INVISIBLE);
					rotate.setVisibility(View.INVISIBLE);
					add.setVisibility(View.INVISIBLE);
					v.getDrawingCache();
			        v.setDrawingCacheEnabled(true);

			        // insertImage returns the new item's content URI as a string, or null if it
			        // fails; the random UUID title gives every save a different name.
			        String imgSaved = MediaStore.Images.Media.insertImage(
			                   getContentResolver(), v.getDrawingCache(), UUID.randomUUID().toString()+".png", "frame");

					if(imgSaved!=null){
			            Toast savedToast = Toast.makeText(getApplicationContext(), 
			                    "Frame saved to Gallery!", Toast.LENGTH_SHORT);
			            savedToast.show();
			            imageUrl = imgSaved;
			            Intent intent = new Intent(FrameActivity.this, ShareImage.class);
			            intent.putExtra("url", imageUrl);
			            startActivity(intent);
			        }
					else{
			            Toast unsavedToast = Toast.makeText(getApplicationContext(), 
			                    "Oops! Image could not be saved.", Toast.LENGTH_SHORT);
			            unsavedToast.show();
			        }
					
					save.setVisibility(View.VISIBLE);
					rotate.setVisibility(View.VISIBLE);
					add.setVisibility(View.VISIBLE);
					// Releasing the cache frees the captured bitmap, so the next save builds a
					// fresh capture of the current screen.
					v.destroyDrawingCache();
					new AdmobId(FrameActivity.this);
					
					// A Handler created on the UI thread runs the posted task on that same thread,
					// 3000 ms after the save.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
					  @Override
					  public void run() {
						  AppRater.app_launched(FrameActivity.this);
						  new AdmobId(FrameActivity.this);
					  }
					}, 3000);
				}
			}
		});
	}
	
	private void initAds() {
		

			String facebookId = "YOUR_INTERSTITIAL_PLACEMENT_ID";
			facebookInterstitial = new com.facebook.ads.InterstitialAd(this, facebookId);
			
			// If the ad loads, it is shown at once; if loading fails, an AdmobId is built instead.
			// Both paths dismiss the loading dialog if it is still showing.
			facebookInterstitial.setAdListener(new InterstitialAdListener() {
				
				@Override
				public void onInterstitialDisplayed(Ad arg0) {
					
				}
				
				@Override
				public void onInterstitialDismissed(Ad arg0) {
					
				}
				
				@Override
				public void onError(Ad arg0, AdError arg1) {
					
					new AdmobId(FrameActivity.this);
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					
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
		}
		
	
	
	/**
	 * Each axis is scaled on its own, so the aspect ratio can change: for example, 400x200 resized
	 * to 100x100 uses factors 0.25 and 0.5. Filtering is off, so pixels are sampled without
	 * smoothing.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    Matrix matrix = new Matrix();
	    matrix.postScale(scaleWidth, scaleHeight);
	    Bitmap resizedBitmap = Bitmap.createBitmap(
	        bm, 0, 0, width, height, matrix, false);
	    return resizedBitmap;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) { 
		//-----------------------------------------Gallery---------------------------------------
		case SELECT_PHOTO:
			new AdmobId(this);
			if(resultCode == RESULT_OK){  
				
				try {
					// If the stream cannot be decoded, decodeStream returns null, and the rotate
					// and save buttons then do nothing until a decodable image is picked.
					final Uri imageUri = data.getData();
					final InputStream imageStream = getContentResolver().openInputStream(imageUri);
					
					yourSelectedImage  = BitmapFactory.decodeStream(imageStream);
					imageStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Resetting the angle makes the first rotation of a newly picked image turn it by
				// 90 degrees.
				degrees = 0;
				img.setImageBitmap(yourSelectedImage);
				
				}
			break;
		// ------------------------------------------Camera-------------------------------------------
		case CAMERA_PIC_REQUEST:
			new AdmobId(this);
			if(resultCode == RESULT_OK){  
				// With no result URI, the picture is read from the "data" extra; otherwise the
				// full bitmap is loaded from the returned URI.
				if(data.getData() == null)
				{
					yourSelectedImage = (Bitmap)data.getExtras().get("data");
				}
				else
				{
					try {
						yourSelectedImage  = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				img.setImageBitmap(yourSelectedImage);   
			}
			break;
		}
	}

	/**
	 * The rotation is always applied to the untouched source bitmap, never to the one on screen,
	 * so quality does not degrade across presses. For example, the third press sets degrees to 270
	 * and makes a single 270-degree copy, with width and height swapped and filtering on.
	 */
	public static void RotateBitmap() {
		degrees+=90;
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		img.setImageBitmap(Bitmap.createBitmap(yourSelectedImage, 0, 0, yourSelectedImage.getWidth(), yourSelectedImage.getHeight(), matrix, true));
	}
	
	/**
	 * Adds a banner to the ad container; if the banner reports an error, AdUtils.addAdmobBanner
	 * fills the same container instead, and any exception it throws is only printed.
	 */
	private void addBanner() {
		RelativeLayout adViewContainer = (RelativeLayout)findViewById(R.id.adViewContainer);	
		adview = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);
		adViewContainer.addView(adview);
		adview.loadAd();
		
		adview.setAdListener(new AdListener() {
			
			@Override
			public void onError(Ad arg0, AdError arg1) {
				
				try {
					AdUtils.addAdmobBanner(FrameActivity.this, adViewContainer);
					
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
