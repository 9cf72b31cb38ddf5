package com.brabelor.musiclib.v2.entity;

public class WallpaperGridEnt {

	/** Header text can set to show as a header text. */
	public String headerText;

	/**
	 * Resource id of RecycleView which is used to display all wallpapers in a
	 * grid.
	 */
	public int res_id_rclvwWallpapers;
	/**
	 * Resource id of layout used for wallpaper screen.
	 */
	public int res_layout_wallpaper_screen;
	/**
	 * Resource id of layout used for wallpaper grid item.
	 */
	public int res_layout_wallpaper_grid_item;
	/**
	 * Resource id of ImageView used to show wallpaper thumbnail.
	 */
	public int res_id_imgvwWallpaperThumb;
	/**
	 * Resource id of Download Button
	 */
	public int res_id_imgvwWallpaperDownload;
	/**
	 * Resource id of ProgressBar
	 */
	public int res_id_progBarDownload;
	/**
	 * To Show Interstitial Ad on Activity Launch
	 */
	public boolean showAdOnActivityLaunch = false;
	/**
	 * Default App Icon
	 */
	public int res_drawable_appIcon;

}
