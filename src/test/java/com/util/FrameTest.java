/*
 * Runs once for each app name that AppCase supplies, building that app's frame, menu and share
 * activities by class name under Robolectric. Native drawing is on, so pixels read from bitmaps
 * hold real colours. Setup clears the frame screen's static photo and angle, registers a media
 * store provider, builds the activity and drains the main looper. Most tests first answer the
 * image picker with a red photo through pick, then act by clicks or synthetic touches and check
 * views, toasts, dialogs and started intents.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braleza.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import media.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 8 and 10: the frame screen, the share screen and the ads on each screen. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameTest extends AppCase {
    private Activity frame;

    public FrameTest(String app) {
        super(app);
    }

    @Before
    public void startFrameScreen() throws Exception {
        // Looked up by name in the parameter's package, so one test body serves each app.
        Class<? extends Activity> frameClass = activity("FrameActivity");
        // The picked photo and its angle are static: each test starts with none.
        setStatic(frameClass, "yourSelectedImage", null);
        setStatic(frameClass, "degrees", 0);
        // Gives the save a media store to insert into; the failure test removes it again.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        frame = Robolectric.buildActivity(frameClass).setup().get();
        // Runs the work the activity posted while starting, so each test begins after it.
        idle();
    }

    @Test
    public void addShowsThePickedPhoto() throws Exception {
        pick(40, 20);

        // A 40 by 20 picture should come back at the same size in the frame view, with pixel (5,
        // 5) red.
        Bitmap shown = shown(frame.findViewById(R.id.frame));
        assertEquals(40, shown.getWidth());
        assertEquals(20, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(5, 5));
    }

    @Test
    public void fingersMoveScaleAndTurnThePhoto() throws Exception {
        pick(40, 20);
        View photo = frame.findViewById(R.id.frame);
        View window = frame.getWindow().getDecorView();
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        // The photo's centre in window coordinates; events go to the decor view so they reach the
        // photo through normal dispatch.
        float x = at[0] + photo.getWidth() / 2f;
        float y = at[1] + photo.getHeight() / 2f;

        touch(window, MotionEvent.ACTION_DOWN, x, y);
        // Each move adds the step from the last point: 20 then 30 across and 10 then 20 down,
        // giving a translation of 50 and 30.
        touch(window, MotionEvent.ACTION_MOVE, x + 20, y + 10);
        touch(window, MotionEvent.ACTION_MOVE, x + 50, y + 30);
        touch(window, MotionEvent.ACTION_UP, x + 50, y + 30);
        assertEquals(50, photo.getTranslationX(), 0.01);
        assertEquals(30, photo.getTranslationY(), 0.01);

        // The centre moved with the translation, and scale and rotation turn about it, so the
        // fingers sit evenly on either side of it.
        x += 50;
        y += 30;
        touch(window, MotionEvent.ACTION_DOWN, x - 10, y);
        // Fingers 20 apart on a level line set the start span to 20 and the start angle to 0.
        touch(window, pointer(MotionEvent.ACTION_POINTER_DOWN), x - 10, y, x + 10, y);
        // The span grows from 20 to 40, so the scale becomes 1 × 40 / 20 = 2, and the level line
        // keeps the angle at 0.
        touch(window, MotionEvent.ACTION_MOVE, x - 20, y, x + 20, y);
        touch(window, pointer(MotionEvent.ACTION_POINTER_UP), x - 20, y, x + 20, y);
        touch(window, MotionEvent.ACTION_UP, x - 20, y);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(2, photo.getScaleY(), 0.01);
        assertEquals(0, photo.getRotation(), 0.01);

        touch(window, MotionEvent.ACTION_DOWN, x - 10, y);
        touch(window, pointer(MotionEvent.ACTION_POINTER_DOWN), x - 10, y, x + 10, y);
        // The fingers turn to a vertical line still 20 apart: atan2 gives 90 degrees, and a span
        // of 20 over 20 leaves the scale at 2.
        touch(window, MotionEvent.ACTION_MOVE, x, y - 10, x, y + 10);
        assertEquals(90, photo.getRotation(), 0.01);
        assertEquals(2, photo.getScaleX(), 0.01);
    }

    @Test
    public void rotateTurnsThePhotoByQuarterTurns() throws Exception {
        pick(40, 20);
        View photo = frame.findViewById(R.id.frame);

        // A quarter turn per press swaps the sides, so 40 by 20 shows as 20 by 40, and a second
        // press restores 40 by 20.
        frame.findViewById(R.id.rotate).performClick();
        assertEquals(20, shown(photo).getWidth());
        assertEquals(40, shown(photo).getHeight());
        frame.findViewById(R.id.rotate).performClick();
        assertEquals(40, shown(photo).getWidth());
        assertEquals(20, shown(photo).getHeight());
    }

    @Test
    public void saveStoresTheScreenAndShareSendsIt() throws Exception {
        pick(40, 20);
        frame.findViewById(R.id.save).performClick();

        // A successful save toasts, then starts ShareImage with the stored row's content Uri as
        // the "url" string extra.
        assertEquals("Frame saved to Gallery!", ShadowToast.getTextOfLatestToast());
        Intent toShare = shadowOf(frame).getNextStartedActivity();
        assertEquals(name("ShareImage"), toShare.getComponent().getClassName());
        Uri saved = Uri.parse(toShare.getStringExtra("url"));
        String path;
        // The row's DATA column holds the file path, which is decoded to check the saved picture
        // itself.
        try (Cursor row = frame.getContentResolver().query(saved, new String[] { MediaStore.Images.Media.DATA },
                null, null, null)) {
            assertTrue(row.moveToFirst());
            path = row.getString(0);
        }
        Bitmap picture = BitmapFactory.decodeFile(path);
        View screen = frame.findViewById(android.R.id.content);
        // The picture matches the content view's size, so the save captures the screen rather than
        // the photo alone.
        assertEquals(screen.getWidth(), picture.getWidth());
        assertEquals(screen.getHeight(), picture.getHeight());
        assertTrue(redAtCentre(picture, screen, frame.findViewById(R.id.frame)));
        assertEquals(View.VISIBLE, frame.findViewById(R.id.save).getVisibility());

        // Builds the share screen from the intent the frame screen started, so it loads the same
        // Uri.
        Activity share = Robolectric.buildActivity(activity("ShareImage"), toShare).setup().get();
        assertEquals(picture.getWidth(), shown(share.findViewById(R.id.imageView1)).getWidth());
        View shareScreen = share.getWindow().getDecorView();
        // Draws the whole share window into a bitmap to check that the photo's red lies where the
        // image view sits.
        Bitmap drawn = Bitmap.createBitmap(shareScreen.getWidth(), shareScreen.getHeight(), Bitmap.Config.ARGB_8888);
        shareScreen.draw(new Canvas(drawn));
        assertTrue(redAtCentre(drawn, shareScreen, share.findViewById(R.id.imageView1)));
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/*", send.getType());
        Spanned text = (Spanned) send.getCharSequenceExtra(Intent.EXTRA_TEXT);
        assertTrue(text.toString().startsWith("Check out this beautyfull frame made with"));
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals("market://details?id=" + share.getPackageName(), links[0].getURL());
    }

    @Test
    public void saveWithoutMediaStoreSaysItFailed() throws Exception {
        // Drops the provider registered in setup, so the insert on save has no store behind it.
        ShadowContentResolver.reset();
        pick(40, 20);
        frame.findViewById(R.id.save).performClick();

        assertEquals("Oops! Image could not be saved.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(frame).getNextStartedActivity());
        assertEquals(View.VISIBLE, frame.findViewById(R.id.add).getVisibility());
    }

    @Test
    public void saveWithoutPhotoDoesNothing() {
        frame.findViewById(R.id.save).performClick();

        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(frame).getNextStartedActivity());
    }

    @Test
    public void ratingIsAskedAfterTheThirdSave() throws Exception {
        pick(40, 20);
        // The alert that is latest after pick must stay the latest until the third save, so saves
        // one and two raise no new alert.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        for (int save = 1; save <= 3; save++) {
            assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
            frame.findViewById(R.id.save).performClick();
            // Three seconds of main-looper time let anything a save posts with a delay run before
            // the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        // After the third save a new alert shows a "Rate" button, which fits AppRater's threshold
        // of three counted calls.
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isShowing());
        assertEquals("Rate", rating.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void everyScreenFallsBackToAdmobBannersAndClosesItsLoadingDialog() throws Exception {
        // After start-up the latest dialog has closed, and the banner container holds both kinds
        // of banner.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertBannersFellBack(frame);

        Activity menu = Robolectric.buildActivity(activity("MainMenu")).setup().get();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertBannersFellBack(menu);

        pick(40, 20);
        frame.findViewById(R.id.save).performClick();
        Activity share = Robolectric.buildActivity(activity("ShareImage"), shadowOf(frame).getNextStartedActivity())
                .setup().get();
        idle();
        assertBannersFellBack(share);
    }

    private static void assertBannersFellBack(Activity screen) {
        // Passes when the container holds at least one Facebook AdView and at least one AdMob
        // AdView, in any order and number.
        ViewGroup banners = screen.findViewById(R.id.adViewContainer);
        boolean facebook = false;
        boolean admob = false;
        for (int i = 0; i < banners.getChildCount(); i++) {
            facebook |= banners.getChildAt(i) instanceof com.facebook.ads.AdView;
            admob |= banners.getChildAt(i) instanceof com.google.android.gms.ads.AdView;
        }
        assertTrue("Facebook banner", facebook);
        assertTrue("AdMob banner", admob);
    }

    /** Answers the image picker that Add opens with a red picture of the given size. */
    private void pick(int width, int height) throws Exception {
        frame.findViewById(R.id.add).performClick();
        IntentForResult picker = shadowOf(frame).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());

        // A solid red PNG in the cache directory is returned by its file Uri, as the picker's
        // result would be.
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(frame.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(frame).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Later getNextStartedActivity calls then see only intents started after the pick.
        shadowOf(frame).clearNextStartedActivities();
    }

    /**
     * Whether the photo's red is at the view's centre in a picture drawn from the screen view that
     * holds it. The gallery keeps a JPEG, so the red need not be exact.
     */
    private static boolean redAtCentre(Bitmap picture, View screen, View view) {
        int[] screenAt = new int[2];
        int[] viewAt = new int[2];
        screen.getLocationInWindow(screenAt);
        view.getLocationInWindow(viewAt);
        // The view's offset within the screen view plus half the view's size gives its centre
        // pixel: screen at (0, 50), view at (100, 250), 40 by 20, gives pixel (120, 210).
        int colour = picture.getPixel(viewAt[0] - screenAt[0] + view.getWidth() / 2,
                viewAt[1] - screenAt[1] + view.getHeight() / 2);
        return Color.red(colour) > 200 && Color.green(colour) < 50 && Color.blue(colour) < 50;
    }

    private static Bitmap shown(View imageView) {
        // Throws ClassCastException unless the view is an ImageView holding a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    private static int pointer(int action) {
        // Sets pointer index 1 in the action's index bits, so POINTER_DOWN or POINTER_UP names the
        // second finger.
        return action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    /** Sends one touch event to the view with a pointer at each x, y pair, in the view's coordinates. */
    private static void touch(View view, int action, float... xy) {
        // Each x, y pair makes one pointer; an odd last value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids equal the indexes, so getX(i) in the listener reads the fingers in the order
            // given.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        // Lets the write reach a field that is not accessible from here; the null receiver works
        // only because the field is static.
        f.setAccessible(true);
        f.set(null, value);
    }
}
