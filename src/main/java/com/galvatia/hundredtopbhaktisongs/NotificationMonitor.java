/*
 * Turns a broadcast carrying a push message into a status-bar notification with a custom layout
 * that opens SplashAct when tapped. onReceive reads the text from the extras and hands it to
 * showNotification, which builds and posts the notification.
 */
package com.galvatia.hundredtopbhaktisongs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.brabelor.pushnotification.android.GCMIntentService;

import java.util.Date;

public class NotificationMonitor extends BroadcastReceiver {

	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any failure, such as an intent with no extras, is printed and dropped, so no
		// notification is shown.
		try {
			Bundle intentExtras = intent.getExtras();
			String strMessage = intentExtras
					.getString(GCMIntentService.NOTIFICATION_MESSAGE);
			showNotification(context, strMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void showNotification(Context context, String strMessage) {
		// The time in milliseconds is cut to its low 32 bits. It serves as both the notification
		// id and the PendingIntent request code, so messages arriving in different milliseconds do
		// not replace each other.
		int iId = (int) (new Date().getTime());
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(
				R.drawable.ic_launcher,
				strMessage, when);
		String appName = context.getString(R.string.app_name);
		Intent notificationIntent = new Intent(context, SplashAct.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent intent = PendingIntent.getActivity(context, iId,
				notificationIntent, 0);
		RemoteViews contentView = new RemoteViews(context.getApplicationContext()
				.getPackageName(), R.layout.custom_notification);
		contentView.setImageViewResource(R.id.notification_image, R.drawable.default_ic_launcher);
		contentView.setTextViewText(R.id.notification_text, strMessage);
		notification.contentView = contentView;
		notification.contentIntent = intent;
		// Auto-cancel removes the notification once the user taps it.
		notification.flags|=Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(iId, notification);

	}
}
