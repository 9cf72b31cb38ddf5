/*
 * Sends screen and event hits to Google Analytics through the v3 EasyTracker, using one shared
 * helper instance. getInstance creates the helper once, then on every later call re-points it at
 * the activity passed in, so hits go out against the most recent caller. onStart and onStop send
 * app-view hits whose screen name is the given text plus a fixed suffix.
 */
package com.brabelor.musiclib.helper;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class AnalyticsHelper {
	String strGoogle_Analytics_ID;

	Activity activity;
	Context context;

	static AnalyticsHelper analyticsHelper;

	private AnalyticsHelper(Activity activity) {
		this.context = activity;
		this.activity = activity;
	}

	/**
	 * The constructor is private, so this is the only way to get an instance: at most one ever
	 * exists, and the static field is always the receiver of the instance methods.
	 */
	public static AnalyticsHelper getInstance(Activity activity) {
		if (analyticsHelper != null) {
			analyticsHelper.activity = activity;
			analyticsHelper.context = activity;
		} else {
			analyticsHelper = new AnalyticsHelper(activity);
		}

		return analyticsHelper;
	}

	public void TrackEvent(String category, String action, String label, Long value) {
		if (analyticsHelper != null) {
			EasyTracker t = EasyTracker.getInstance(analyticsHelper.context);
			t.send(MapBuilder.createEvent(category, action, label, value).build());
		}
	}

	public void TrackScreenStarted(String str) {
		EasyTracker mTracker = EasyTracker.getInstance(activity);
		// "&cd" is the screen-name field. For "Home", the hit is named "Home Screen Started".
		mTracker.set("&cd", str + " Screen Started");
		mTracker.send(MapBuilder.createAppView().build());
	}

	public void TrackScreenStopped(String str) {
		EasyTracker mTracker = EasyTracker.getInstance(activity);
		mTracker.set("&cd", str + " Screen Stopped");
		mTracker.send(MapBuilder.createAppView().build());
	}

	public void onStart(String strGoogle_Analytics_ID, String str) {
		analyticsHelper.strGoogle_Analytics_ID = strGoogle_Analytics_ID;
		TrackScreenStarted(str);
	}

	public void onStop(String str) {
		TrackScreenStopped(str);
	}
}
