/*
 * Posts a single auto-cancelling notification whose tap opens MainMenu.
 */
package com.mellarix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class Utils {

	/**
	 * Reassigned on every call from the given context's notification service.
	 */
	public static NotificationManager mManager;

	/**
	 * Shows a notification that opens the main menu.
	 * 
	 * @param context
	 */
	public static void generateNotification(Context context) {

		mManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent1 = new Intent(context, MainMenu.class);
		Notification notification = new Notification(R.drawable.ic_launcher,
				"Hey,check out our latest stuff!", System.currentTimeMillis());
		// If MainMenu is already in the task, CLEAR_TOP removes the activities above it and
		// SINGLE_TOP reuses that instance instead of stacking a new one.
		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
				context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
		// The notification is removed once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.setLatestEventInfo(context, "Check it out!",
				"Hey,check out our latest stuff!", pendingNotificationIntent);
		// A fixed id of 0 means that a later call replaces this notification rather than adding
		// another.
		mManager.notify(0, notification);

	}
}
