package com.brabelor.pushnotification.android;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * Hands the push intents to this package's GCMIntentService (not in the app's own package).
 */
public class GCMReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return GCMIntentService.class.getName();
	}
}
