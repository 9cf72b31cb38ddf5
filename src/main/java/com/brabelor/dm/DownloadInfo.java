/*
 * Holds one download's details as public string fields with plain getters and setters; sizes,
 * status and flags are all strings, so callers must parse them, and isFileExist checks whether the
 * stored path currently exists on disk.
 */
package com.brabelor.dm;

import java.io.File;

public class DownloadInfo {

	public String FileName;
	public String TotalSize;
	public String DownloadedSize;
	public String Status;
	public String Url;
	public String SDcardPath;
	public String DownloadDateTime;
	public String ShowInDownloadedList;

	
	public String getDownloadDateTime() {
		return DownloadDateTime;
	}
	public String getDownloadedSize() {
		return DownloadedSize;
	}
	public String getFileName() {
		return FileName;
	}
	public String getSDcardPath() {
		return SDcardPath;
	}
	public String getShowInDownloadedList() {
		return ShowInDownloadedList;
	}
	public String getStatus() {
		return Status;
	}
	public String getTotalSize() {
		return TotalSize;
	}
	public String getUrl() {
		return Url;
	}
	/**
	 * Builds a File from SDcardPath on each call, so the answer reflects disk state at that
	 * moment; a null SDcardPath makes the File constructor throw NullPointerException.
	 */
	public boolean isFileExist()
	{
		File file = new File(SDcardPath);
		
		if(file.exists())
			return true;
		else
			return false;
	}
	public void setDownloadDateTime(String downloadDateTime) {
		DownloadDateTime = downloadDateTime;
	}
	public void setDownloadedSize(String downloadedSize) {
		DownloadedSize = downloadedSize;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	public void setSDcardPath(String sDcardPath) {
		SDcardPath = sDcardPath;
	}
	public void setShowInDownloadedList(String showInDownloadedList) {
		ShowInDownloadedList = showInDownloadedList;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setTotalSize(String totalSize) {
		TotalSize = totalSize;
	}
	public void setUrl(String url) {
		Url = url;
	}
	

}
