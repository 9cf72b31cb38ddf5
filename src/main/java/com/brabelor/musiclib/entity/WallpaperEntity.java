/*
 * Plain holder of int ids, a header string and a launch switch that starts false.
 */
package com.brabelor.musiclib.entity;

public class WallpaperEntity {
	public int wallpaperLayoutid;
	
	public String headerText;
	
	public boolean showAdOnActivityLaunch = false;
	
	public int gridvwId;
	
	public int wallpaperItemLayoutID;
	
	public int imgvwitemID;
	
	public int progBarWallpaperDownloadID;
	
	public int imgvwDwnlditemId;
	
	public int res_drawable_appicon;
}
