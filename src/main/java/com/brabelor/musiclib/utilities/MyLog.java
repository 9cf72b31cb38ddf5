/*
 * Passes debug, error, verbose and warning messages unchanged to Android's Log, keeping the same
 * tag and text.
 */
package com.brabelor.musiclib.utilities;

import android.util.Log;

public class MyLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
