/*
 * Callbacks for a download's status changes and its progress, keyed by the music URL.
 */
package com.brabelor.musiclib.v2.listener;

import com.brabelor.dm.Downloader;

public interface DownloadListener {
     void onDownloadStatusChanged(Downloader.DownloadStatus downloaderStatus , String strMusicUrl , String strFilePath);

     void onItemDownloadProgressChanged(String strMusicUrl , int percentage);
}
