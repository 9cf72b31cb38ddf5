/*
 * Plain holder of six int fields with no behavior, each 0 until assigned.
 */
package com.brabelor.musiclib.entity;

public class WallpaperPopupEnt {
	public int res_layout_wallpaper_popup_screen;
	public int res_id_iv_close;
	public int res_id_vp_wallpaper;
	public int res_layout_wallpaper_popup_pager_item;
	public int res_id_iv_wallpaper_item;
	
	public int res_drawable_app_icon;
}
