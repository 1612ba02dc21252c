/*
 * Lets the user pick an image, shows it in a touch-driven CollageView laid over the frame layout,
 * rotates it in 90-degree steps, and saves a capture of the whole screen to the gallery before
 * passing its URI to ShareImage. onCreate sets up the interstitial listener, then builds the UI
 * (which opens the loading dialog), then starts the interstitial load, so the dialog already
 * exists when the ad callbacks dismiss it. The picked bitmap, the view and the rotation angle are
 * static fields, shared by onActivityResult and the static RotateBitmap.
 */
package com.fenbetro;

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

@SuppressWarnings("deprecation")
public class FrameActivity extends Activity {
	private InterstitialAd facebookInterstitial;
	/**
	 * Static so that the static RotateBitmap can reach the view without an activity instance.
	 */
	static CollageView img = null;
	/**
	 * The unrotated source image; every rotation starts again from this bitmap, and the rotate and
	 * save buttons do nothing while it is null.
	 */
	static Bitmap yourSelectedImage = null;
	/**
	 * Request codes that onActivityResult uses to tell which kind of result has come back.
	 */
	private final static int SELECT_PHOTO = 101;
	private final static int CAMERA_PIC_REQUEST = 1337;
	/**
	 * Grows by 90 on each rotate and is reset when a new image is picked.
	 */
	static int degrees = 0;
	/**
	 * Content URI string returned by the last successful save, passed to ShareImage under the
	 * "url" extra.
	 */
	private static String imageUrl;
	Button add;
	ProgressDialog dialog;
	AdView adview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		initAds();
		initUi();

		// The load starts only after initUi has created the dialog, because both ad callbacks
		// dismiss it.
		facebookInterstitial.loadAd();
		RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		AdView adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);
		adViewContainer.addView(adView);
		adView.loadAd();

		add = (Button) findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
				photoPickerIntent.setType("image/*");
				startActivityForResult(photoPickerIntent, SELECT_PHOTO);

			}
		});
		// Any exception thrown while building the banner is printed instead of ending onCreate.
		try{
			addBanner();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void initUi() {
		img = (CollageView) findViewById(R.id.frame);

		img.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		img.setOnTouchListener(new MultiTouchListener());

		// Indeterminate dialog that stays up until the interstitial either loads or fails.
		dialog = ProgressDialog.show(this, "", "Loading frames goodies...",
				true);

		final Button rotate = (Button) findViewById(R.id.rotate);
		rotate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (yourSelectedImage != null) {
					RotateBitmap();
				}

			}
		});

		final Button save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (yourSelectedImage != null) {

					View v = FrameActivity.this.findViewById(android.R.id.content);
					// The buttons are hidden so that they are left out of the captured screen
					// image.
					save.setVisibility(View.INVISIBLE);
					rotate.setVisibility(View.INVISIBLE);
					add.setVisibility(View.INVISIBLE);

					// if drawing cache has not been previously created call
					// this function
					v.getDrawingCache();
					v.setDrawingCacheEnabled(true);

					// Writes the cached bitmap of the content view to the media store and returns
					// its URI string, or null if the insert failed; a random UUID keeps the names
					// of repeated saves distinct.
					String imgSaved = MediaStore.Images.Media.insertImage(
							getContentResolver(), v.getDrawingCache(),
							UUID.randomUUID().toString() + ".png", "frame");

					if (imgSaved != null) {
						Toast.makeText(getApplicationContext(),
								"Frame saved to Gallery!", Toast.LENGTH_SHORT).show();

						imageUrl = imgSaved;
						Intent i = new Intent(FrameActivity.this,
								ShareImage.class);
						i.putExtra("url", imageUrl);
						startActivity(i);

					} else {
						Toast unsavedToast = Toast.makeText(
								getApplicationContext(),
								"Oops! Image could not be saved.",
								Toast.LENGTH_SHORT);
						unsavedToast.show();
					}

					// The buttons come back whether or not the save worked.
					save.setVisibility(View.VISIBLE);
					rotate.setVisibility(View.VISIBLE);
					add.setVisibility(View.VISIBLE);
					v.destroyDrawingCache();
					new AdmobId(FrameActivity.this);
					final Handler handler = new Handler();
					// After 3000 ms, calls AppRater.app_launched and constructs another AdmobId on
					// the main thread.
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
	
	/**
	 * The listener shows the interstitial as soon as it loads; on an error it constructs an
	 * AdmobId instead, and both paths close the loading dialog.
	 */
	private void initAds() {

		String facebookId = "YOUR_INTERSTITIAL_PLACEMENT_ID";
		
		facebookInterstitial = new InterstitialAd(this, facebookId);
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
				new AdmobId(FrameActivity.this);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onInterstitialDismissed(Ad arg0) {
			}

			@Override
			public void onInterstitialDisplayed(Ad arg0) {
			}
		});

	}

	/**
	 * Scales by an independent factor on each axis, e.g. 400x200 to 200x200 gives factors 0.5 and
	 * 1.0, so the image is squeezed only horizontally.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {

		int width = bm.getWidth();

		int height = bm.getHeight();

		float scaleWidth = ((float) newWidth) / width;

		float scaleHeight = ((float) newHeight) / height;

		// create a matrix for the manipulation

		Matrix matrix = new Matrix();

		// resize the bit map

		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap

		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);

		return resizedBitmap;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case SELECT_PHOTO:
			new AdmobId(this);

			if (resultCode == RESULT_OK) {
				try {
					final Uri imageUri = data.getData();
					final InputStream imageStream = getContentResolver()
							.openInputStream(imageUri);
					// decodeStream returns null for data it can't decode, which leaves the null
					// guards on rotate and save in effect.
					yourSelectedImage = BitmapFactory.decodeStream(imageStream);
					imageStream.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
				// Resetting the angle means the first rotate of a newly picked image turns it by
				// 90.
				degrees = 0;
				img.setImageBitmap(yourSelectedImage);
			}
			break;

		case CAMERA_PIC_REQUEST:
			new AdmobId(this);

			if (resultCode == RESULT_OK) {

				// With no data URI, the bitmap is read from the "data" extra; otherwise it is
				// loaded from the returned URI.
				if (data.getData() == null) {
					yourSelectedImage = (Bitmap) data.getExtras().get("data");
				} else {
					try {
						yourSelectedImage = MediaStore.Images.Media.getBitmap(
								this.getContentResolver(), data.getData());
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
	 * The angle adds up and is applied to the original bitmap each time, not to the shown one:
	 * after three clicks degrees is 270, so the source is rotated by 270 in a single step.
	 * Filtering is on to smooth the result.
	 */
	public static void RotateBitmap() {

		degrees = degrees + 90;

		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);

		Bitmap bmp = Bitmap.createBitmap(yourSelectedImage, 0, 0,
				yourSelectedImage.getWidth(), yourSelectedImage.getHeight(),
				matrix, true);
		img.setImageBitmap(bmp);

	}
	
	/**
	 * Loads a Facebook banner into the container; if it fails to load, AdUtils.addAdmobBanner
	 * fills the same container, and any exception from that call is printed.
	 */
	private void addBanner() { 

		final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		adview = new AdView(FrameActivity.this,"YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);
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
		       public void onAdClicked(Ad ad) {
		       }
		   });
		}
	
}
