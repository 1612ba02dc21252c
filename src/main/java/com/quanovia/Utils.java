/*
 * Posts one status-bar notification that opens MainMenu when tapped.
 */
package com.quanovia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class Utils {
	public static NotificationManager mManager;

	@SuppressWarnings("static-access")
	public static void generateNotification(Context context) {
		mManager = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);

		Intent intent1 = new Intent(context, MainMenu.class);
		// Uses the older Notification constructor and setLatestEventInfo; the ticker text appears
		// when the notification is posted.
		Notification notification = new Notification(
				R.drawable.ic_launcher, "Hey,check out our latest stuff!", System
						.currentTimeMillis());
		// CLEAR_TOP together with SINGLE_TOP brings an existing MainMenu to the front instead of
		// stacking a new one.
		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
				context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;

		notification.setLatestEventInfo(context, "Check it out!",
				"Hey,check out our latest stuff!", pendingNotificationIntent);

		// The fixed id 0 makes each call replace the previous notification, and FLAG_AUTO_CANCEL
		// removes it once tapped.
		mManager.notify(0, notification);

	}
}
