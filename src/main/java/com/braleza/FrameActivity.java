/*
 * Lets the user pick a gallery image, show it in a touch-movable CollageView inside the frame
 * layout, rotate it in 90-degree steps, and save a snapshot of the whole screen to MediaStore.
 * After saving, it opens ShareImage with the saved image's URI. The picked bitmap, the view and
 * the rotation angle are static fields, so RotateBitmap needs initUi to have set img and a pick to
 * have set yourSelectedImage first. The progress dialog shown by initUi is dismissed only from the
 * interstitial's load or error callbacks, so the interstitial is built before that dialog exists
 * and loaded after it. Banner views come from the Facebook ads SDK, with AdUtils tried in the same
 * container when a banner fails.
 */
package com.braleza;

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

public class FrameActivity  extends  Activity{
	 	/**
	 	 * Request code matched in onActivityResult for the ACTION_GET_CONTENT pick started by the
	 	 * add button.
	 	 */
	 	private static final int SELECT_PHOTO = 101;
	 	/**
	 	 * Request code for the camera branch of onActivityResult, which accepts either a Bitmap in
	 	 * the "data" extra or a content URI.
	 	 */
	 	private static final int CAMERA_PIC_REQUEST = 1337;
	 	/**
	 	 * Static so that the static RotateBitmap can reach the view set by initUi.
	 	 */
	 	static CollageView img=null;
	    Button add;
	    /**
	     * Holds the unrotated source; each rotation builds a new bitmap from it and leaves this
	     * one unchanged.
	     */
	    static Bitmap yourSelectedImage=null;
	    /**
	     * Cumulative angle added to on each rotate, so three taps give 90, 180 and then 270
	     * applied to the source.
	     */
	    static int degrees=0;
	    private static String imageUrl;
	    ProgressDialog dialog;
	    AdView adview;
	    private InterstitialAd facebookInterstitial;
	  
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	  
	        // Disable the title bar
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.activity_main);
	        
	        // The interstitial listener reads dialog only when a callback fires, and loadAd below
	        // runs after initUi has created that dialog.
	        initAds();
			initUi();
			
			facebookInterstitial.loadAd();
			
			
	    	// A banner is placed here, and addBanner below adds a second AdView to the same
	    	// container, that one with a fallback listener.
	    	RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
	    	AdView adView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);
	    	adViewContainer.addView(adView);
	    	adView.loadAd();
	    	
	    	add =(Button)findViewById(R.id.add);
	    	 add.setOnClickListener(new Button.OnClickListener() {
				   public void onClick(View arg0) {
					    // Any app that can return an image content URI may answer; the result
					    // comes back under SELECT_PHOTO.
					    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				        intent.setType("image/*");
				        startActivityForResult(intent, SELECT_PHOTO);
				  
				   }
				  });
	    	 // Failures from addBanner are printed rather than thrown, so the activity still
	    	 // finishes onCreate.
	    	 try {
				addBanner();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	
	    }
	    
	    private void initUi() {
			img = (CollageView) findViewById(R.id.frame);
	    	img.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					 return true;
				}
			});
        	// A view keeps one touch listener, so this replaces the always-consuming one set above
        	// and MultiTouchListener gets the image's touches.
        	img.setOnTouchListener(new MultiTouchListener());
        	
			// Indeterminate and with no title; it stays up until the interstitial either loads or
			// fails.
			dialog = ProgressDialog.show(FrameActivity.this,
		    	    "", "Loading frames goodies...", true);
	  
	    	final Button rotate =(Button)findViewById(R.id.rotate);
	    	rotate.setOnClickListener(new Button.OnClickListener() {
				   public void onClick(View arg0) {
					   // RotateBitmap reads the bitmap's size, so it runs only after an image has
					   // been picked.
					   if(yourSelectedImage != null)
					   RotateBitmap();
				   }
				  });
	    	 final Button save=(Button)findViewById(R.id.save);
		     save.setOnClickListener(new Button.OnClickListener() {
		   	  public void onClick(View arg0) {
		   	   
		   	   if(yourSelectedImage != null){
		   		 // The content view covers the whole activity, so the buttons are hidden first to
		   		 // keep them out of the saved picture and shown again after the insert.
		   		 final View v =  findViewById(android.R.id.content);
		   		 save.setVisibility(View.INVISIBLE);
		   		 rotate.setVisibility(View.INVISIBLE);
		   		 add.setVisibility(View.INVISIBLE);
		   	   v.getDrawingCache();  
		          // With the cache enabled, getDrawingCache renders the view into a bitmap, and
		          // insertImage stores it in the gallery under a random UUID title.
		          v.setDrawingCacheEnabled(true); 
		        String imgSaved = MediaStore.Images.Media.insertImage(
		   	       getContentResolver(), v.getDrawingCache(),
		   	       UUID.randomUUID().toString()+".png", "frame");

		   	   
		   	   // insertImage returns the new image's content URI as a string, or null if the
		   	   // insert failed.
		   	   if (imgSaved!=null) {
		   	        // saved OK
		   		   Toast.makeText(getApplicationContext(),"Frame saved to Gallery!",Toast.LENGTH_SHORT).show();
		   		   imageUrl=imgSaved;
                   // ShareImage reads this "url" extra and resolves it to a file path for its
                   // preview.
                   Intent intent = new Intent(FrameActivity.this, ShareImage.class);
                   intent.putExtra( "url", imageUrl );
                   startActivity(intent);
		   	        } else {
		   	        // save error
		   	        Toast unsavedToast = Toast.makeText(getApplicationContext(),
		   	               "Oops! Image could not be saved.", Toast.LENGTH_SHORT);
		   	     unsavedToast.show();
		   	       }
		   	  save.setVisibility(View.VISIBLE);
		   	  rotate.setVisibility(View.VISIBLE);
		   	  add.setVisibility(View.VISIBLE);
		   	  // Frees the snapshot so the next save renders the current layout again.
		   	  v.destroyDrawingCache();
		      new AdmobId(FrameActivity.this);
				// define a handler to show the AdMob ad
				Handler handler = new Handler(); 
				// Three seconds after a save, the app rater and another AdmobId run on the main
				// thread.
				handler.postDelayed(new Runnable() { 
				     public void run() { 
				    	 AppRater.app_launched(FrameActivity.this);
						  new AdmobId(FrameActivity.this);
				     } 
				}, 3000);
				  
		   	} 
		   	  }
		    });
	    }
	    
	    /**
	     * Builds the interstitial, which is shown as soon as it loads; both load and error dismiss
	     * the progress dialog, and error also creates an AdmobId.
	     */
	    private void initAds() {
				// create the interstitial
				String facebookId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
				facebookInterstitial = new InterstitialAd(FrameActivity.this, facebookId);
				facebookInterstitial.setAdListener(new InterstitialAdListener() {
					
					@Override
					public void onInterstitialDisplayed(Ad arg0) {}
					
					@Override
					public void onInterstitialDismissed (Ad arg0) {}
					
					@Override
					public void onError (Ad arg0, AdError arg1) {
						
						   new AdmobId(FrameActivity.this);
						// dismiss our progress dialog
						if (FrameActivity.this.dialog!=null&&FrameActivity.this.dialog.isShowing()){
							FrameActivity.this.dialog.dismiss();
						}
						
					}
					
					@Override
					public void onAdLoaded(Ad arg0) {
						
						// dismiss our progress dialog
						if (dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						 facebookInterstitial.show();
					}
					
					// Must be implemented as part of the InterstitialAdListener
					@Override
					public void onAdClicked(Ad arg0) {}
				});
			
			}
			  
	    /**
	     * Scale factors are target over source size: 200x100 to 400x50 gives 2.0 and 0.5;
	     * filtering is off, so pixels are sampled rather than smoothed.
	     */
	    public Bitmap getResizedBitmap (Bitmap bm, int newWidth, int newHeight) {
	        int width = bm.getWidth();
	        int height = bm.getHeight();
	        float scaleWidth = ((float) newWidth) / width;
	        float scaleHeight = ((float) newHeight) / height;
	        // create a matrix for the manipulation
	        Matrix matrix = new Matrix();
	        // resize the bit map
	        matrix.postScale(scaleWidth, scaleHeight);
	        // recreate the new Bitmap
	        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0,
	                                  width, height, matrix, false);
	       return resizedBitmap;}
	    
	
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	  
	        switch(requestCode) { 
	        case SELECT_PHOTO:
	        	new AdmobId(FrameActivity.this);
	        	 if (resultCode == Activity.RESULT_OK) {
	                 try {
	                  // openInputStream throws FileNotFoundException, an IOException, for a URI it
	                  // cannot open; decodeStream returns null for data it cannot decode.
	                  final Uri imageUri = data.getData();
	                  final InputStream imageStream = getContentResolver().openInputStream(imageUri);
	                   yourSelectedImage = BitmapFactory.decodeStream(imageStream);
	                   imageStream.close();
	                  
	                 } catch (IOException e) {
	                  e.printStackTrace();
	                 }
	                 
	                 // A new pick starts unrotated, so its first rotate turns it 90 degrees.
	                 degrees = 0;
	                 img.setImageBitmap(yourSelectedImage); 
	        	 }
	        break;
	        case CAMERA_PIC_REQUEST:
	        	new AdmobId(FrameActivity.this);
	        	   if(resultCode==Activity.RESULT_OK  ) { 
	        		                  
	        		  // With no URI in the result, the picture is read as a Bitmap from the "data"
	        		  // extra.
	        		  if(data.getData()==null){
	        			     yourSelectedImage = (Bitmap)data.getExtras().get("data");
	        			  
	        			 }else{
	        		try {
	        			yourSelectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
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
	     * Rotates the source by the whole accumulated angle, not the last shown bitmap, with
	     * filtering on; a 400x300 source at 90 degrees becomes 300x400.
	     */
	    public static void RotateBitmap() {
	        degrees +=90;
	 
	        Matrix matrix = new Matrix();
	        matrix.postRotate(degrees);
	        img.setImageBitmap(Bitmap.createBitmap(yourSelectedImage,0,0,yourSelectedImage.getWidth(), yourSelectedImage.getHeight(), matrix, true));
	         
	    }
	    
	    
	    private void addBanner() {
			RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
			adview = new AdView(FrameActivity.this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);
			adViewContainer.addView(adview);
			adview.loadAd();
			
			// Set an AdListener for the AdView
			adview.setAdListener(new AdListener() {
				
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
					// When the Facebook banner fails, AdUtils tries its banner in the same
					// container; any exception is only printed.
					try {
						AdUtils.addAdmobBanner(FrameActivity.this,adViewContainer);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		
		}
       
}
