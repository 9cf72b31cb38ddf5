/*
 * Plain fields for a song notification: optional large icon bitmap, small icon resource, title,
 * text, ticker and home activity class name as a string.
 */
package com.brabelor.musiclib.entity;

import android.graphics.Bitmap;

public class NotificationEntity {

	public boolean Large_Icon = false;
	public Bitmap Large_Icon_Bitmap;
	public int Small_Icon_Res_ID;

	public String Content_Title;
	public String Content_Text;
	public String Content_Ticker;

	public String HomeActClass;
}
