/*
 * Posts a status-bar notification whose tap opens MainMenu. The fixed id 0 means each call
 * replaces the previous notification rather than stacking another.
 */
package com.galdera;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class Utils {

	public static NotificationManager mManager;
	  public static void generateNotification(Context context) {

	      mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	      Intent intent1 = new Intent(context, MainMenu.class);
	      Notification notification = new Notification(R.drawable.ic_launcher, "Hey,check out our latest stuff!", System.currentTimeMillis());

	      // CLEAR_TOP with SINGLE_TOP brings an existing MainMenu to the front instead of opening
	      // another copy on the task.
	      intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
	      PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context,0, intent1,PendingIntent.FLAG_UPDATE_CURRENT);

	      // FLAG_AUTO_CANCEL removes the notification once the user taps it.
	      notification.flags |= Notification.FLAG_AUTO_CANCEL;
	      notification.setLatestEventInfo(context, "Check it out!","Hey,check out our latest stuff!", pendingNotificationIntent);

	      mManager.notify(0, notification);
	 }
}
