/*
 * Covers the daily reminder and the rating prompt, once for each app the runner names. The
 * reminder tests start MainMenu and fetch the alarm it scheduled. One fires that alarm's
 * PendingIntent and reads the posted notification; the other shifts the default zone so the first
 * trigger must fall on the next day. The rating tests call AppRater.app_launched by reflection and
 * watch the latest AlertDialog: none after two calls, one from the third, and no new one after the
 * negative or positive button.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 9 and 7: the daily reminder, and the rules of the rating prompt. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ReminderTest extends AppCase {

    public ReminderTest(String app) {
        super(app);
    }

    @Test
    public void theDailyAlarmPostsTheReminderThatOpensTheMenu() throws Exception {
        Robolectric.buildActivity(activity("MainMenu")).setup();
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();

        // Sending the PendingIntent delivers its broadcast. The looper idle after it lets the
        // receiver run and post the notification, which is then read by id 0.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class);
        Notification reminder = shadowOf(notifications).getNotification(0);
        assertEquals("Check it out!", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(name("MainMenu"), opens.getComponent().getClassName());
    }

    @Test
    public void afterHalfPastSixTheFirstReminderComesTomorrow() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone in which it is now past 21:00.
        int hour = Instant.now().atZone(ZoneOffset.UTC).getHour();
        // Picks an offset whose local hour is 21. Adding 36 keeps the sum positive for any UTC
        // hour from 0 to 23, and % 24 then -12 gives an offset from -12 to +11, so hour + offset
        // is 21 mod 24. With UTC hour 10, (21-10+36) % 24 - 12 = 11, and 10 + 11 = 21.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((21 - hour + 36) % 24 - 12)));
        // The finally block restores the zone even if setup throws, so later tests run in their
        // usual zone; the alarm is already scheduled by the time the zone is reset.
        try {
            Robolectric.buildActivity(activity("MainMenu")).setup();
        } finally {
            TimeZone.setDefault(zone);
        }
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        long first = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        long now = System.currentTimeMillis();
        // At 21:xx local time, today's 18:30 has passed, so the first trigger must be tomorrow's
        // 18:30: later than now but less than one day ahead.
        assertTrue(first > now && first < now + AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void ratingIsAskedFromTheThirdCallUntilNoThanks() throws Exception {
        // A plain started Activity serves as the Context, so each dialog checked below can only
        // come from the app_launched calls.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        appLaunched(screen);
        appLaunched(screen);
        // After two calls no alert dialog has been created at all, so the latest one is still
        // null.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        appLaunched(screen);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        // The neutral button does not end the prompt: the fourth call must show a new dialog
        // instance.
        click(first, AlertDialog.BUTTON_NEUTRAL);

        appLaunched(screen);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != first && again.isShowing());
        click(again, AlertDialog.BUTTON_NEGATIVE);

        appLaunched(screen);
        // After the negative button, a fifth call creates no dialog, so the latest dialog is still
        // the same instance.
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateOpensTheAppsStorePage() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Three calls are what it takes for the first prompt to appear, as the test above shows.
        for (int call = 0; call < 3; call++) {
            appLaunched(screen);
        }
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        click(rating, AlertDialog.BUTTON_POSITIVE);

        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected URI is built from the calling Context's package name.
        assertEquals("market://details?id=" + screen.getPackageName(), store.getDataString());
        appLaunched(screen);
        // Choosing to rate also ends the prompt: a later call shows no new dialog.
        assertSame(rating, ShadowAlertDialog.getLatestAlertDialog());
    }

    private void appLaunched(Context context) throws Exception {
        // app_launched is static, so invoke takes null as its target. Reflection lets this one
        // test class load each app's own class, and any exception thrown inside app_launched
        // arrives wrapped in an InvocationTargetException, which fails the test.
        Class.forName(name("AppRater")).getMethod("app_launched", Context.class).invoke(null, context);
    }

    /**
     * Idling after the click runs the handler work the button posts to the main looper, such as
     * dismissing the dialog or starting the store activity.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
