/*
 * Keeps a started service polling a Handler every 200 ms. When nothing is playing and no running
 * task belongs to this app's package, it cancels the app's notification and resets the BASE_OPENED
 * preference. onStartCommand creates the handler and schedules the first appRunner call, and each
 * run posts the next one, so the loop lasts until onDestroy removes the handler's callbacks. The
 * static bIsAppRunning flag is shared by appRunner and isApplicationRunning; both reset it before
 * setting it. Binding returns a NoteBinder that holds this service.
 */
package com.brabelor.musiclib.helper;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationService extends Service {
	Handler handler;
	/**
	 * appRunner cancels this id, so it must match the id under which the app's notification was
	 * posted.
	 */
	public static int NOTIFICATION_ID = 888;
	private NotificationManager mNM;

	/**
	 * Built at construction with this, so every client that binds gets a binder whose service
	 * field is this instance.
	 */
	private final IBinder mBinder = new NoteBinder(this);

	public class NoteBinder extends Binder {
		public final Service service;

		public NoteBinder(Service service) {
			this.service = service;
		}
	}

	Date uniqueID;
	Context con;

	public NotificationService() {
	}

	public NotificationService(Context context) {
		con = context;
	}

	@Override
	public void onCreate() {
	}

	// Polls every 200 ms; cancels the notification once the app is neither
	// among the running tasks nor playing.
	private void appRunner() {
		try {

			// Reset on each poll so that a true value from an earlier poll cannot keep the
			// notification alive.
			bIsAppRunning = false;

			BrabelorMediaPlayer mediaPlayer = BaseActivity.mediaPlayer;
			if (mediaPlayer != null
					&& mediaPlayer.isPlaying()) {
				bIsAppRunning = true;
			}

			// Because of short-circuiting, the task scan runs only while the player is absent or
			// paused.
			if (!bIsAppRunning && !isApplicationRunning()) {
				mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNM.cancel(NotificationService.NOTIFICATION_ID);
				removePreferences();
			}

			// Posting happens after the check, even after a cancel, so polling goes on; an
			// exception thrown earlier skips this repost and ends the loop.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					appRunner();

				}
			}, 200);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes one boolean to the default preferences of con, which only the Context constructor
	 * sets; commit writes synchronously.
	 */
	public void PutPreferences(String key, boolean value) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(con);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public static boolean bIsAppRunning = false;

	/**
	 * Returns true if any task from getRunningTasks has a base activity whose package equals this
	 * app's package, ignoring case. A null list returns false, and an exception returns whatever
	 * was set before it.
	 */
	public boolean isApplicationRunning() {
		bIsAppRunning = false;
		try {
			String strPackageName = this.getApplicationInfo().packageName;
			ActivityManager activityManager = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> alRunningTasks = activityManager
					.getRunningTasks(Integer.MAX_VALUE);
			if (alRunningTasks == null)
				return false;

			for (int i = 0; i < alRunningTasks.size(); i++) {
				String strRootActivity = alRunningTasks.get(i).baseActivity
						.getPackageName().toString();

				if (strRootActivity.equalsIgnoreCase(strPackageName)) {
					bIsAppRunning = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bIsAppRunning;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {


		// The handler is bound to the thread calling onStartCommand, so every appRunner run
		// happens on that thread.
		handler = new Handler();

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				appRunner();

			}
		}, 200);

		// START_STICKY makes the system recreate the service after it is killed and call this
		// again with a null intent, which restarts the loop.
		return START_STICKY;
	}

	protected void removePreferences() {

		try {

			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("BASE_OPENED", false);
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void saveAllApps(ArrayList<ApplicationInfo> allAppList) {

		for (int i = 0; i < allAppList.size(); i++) {
			ApplicationInfo appInfo = allAppList.get(i);
			String sourceDir = appInfo.sourceDir;
		}
	}

	@Override
	public void onDestroy() {
		// The handler is null if the service was only bound and never started; a null token
		// removes every pending appRunner post.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
