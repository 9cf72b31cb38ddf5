/*
 * Plain holder of two ints and a boolean that starts false.
 */
package com.brabelor.musiclib.entity;

public class VideoViewEntity {
	public int videoviewLayoutid;
	
	public int videovwID;
	
	public boolean showAdOnActivityLaunch = false;
}
