/*
 * Lets the user pick an image, shows it in a CollageView driven by MultiTouchListener, rotates it
 * in 90-degree steps, and saves a capture of the whole screen to the media store before opening
 * ShareImage with the saved image's URI. The chosen bitmap, its total rotation and the view are
 * held in static fields so that the static RotateBitmap can reach them. onCreate creates the
 * interstitial in initAds before calling loadAd on it. initUi shows a progress dialog that the
 * interstitial's load and error callbacks dismiss. Banners go into adViewContainer, and an AdMob
 * banner is added there if the banner fails.
 */
package com.mellarix;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
	private static final int SELECT_PHOTO = 101;
	private static final int CAMERA_PIC_REQUEST = 1337;
	/**
	 * Holds the URI string returned by the last successful insertImage; it is passed to ShareImage
	 * as the "url" extra.
	 */
	private static String imageUrl;
	/**
	 * Static so that RotateBitmap can set the image; it is assigned in initUi.
	 */
	static CollageView img = null;

	/**
	 * Stays null until a pick decodes, and while it is null the rotate and save buttons do
	 * nothing.
	 */
	static Bitmap yourSelectedImage = null;
	/**
	 * Total rotation applied to the unrotated bitmap; a new gallery pick resets it to 0.
	 */
	static int degrees = 0;

	Button add;
	ProgressDialog dialog;
	AdView adview;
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
		AdView adView = new AdView(FrameActivity.this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);
		adViewContainer.addView(adView);
		//You Id should be replaced
		adView.loadAd();
		

		add = (Button) findViewById(R.id.add);

		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
				photoPickerIntent.setType("image/*");
				// The picked content comes back in onActivityResult under SELECT_PHOTO.
				startActivityForResult(photoPickerIntent, SELECT_PHOTO);

			}
		});

		try {
			addBanner();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void initUi() {
		img = (CollageView) findViewById(R.id.frame);
		img.setOnTouchListener(new OnTouchListener() {

			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		img.setOnTouchListener(new MultiTouchListener());
		// This is an indeterminate dialog that stays up until the interstitial loads or fails.
		dialog = ProgressDialog.show(this, "",
				"Loading frames goodies...", true);
		final Button rotate = (Button) findViewById(R.id.rotate);
		rotate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (yourSelectedImage != null)
					RotateBitmap();
			}
		});
		final Button save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (yourSelectedImage != null) {
					View v = findViewById(android.R.id.content);
					save.setVisibility(View.INVISIBLE);
					rotate.setVisibility(View.INVISIBLE);
					add.setVisibility(View.INVISIBLE);
					v.getDrawingCache();
					// With the drawing cache enabled, getDrawingCache renders the content view to
					// a bitmap, which insertImage stores under a random UUID name; insertImage
					// returns the new URI string, or null on failure.
					v.setDrawingCacheEnabled(true);
					String imgSaved = MediaStore.Images.Media.insertImage(
							getContentResolver(), v.getDrawingCache(),
							UUID.randomUUID().toString() + ".png", "frame");
					if (imgSaved != null) {
						Toast.makeText(
								getApplicationContext(),
								"Frame saved to Gallery!", Toast.LENGTH_SHORT).show();
						imageUrl = imgSaved;
						Intent share = new Intent(FrameActivity.this,
								ShareImage.class);
						share.putExtra("url", imageUrl);
						startActivity(share);
					} else {
						Toast unsavedToast = Toast.makeText(
								getApplicationContext(),
								"Oops! Image could not be saved.",
								Toast.LENGTH_SHORT);
						unsavedToast.show();
					}
					save.setVisibility(View.VISIBLE);
					rotate.setVisibility(View.VISIBLE);
					add.setVisibility(View.VISIBLE);
					// Drops the cached bitmap so that the next save renders the screen again and
					// does not reuse this capture.
					v.destroyDrawingCache();
					new AdmobId(FrameActivity.this);
					// Posts the rating prompt and another AdmobId to the main thread 3000 ms after
					// the save, once the share screen has been started.
					Handler handler = new Handler();
					Runnable UpdateUI = new Runnable() {

						public void run() {
							AppRater.app_launched(FrameActivity.this);
							new AdmobId(FrameActivity.this);

						}
					};
					// Start Rating
					handler.postDelayed(UpdateUI, 3000);

				}

			}

		});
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
				// Dismisses the dialog first, then shows the interstitial as soon as it loads.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				facebookInterstitial.show();
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// On failure it falls back to AdmobId and also clears the dialog, so the dialog
				// does not stay up when no ad arrives.
				new AdmobId(
						FrameActivity.this);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				
			}
		});
	}

	/**
	 * Scales each axis on its own, so the aspect ratio is not kept: a 200x100 bitmap asked for at
	 * 100x100 gets scales of 0.5 and 1.0.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// RECREATE THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		return resizedBitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the gallery and camera request codes are handled; any other result is ignored.
		switch (requestCode) {
		case SELECT_PHOTO:
			new AdmobId(FrameActivity.this);

			if (resultCode == RESULT_OK) {

				try {
					final Uri imageUri = data.getData();
					final InputStream imageStream = getContentResolver()
							.openInputStream(imageUri);
					// If the stream cannot be decoded this yields null and the view is cleared. If
					// opening the stream throws, the previous bitmap is kept, although degrees is
					// still reset below.
					yourSelectedImage = BitmapFactory
							.decodeStream(imageStream);
					imageStream.close();

				} catch (IOException e) {
					e.printStackTrace();

				}

				degrees = 0;
				img.setImageBitmap(yourSelectedImage);

			}
			break;
		case CAMERA_PIC_REQUEST:
			new AdmobId(FrameActivity.this);

			if (resultCode == RESULT_OK) {
				// With no URI, the camera result carries only a small bitmap under the "data"
				// extra; otherwise the full image is loaded from the URI.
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
	 * Always rotates the stored bitmap by the total angle rather than rotating the displayed copy
	 * again, so quality does not drop with repeated taps: three taps give 90, 180 and then 270
	 * degrees applied to the same source. createBitmap sizes the output to the rotated bounds, so
	 * width and height swap at 90 and 270 degrees.
	 */
	public static void RotateBitmap() {

		// degrees is static and is only reset when a new image is picked.
		degrees = degrees + 90;
		Matrix m = new Matrix();
		m.postRotate(degrees);
		img.setImageBitmap(Bitmap.createBitmap(yourSelectedImage, 0, 0,
				yourSelectedImage.getWidth(), yourSelectedImage.getHeight(), m,
				true));

	}

	/**
	 * Adds a 320x50 banner; on a load error, AdUtils puts an AdMob banner into the same container
	 * instead.
	 */
	private void addBanner() {
		final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer); 
		adview = new AdView(FrameActivity.this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);

		adViewContainer.addView(adview);

		adview.loadAd();
		adview.setAdListener(new AdListener() {

			@Override
			public void onError(Ad arg0, AdError arg1) {
				// Fall back to an AdMob banner
				try {
					AdUtils.addAdmobBanner(FrameActivity.this,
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
