/*
 * Starts one app's MainMenu on its own, with the app chosen by the system property "app" and
 * braleza as the default. It registers the media provider, starts the activity, idles the main
 * looper, prints the text of every shown Button and reports whether the latest dialog is still
 * showing. It then draws the decor view into a PNG under target/screens. NATIVE graphics mode
 * makes Robolectric draw real pixels into that bitmap.
 */
package com.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import media.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts one app as a device would: mvn -B test -Dtest=StartApp -Dapp=braleza (or fenbetro,
 * galdera, mellarix, pelbevik, quanovia, torrorio). Prints the menu's buttons and whether the
 * loading dialog is still up, and writes the screen to target/screens/APP-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String app = System.getProperty("app", "braleza");
        // The provider is registered before the activity is built, so any media query made while
        // the activity starts finds a provider under authority "media".
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // An unknown app name fails here with ClassNotFoundException, and asSubclass throws
        // ClassCastException if the named class is not an Activity.
        Class<? extends Activity> menuClass = Class.forName("com." + app + ".MainMenu").asSubclass(Activity.class);
        Activity menu = Robolectric.buildActivity(menuClass).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println(app + " menu shows:");
        printButtons(menu.getWindow().getDecorView());
        Dialog loading = ShadowDialog.getLatestDialog();
        // When no dialog was ever created, the null check makes this print false instead of
        // failing.
        System.out.println("loading dialog up: " + (loading != null && loading.isShowing()));

        View screen = menu.getWindow().getDecorView();
        // createBitmap rejects a width or height of zero, so this step relies on setup having laid
        // out the decor view.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screens/" + app + "-menu.png");
        // mkdirs creates target/screens on the first run. Its result is not checked, so a failure
        // shows up as FileOutputStream's exception.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + file);
    }

    /**
     * Walks the tree depth-first in child order. isShown is true only when the button and every
     * ancestor are visible, so INVISIBLE or GONE buttons are skipped, while every ViewGroup's
     * children are still visited.
     */
    private static void printButtons(View view) {
        if (view instanceof Button && view.isShown()) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
