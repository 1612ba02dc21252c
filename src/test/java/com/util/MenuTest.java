/*
 * Each test runs once per app name that the parameterized runner hands to the constructor, and
 * each one starts that app's MainMenu activity through Robolectric. The first test checks which
 * buttons show and that the latest dialog is closed. It also checks the daily alarm's type,
 * interval, wall-clock time and receiver. The other two tests click one button and read the intent
 * of the next activity the menu started.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.braleza.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2: the launch menu of each app. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MenuTest extends AppCase {

    /**
     * Takes one app name from the parameterized runner and passes it to AppCase, so every test in
     * this class runs once for each name.
     */
    public MenuTest(String app) {
        super(app);
    }

    private Activity startMenu() throws Exception {
        Activity menu = Robolectric.buildActivity(activity("MainMenu")).setup().get();
        // setup() drives the activity through create, start and resume. Idling the main looper
        // afterwards runs whatever was posted during those steps, so the dialog's state and the
        // scheduled alarm are settled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    @Test
    public void startShowsTheMenuClosesTheLoadingDialogAndSchedulesTheReminder() throws Exception {
        Activity menu = startMenu();

        assertEquals(View.VISIBLE, menu.findViewById(R.id.selectphoto).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.moreframes).getVisibility());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.takephoto).getVisibility());
        // If no dialog was ever created, getLatestDialog returns null, and this line fails with a
        // NullPointerException rather than a plain assertion failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // %tT formats the trigger time as HH:MM:SS in the default zone, so the check pins the
        // wall-clock time 18:30:00 whichever day the first alarm falls on.
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.triggerAtTime);
        assertEquals("18:30:00", String.format("%tT", first));
        assertEquals(name("MyReceiver"), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void selectPhotoOpensTheFrameScreen() throws Exception {
        Activity menu = startMenu();
        menu.findViewById(R.id.selectphoto).performClick();

        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(name("FrameActivity"), started.getComponent().getClassName());
    }

    @Test
    public void moreFramesSearchesTheStoreForThePublisher() throws Exception {
        Activity menu = startMenu();
        menu.findViewById(R.id.moreframes).performClick();

        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Passing the data string as the message shows the actual URI in the failure report when
        // the prefix check fails.
        assertTrue(started.getDataString(), started.getDataString().startsWith("market://search?q=pub:"));
    }
}
