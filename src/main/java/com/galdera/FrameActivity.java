/*
 * Lets the user pick an image, move it with multi-touch, rotate it in 90-degree steps and save a
 * screenshot of the screen to the media store, then opens ShareImage with the saved image's URI.
 * The static fields img, yourSelectedImage and degrees are shared state. onActivityResult fills
 * them, RotateBitmap reads them, and the save handler checks yourSelectedImage before capturing. A
 * progress dialog shown in initUi stays up until the interstitial listener from initAds reports a
 * load or an error. Banner and interstitial ads load during onCreate.
 */
package com.galdera;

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
	 * Request codes only need to differ from each other and to match between
	 * startActivityForResult and the switch in onActivityResult.
	 */
	private static final int CAMERA_PIC_REQUEST = 1337;
	private static final int SELECT_PHOTO = 101;
	/**
	 * Static so that the static RotateBitmap can reach it; initUi assigns it, and each new
	 * instance of this activity overwrites it.
	 */
	static CollageView img = null;
	/**
	 * The decoded, unrotated image; null until a pick succeeds, which is why the rotate and save
	 * handlers test it first.
	 */
	static Bitmap yourSelectedImage = null;
	/**
	 * The total rotation in degrees, always applied to the unrotated picked image. It grows by 90
	 * per tap and is reset when a new image is picked.
	 */
	static int degrees = 0;
	AdView adview;
	/**
	 * Shown by initUi and dismissed only by the interstitial listener, on either load or error.
	 */
	ProgressDialog dialog;
	Button add;
	/**
	 * Holds the content URI string returned by insertImage, which is passed to ShareImage as the
	 * "url" extra.
	 */
	private static String imageUrl;

	private InterstitialAd facebookInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		initAds();
		initUi();
		facebookInterstitial.loadAd();
		RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer); // get the view by id
		AdView adView = new AdView(FrameActivity.this, "FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50); // add your placement id in the given String
		adViewContainer.addView(adView);
		adView.loadAd();		


		add = (Button) findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, SELECT_PHOTO);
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
		img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
		img.setOnTouchListener(new MultiTouchListener());
		// The indeterminate dialog has no cancel path of its own here; it closes only when the ad
		// callbacks dismiss it.
		dialog = ProgressDialog.show(FrameActivity.this, "",
				"Loading frames goodies...", true);

		final Button rotate = (Button) findViewById(R.id.rotate);
		rotate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// RotateBitmap dereferences yourSelectedImage, so a tap before any image is loaded
				// does nothing.
				if (yourSelectedImage != null)
					RotateBitmap();
			}
		});

		final Button save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The three buttons are hidden before capture so they don't appear in the saved
				// picture, and they are shown again afterwards whether or not the save worked.
				if (yourSelectedImage != null) {
					// take a screenshot
					View v = findViewById(android.R.id.content);
					save.setVisibility(View.INVISIBLE);
					rotate.setVisibility(View.INVISIBLE);
					add.setVisibility(View.INVISIBLE);
					v.getDrawingCache();

					v.setDrawingCacheEnabled(true);

					// insertImage stores the root content view's cached drawing with a random UUID
					// name and the description "frame"; it returns the new entry's URI string, or
					// null on failure.
					String imgSaved = MediaStore.Images.Media.insertImage(
							getContentResolver(), v.getDrawingCache(),
							UUID.randomUUID().toString() + ".png", "frame");
					if (imgSaved != null) {
						Toast.makeText(getApplicationContext(),
								"Frame saved to Gallery!", Toast.LENGTH_SHORT).show();
						imageUrl = imgSaved;
						Intent shareIntent = new Intent(FrameActivity.this,
								ShareImage.class);
						shareIntent.putExtra("url", imageUrl);
						startActivity(shareIntent);
					} else {
						Toast unsavedToast = Toast.makeText(
								getApplicationContext(),
								"Oops! Image could not be saved.", Toast.LENGTH_SHORT);
						unsavedToast.show();
					}
					save.setVisibility(View.VISIBLE);
					rotate.setVisibility(View.VISIBLE);
					add.setVisibility(View.VISIBLE);
					// Freeing the cache means the next save renders a fresh capture, so it
					// reflects the image's current position and rotation.
					v.destroyDrawingCache();
					new AdmobId(FrameActivity.this);
					// After 3000 ms, when ShareImage has already been started, it calls
					// AppRater.app_launched and builds another AdmobId.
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

	/**
	 * The interstitial is shown as soon as it loads. On error it builds an AdmobId instead. Both
	 * paths close the progress dialog if it is still showing.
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
	 * Scales each axis separately, so the result is exactly newWidth by newHeight and the aspect
	 * ratio is not kept. For example, 400x200 to 200x200 gives scaleWidth 0.5 and scaleHeight 1.0.
	 * Filtering is off (false).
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

	/**
	 * Both cases build an AdmobId before looking at the result, and then show the new bitmap in
	 * img only when resultCode is RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_PHOTO:
			new AdmobId(FrameActivity.this);
			if (resultCode == RESULT_OK) {
				try {
					final Uri imageUri = data.getData();
					final InputStream imageStream = getContentResolver()
							.openInputStream(imageUri);
					// decodeStream returns null for data it can't decode; the null is then shown,
					// and the rotate and save handlers skip while it stays null.
					yourSelectedImage = BitmapFactory
							.decodeStream(imageStream);
					imageStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Resetting degrees makes the next tap on the new image rotate it 90 degrees, not
				// continue the old image's angle.
				degrees = 0;
				img.setImageBitmap(yourSelectedImage);

			}
			break;
		case CAMERA_PIC_REQUEST:
			new AdmobId(FrameActivity.this);
			if (resultCode == RESULT_OK) {
				// With no URI in the result, the bitmap is taken from the "data" extra; otherwise
				// it is loaded from the URI through MediaStore.
				if (data.getData() == null) {
					yourSelectedImage = (Bitmap) data.getExtras().get("data");
				} else {
					try {
						yourSelectedImage = MediaStore.Images.Media.getBitmap(
								getContentResolver(), data.getData());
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
	 * Always rotates the unrotated original by the running total rather than the shown bitmap, so
	 * repeated taps don't pile up resampling. For example, the third tap gives degrees 270, and 90
	 * or 270 swaps width and height. The fourth tap gives 360, which displays the original
	 * orientation.
	 */
	public static void RotateBitmap() {
		degrees += 90;
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap bMapRotate = Bitmap.createBitmap(yourSelectedImage, 0, 0,
				yourSelectedImage.getWidth(), yourSelectedImage.getHeight(),
				matrix, true);
		img.setImageBitmap(bMapRotate);
	}

	/**
	 * Loads a 320x50 banner into adViewContainer; if it fails, the same container is handed to
	 * AdUtils.addAdmobBanner.
	 */
	private void addBanner() {
		final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer); // get the view by id
		adview = new AdView(FrameActivity.this, "FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50); // add your placement id in the given String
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
