package com.brabelor.musiclib.v2.entity;

public class NotificationEnt {

	/**
	 * Resource ID of drawable to use small icon of notification.
	 */
	public int Small_Icon_Res_ID;
	/**
	 * Resource ID of drawable to use large icon of notification.
	 */
	public int res_drawable_large_icon;
	/**
	 * Content title of notification.
	 */
	public String Content_Title;
	/**
	 * Content text of notification.
	 */
	public String Content_Text;
	/**
	 * Content Ticker.
	 */
	public String Content_Ticker;
	/**
	 * Class name of Home Activity.
	 */
	public String HomeActClass;
}
