/*
 * Builds and posts an auto-cancelling notification that reopens MainMenu when tapped, keeping the
 * NotificationManager in a static field.
 */
package com.torrorio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class Utils {
	public static NotificationManager mManager;

	@SuppressWarnings("deprecation")
	public static void generateNotification(Context context) {
		
		mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent1 = new Intent(context,MainMenu.class);
		Notification notification = new Notification(R.drawable.ic_launcher,
			"Hey,check out our latest stuff!", System.currentTimeMillis());
		// With CLEAR_TOP and SINGLE_TOP, a MainMenu already in the task is brought forward and
		// reused, and the activities above it are removed.
		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
				context,0, intent1,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// FLAG_AUTO_CANCEL removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context,
				"Check it out!", "Hey,check out our latest stuff!", pendingNotificationIntent);

		// Every call uses id 0, so a new notification replaces the previous one instead of
		// stacking.
		mManager.notify(0, notification);

	}
}
