/*
 * Lets the user pick a picture, shows it in a touch-movable view, turns it in 90-degree steps, and
 * saves a capture of the whole screen to the gallery before opening ShareImage with the saved Uri.
 * The picked bitmap, the view and the running rotation total live in static fields so that the
 * static RotateBitmap can reach them. onCreate starts an interstitial and banners. The progress
 * dialog shown by initUi stays up until the interstitial either loads or fails. Banner errors fall
 * back to AdUtils.addAdmobBanner in the same container.
 */
package com.quanovia;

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
	 * Static so that RotateBitmap, which has no instance, can set the shown image; it is assigned
	 * in initUi.
	 */
	static CollageView img = null;
	/**
	 * The last decoded picture in its unrotated form; it stays null until a pick succeeds, and the
	 * rotate and save buttons check for that first.
	 */
	static Bitmap yourSelectedImage = null;
	AdView adview;
	Button add;
	/**
	 * Rotation angle in degrees. Each press adds 90 (90, 180, 270, 360, ...) until a new image is picked.
	 */
	static int degrees = 0;
	private static String imageUrl;
	private InterstitialAd facebookInterstitial;
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_main);

		initAds();
		initUi();
		// Loading starts only after initUi has created the dialog, because both interstitial
		// callbacks dismiss it through the field.
		facebookInterstitial.loadAd();
		RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		// This banner is separate from the one addBanner adds to the same container below, and it
		// has no error fallback of its own.
		AdView adView = new AdView(this,
				"YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);
		adViewContainer.addView(adView);
		adView.loadAd();

		add = (Button) findViewById(R.id.add);
		add.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
				photoPickerIntent.setType("image/*");
				// The chosen image comes back through onActivityResult under SELECT_PHOTO.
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

		img.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
		// A view keeps only one touch listener, so this one replaces the listener set just above.
		img.setOnTouchListener(new MultiTouchListener());

		dialog = ProgressDialog.show(FrameActivity.this, "",
				"Loading frames goodies...", true);

		final Button rotate = (Button) findViewById(R.id.rotate);
		rotate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (yourSelectedImage != null)
					RotateBitmap();
			}
		});

		final Button save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// save the image
				if (yourSelectedImage != null) {
					// The root content view is captured, so the saved image is whatever is on
					// screen, with the frame and the picture together.
					View v = findViewById(android.R.id.content);
					// hide the controls so they are not part of the captured image
					save.setVisibility(View.INVISIBLE);
					rotate.setVisibility(View.INVISIBLE);
					add.setVisibility(View.INVISIBLE);

					v.getDrawingCache();
					v.setDrawingCacheEnabled(true);

					// insertImage returns the new entry's content Uri as a string, or null when
					// the write fails; the title is a random UUID followed by .png.
					String imgSaved = MediaStore.Images.Media.insertImage(
							getContentResolver(), v.getDrawingCache(),
							UUID.randomUUID().toString() + ".png", "frame");
					if (imgSaved != null) {
						Toast savedToast = Toast.makeText(
								getApplicationContext(),
								"Frame saved to Gallery!", Toast.LENGTH_SHORT);
						savedToast.show();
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
					// The controls come back in both branches, once the capture has been taken.
					save.setVisibility(View.VISIBLE);
					rotate.setVisibility(View.VISIBLE);
					add.setVisibility(View.VISIBLE);

					v.destroyDrawingCache();
					new AdmobId(FrameActivity.this);
					Handler handler = new Handler();
					// AppRater.app_launched and another AdmobId run 3000 ms after the save, on the
					// main thread's looper.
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
		String facebookId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
		facebookInterstitial = new InterstitialAd(this, facebookId);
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
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}

			@Override
			public void onAdLoaded(Ad arg0) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				// The interstitial is shown as soon as it is ready, without waiting for any user
				// action.
				facebookInterstitial.show();
			}

			@Override
			public void onAdClicked(Ad arg0) {

			}
		});

	}

	/**
	 * Scales bm by separate x and y factors so that the result is exactly newWidth by newHeight;
	 * for example, 400x200 to 200x200 gives factors 0.5 and 1.0. Passing false for the filter flag
	 * turns off bilinear filtering.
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

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case SELECT_PHOTO:
			new AdmobId(this);
			if (resultCode == RESULT_OK) {
				try {
					final Uri imageUri = data.getData();
					InputStream imageStream = getContentResolver().openInputStream(
							imageUri);
					// decodeStream yields null for data it cannot decode, and the buttons' null
					// checks then block rotate and save. If opening the stream throws, the
					// previous bitmap is kept.
					yourSelectedImage = BitmapFactory.decodeStream(imageStream);
					imageStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Resetting the total makes the first rotation of a new picture 90 degrees rather
				// than a continuation of the old total.
				degrees = 0;
				img.setImageBitmap(yourSelectedImage);
			}
			break;
		case CAMERA_PIC_REQUEST:
			new AdmobId(this);
			if (resultCode == Activity.RESULT_OK) {
				// With no Uri, the camera returned only a small bitmap in the extras under "data";
				// otherwise the full image is loaded from the Uri. degrees is not reset on this
				// path, so the next press continues from the previous total.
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
	 * Always rotates the stored original by the running total, not the shown image by 90, so
	 * successive presses give 90, 180, 270, 360 from the same source. A 90 or 270 turn of a
	 * 400x300 picture gives a 300x400 result. Callers must make sure yourSelectedImage is
	 * non-null.
	 */
	public static void RotateBitmap() {
		degrees = degrees + 90;
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		img.setImageBitmap(Bitmap.createBitmap(yourSelectedImage, 0, 0,
				yourSelectedImage.getWidth(), yourSelectedImage.getHeight(),
				matrix, true));
	}

	private void addBanner() {

		final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		adview = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
				AdSize.BANNER_320_50);
		adViewContainer.addView(adview);
		adview.loadAd();

		// The listener is attached after loadAd. On error, AdUtils.addAdmobBanner puts a
		// replacement banner into the same container.
		adview.setAdListener(new AdListener() {

			@Override
			public void onError(Ad ad, AdError arg1) {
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
