/*
 * Callback contract through which a Downloader reports start, file-size changes, status
 * transitions, per-URL percentage progress and speed updates.
 */
package com.brabelor.dm;

public interface DownloadStatusListener {
	 void onDownloadingStarted(Downloader downloader);
	
	void onDownloadingFileSizeChanged(Downloader downloader);
	
	void onDownloadingStatusChanged(Downloader.DownloadStatus downloadStatus,
			Downloader downloader);
	
	
	

	void onDownloadProgressChanged(int progress, String url);

    public void onDownloadSpeedChanged();
    
	
}
