package com.brabelor.dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses the downloads when the storage goes away (unmounted, shared or
 * removed) and resumes them when it is mounted again.
 */
public class SDCardMoniter extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
				DownloadManager.resumeAllDownload();
			} else {
				DownloadManager.getInstance(context).pauseAllDownload();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
