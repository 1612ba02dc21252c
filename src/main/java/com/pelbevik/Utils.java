/*
 * Builds and posts a notification that opens MainMenu when tapped and clears itself after the tap.
 * The manager is kept in a static field that each call overwrites.
 */
package com.pelbevik;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class Utils {
	public static NotificationManager mManager;

	public static void generateNotification(Context context) {

		mManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent1 = new Intent(context, MainMenu.class);
		Notification notification = new Notification(R.drawable.ic_launcher,
				"Hey,check out our latest stuff!", System.currentTimeMillis());
		// SINGLE_TOP with CLEAR_TOP brings back an existing MainMenu and closes the activities
		// above it, instead of stacking a new copy.
		intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
				context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, "Check it out!",
				"Hey,check out our latest stuff!", pendingNotificationIntent);

		// The id is always 0, so each call replaces the previous notification instead of adding
		// another.
		mManager.notify(0, notification);

	}

}
