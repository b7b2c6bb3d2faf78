/*
 * Turns a push broadcast into a status-bar notification that opens MainActivity, and keeps a
 * pending_notification flag in shared preferences that the static helpers set, read and clear. The
 * broadcast's com.parse.Data extra must be JSON with a message field. Every notification uses id
 * 1, so a new one replaces the old one and cancelNotification removes whichever is showing.
 */
package com.ixvatec;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	public static void cancelNotification(Context context) {
		try {
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(1);
		} catch (Exception e){}
	}
	
	/**
	 * Uses a preferences file named after AppUtils.expectedPackageName in private mode; commit
	 * writes synchronously.
	 */
	public static void setPendingNotification(Context context, boolean pending) {
		SharedPreferences prefs = context.getSharedPreferences(AppUtils.expectedPackageName, 0);
		
        if(prefs != null) {
        	prefs.edit().putBoolean("pending_notification", pending).commit();
        }
	}
	
	/**
	 * Returns false when the flag was never written.
	 */
	public static boolean hasPendingNotification(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(AppUtils.expectedPackageName, 0);
		
		if(prefs != null) {
			return prefs.getBoolean("pending_notification", false);
		}
		
		return false;
	}
	
	public static void clearPendingNotification(Context context) {
		setPendingNotification(context, false);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Missing or non-JSON data ends the handler silently, and the flag is set only after
			// parsing succeeds.
			JSONObject data = new JSONObject(intent.getExtras().getString("com.parse.Data"));
			
			try {
				// The flag is set before the notification is built, so it stays true even if
				// building or posting fails.
				setPendingNotification(context, true);
				Intent notificationIntent = new Intent(context, MainActivity.class);
				// CLEAR_TOP brings an existing MainActivity forward and closes the activities
				// above it.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				String message = data.getString("message");
				String title = context.getResources().getString(R.string.app_name);
				
				// Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every push.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder mBuilder =
				        new NotificationCompat.Builder(context)
				        .setContentTitle(title)
				        .setContentText(message)
				        .setSmallIcon(R.drawable.ic_notificationbar)
				        .setTicker(title + " - " + message)
				        .setContentIntent(contentIntent)
				        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				        .setAutoCancel(true);
				
				if (mBuilder != null) {
					notificationManager.notify(1, mBuilder.build());
				}
			} catch (Exception e) {
			}
		} catch (JSONException e) {
		}
	}
}
