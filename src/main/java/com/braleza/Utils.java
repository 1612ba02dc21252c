/*
 * Posts one auto-cancelling notification that reopens MainMenu, keeping the NotificationManager in
 * the static mManager field.
 */
package com.braleza;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class Utils {
	public static NotificationManager mManager;
	
	 @SuppressWarnings("static-access")
		public static void generateNotification(Context context) {

	        	        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        Intent intent1 = new Intent(context, MainMenu.class);
	        Notification notification = new Notification(R.drawable.ic_launcher,"Hey,check out our latest stuff!",System.currentTimeMillis());                      
	        // CLEAR_TOP with SINGLE_TOP brings an existing MainMenu to the front instead of
	        // stacking a new one.
	        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
	                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        
	        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context,0, intent1,PendingIntent.FLAG_UPDATE_CURRENT);
	        notification.flags |= Notification.FLAG_AUTO_CANCEL;
	        notification.setLatestEventInfo(context, "Check it out!",  "Hey,check out our latest stuff!",
	                pendingNotificationIntent);

	        // The fixed id 0 makes each call replace the previous notification rather than add
	        // another.
	        mManager.notify(0, notification);           

	    }
}
