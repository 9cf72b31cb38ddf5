/*
 * Handles the push service callbacks. Registration and errors are only logged, unregistration also
 * clears the stored token through ServerUtilities.unregister, and each message's "message" extra
 * is rebroadcast inside the app.
 */
package com.brabelor.pushnotification.android;

import android.content.Context;
import android.content.Intent;

import com.brabelor.musiclib.utilities.MyLog;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives the push service's registration results and messages. A message is handed to the app as the
 * broadcast "&lt;package name&gt;.NOTIFICATION_MONITOR" (its text in NOTIFICATION_MESSAGE), whose receiver
 * shows it as a notification that opens the app.
 */
public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Extra keys for the push notification code; in this class only NOTIFICATION_MESSAGE is used.
	 */
	public static final String APP_ICON_RES_ID = "com.brabelor.pushnotification.APP_ICON_RES_ID";
	public static final String APP_NAME = "com.brabelor.pushnotification.APP_NAME";
	public static final String FIRST_CLASS = "com.brabelor.pushnotification.FIRST_CLASS";
	public static final String NOTIFICATION_MESSAGE = "com.brabelor.pushnotification.NOTIFICATION_MESSAGE";

	private static final String TAG = "GCMIntentService";
	/**
	 * Appended to the package name to form the broadcast action, so each app using this service
	 * gets its own action.
	 */
	private static final String ACTION_NOTIFICATION_MONITOR = ".NOTIFICATION_MONITOR";

	public GCMIntentService() {
		super();
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		MyLog.d(TAG, "Device registered: regId = " + registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		MyLog.d(TAG, "Device unregistered");
		ServerUtilities.unregister(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// A missing extra gives null, which is still forwarded in the broadcast.
		String strMessage = intent.getStringExtra("message");
		MyLog.d(TAG, "Received message: " + strMessage);
		Intent notificationIntent = new Intent(context.getPackageName() + ACTION_NOTIFICATION_MONITOR);
		// setPackage limits delivery to receivers in this app.
		notificationIntent.setPackage(context.getPackageName());
		notificationIntent.putExtra(NOTIFICATION_MESSAGE, strMessage);
		context.sendBroadcast(notificationIntent);
	}

	@Override
	protected void onError(Context context, String errorId) {
		MyLog.e(TAG, "Received error: " + errorId);
	}
}
