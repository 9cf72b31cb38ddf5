/*
 * Receives broadcasts and pushes the current connectivity into DownloadManager's static state: an
 * active network sets netWorkAvailable true and passes its type, and no network sets it false with
 * type -1.
 */
package com.brabelor.dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor extends BroadcastReceiver {
	NetworkInfo netInfo;
	ConnectivityManager conMgr;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			conMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// If the connectivity service is unavailable, nothing is updated.
			if (conMgr != null) {
				netInfo = conMgr.getActiveNetworkInfo();
				if (netInfo != null) {

					DownloadManager.netWorkAvailable = true;
					DownloadManager.changeNetworkType(netInfo.getType());
				} 
				else
				{
					DownloadManager.netWorkAvailable = false;
					DownloadManager.changeNetworkType(-1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
