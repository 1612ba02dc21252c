/*
 * Lets the user pick an image, shows it in the CollageView (which is given a MultiTouchListener),
 * rotates it in 90-degree steps, and saves the whole content view to the gallery before opening
 * ShareImage with the new image's URI. The picked bitmap, the rotation angle and the CollageView
 * are static fields, so RotateBitmap works on whatever onActivityResult last stored. On create, a
 * progress dialog stays up until the interstitial either loads or fails, and banners are loaded
 * into adViewContainer.
 */
package com.pelbevik;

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

public class FrameActivity extends Activity {

	/**
	 * Request codes matched in onActivityResult; the add button starts its picker with
	 * SELECT_PHOTO.
	 */
	private static final int CAMERA_PIC_REQUEST = 1337;
	private static final int SELECT_PHOTO = 101;
	private static String imageUrl;
	static CollageView img = null;

	/**
	 * The unrotated source bitmap; each rotation builds a fresh bitmap from it, not from the one
	 * on screen. A null value makes the rotate and save clicks do nothing.
	 */
	static Bitmap yourSelectedImage = null;
	/**
	 * Cumulative rotation in degrees, growing by 90 per press (90, 180, 270, 360, ...) and reset
	 * to 0 when a new photo is picked.
	 */
	static int degrees = 0;
	AdView adview;
	ProgressDialog dialog;
	Button add;
	private InterstitialAd facebookInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		initAds();
		initUi();

		facebookInterstitial.loadAd();

		RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		AdView adView = new AdView(this, "FACEBOOK_BANNER_PLACEMENT_ID",
				AdSize.BANNER_320_50);
		adViewContainer.addView(adView);
		adView.loadAd();

		add = (Button) findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				startActivityForResult(i, SELECT_PHOTO);
			}
		});
		
		// Errors from addBanner are caught and printed so the activity still finishes starting.
		try {
			addBanner();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	
	private void initUi(){
		img = (CollageView) findViewById(R.id.frame);
		img.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				return true;
			}
		});
		// A view keeps one touch listener, so this replaces the listener set just above.
		img.setOnTouchListener(new MultiTouchListener());

		// Stays up until the interstitial listener dismisses it in onAdLoaded or onError.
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
			public void onClick(View arg0) {

				if (yourSelectedImage != null) {
					// hide the controls so they are not part of the captured screen
					View v = findViewById(android.R.id.content);
					save.setVisibility(View.INVISIBLE);
					rotate.setVisibility(View.INVISIBLE);
					add.setVisibility(View.INVISIBLE);
					v.getDrawingCache();
					// With the cache enabled, the next getDrawingCache returns a bitmap of the
					// content view with the buttons hidden. insertImage stores it under a random
					// UUID name ending in .png.
					v.setDrawingCacheEnabled(true);
					String imgSaved = MediaStore.Images.Media.insertImage(
							getContentResolver(), v.getDrawingCache(), UUID
									.randomUUID().toString()
									+ ".png", "frame");
					// insertImage gives back the new image's content URI as a string, or null when
					// the insert failed; ShareImage receives that string as the url extra.
					if (imgSaved != null) {
						Toast.makeText(
								getApplicationContext(),
								"Frame saved to Gallery!", Toast.LENGTH_SHORT).show();
						imageUrl = imgSaved;

						Intent intent = new Intent(FrameActivity.this,
								ShareImage.class);
						intent.putExtra("url", imageUrl);
						startActivity(intent);
					} else {
						Toast unsavedToast = Toast.makeText(
								getApplicationContext(),
								"Oops! Image could not be saved.",
								Toast.LENGTH_SHORT);
						unsavedToast.show();
					}
					// The controls come back whether or not the save succeeded.
					save.setVisibility(View.VISIBLE);
					rotate.setVisibility(View.VISIBLE);
					add.setVisibility(View.VISIBLE);

					v.destroyDrawingCache();
					new AdmobId(FrameActivity.this);

					// Three seconds after a save, the app-rating check runs and AdmobId is
					// constructed again.
					Handler h = new Handler();
					h.postDelayed(new Runnable() {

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
		String placement_id = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
		facebookInterstitial = new InterstitialAd(FrameActivity.this,
				placement_id);

		facebookInterstitial.setAdListener(new InterstitialAdListener() {

			@Override
			public void onAdClicked(Ad arg0) {

			}

			@Override
			public void onAdLoaded(Ad arg0) {
				// The dialog is closed before the interstitial is shown over the screen.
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
	 * Scales each axis on its own, so the aspect ratio is not kept; for example, 200x100 to
	 * 100x100 gives scales 0.5 and 1.0.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);

		return resizedBitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		Uri selectedImage = null;
		switch (requestCode) {
		case SELECT_PHOTO:
			// AdmobId is constructed on every return from the picker, whatever the resultCode.
			new AdmobId(FrameActivity.this);
			if (resultCode == RESULT_OK) {

				try {
					selectedImage = imageReturnedIntent.getData();
					InputStream imageStream = getContentResolver()
							.openInputStream(selectedImage);
					// decodeStream returns null for data it cannot decode; that null is stored and
					// shown, which leaves rotate and save inactive.
					yourSelectedImage = BitmapFactory
							.decodeStream(imageStream);
					imageStream.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
				// Resetting means the first rotation of a new image turns it 90 degrees.
				degrees = 0;
				img.setImageBitmap(yourSelectedImage);

			}
			break;
		case CAMERA_PIC_REQUEST:
			new AdmobId(FrameActivity.this);
			if (resultCode == RESULT_OK) {
				// without a data URI the camera returns a thumbnail in the extras
				if (imageReturnedIntent.getData() == null) {
					yourSelectedImage = (Bitmap) imageReturnedIntent
							.getExtras().get("data");
				} else {
					try {
						yourSelectedImage = MediaStore.Images.Media.getBitmap(
								getContentResolver(),
								imageReturnedIntent.getData());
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
	 * Rotates the original bitmap by the whole accumulated angle in one step, so on the third
	 * press it is turned 270 degrees from the source. Filtering is on for smoother edges. The
	 * caller must make sure yourSelectedImage is non-null.
	 */
	public static void RotateBitmap() {
		degrees += 90;

		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		img.setImageBitmap(Bitmap.createBitmap(yourSelectedImage, 0, 0,
				yourSelectedImage.getWidth(), yourSelectedImage.getHeight(),
				matrix, true));
	}

	/**
	 * Loads a banner into adViewContainer. If it fails, onError hands the same container to
	 * AdUtils.addAdmobBanner, and exceptions from that call are printed.
	 */
	private void addBanner() {
		RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		adview = new AdView(this, "FACEBOOK_BANNER_PLACEMENT_ID",
				AdSize.BANNER_320_50);
		adViewContainer.addView(adview);
		adview.loadAd();

		adview.setAdListener(new AdListener() {

			@Override
			public void onError(Ad arg0, AdError arg1) {
				try {
					AdUtils.addAdmobBanner(FrameActivity.this,
							adViewContainer);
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
