package com.brabelor.pushnotification.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brabelor.musiclib.entity.ServerUtilitiesEntity;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

/**
 * Keeps the device's registration with the push server.
 */
public class ServerUtilities {

	private static final String TAG = "ServerUtilities";
	public static ServerUtilitiesEntity serverUtilitiesEntity;

	/**
	 * Forgets the device's registration with the push server, so that the next start registers it again.
	 */
	static void unregister(Context context, String registrationId) {
		try {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.remove("USER_TOKEN");
			editor.remove(AppConstants.TOKEN_REGISTRATION_TIME);
			editor.commit();
			if (serverUtilitiesEntity != null) {
				MyLog.d(TAG, serverUtilitiesEntity.str_server_unregistered);
			}
		} catch (Exception e) {
			if (serverUtilitiesEntity != null) {
				MyLog.e(TAG, context.getString(serverUtilitiesEntity.res_str_id_server_unregister_error, e.getMessage()));
			}
		}
	}
}
