package com.brabelor.musiclib.v2.entity;

import android.graphics.Typeface;

public class FavouriteListEnt {

	/**
	 * Resource ID of drawable for favourite selected state.
	 */
	public int res_drawable_favourite_selected;
	/**
	 * Resource ID of drawable for favourite normal state.
	 */
	public int res_drawable_favourite_normal;
	/** Header text can set to show as a header text. */

	public String headerText;
	/**
	 * Resource id of Main Layout for favourite screen.
	 */
	public int res_layout_favourite_list_screen;
	/**
	 * Resource id of RecycleView which is used to show list of songs.
	 */
	public int res_id_rclvwFavouriteSongs;
	/**
	 * Resource id of Layout for item in favourite list.
	 */
	public int res_layout_favourite_list_item;
	/**
	 * Resource id of TextView for title of item in favourite list.
	 */
	public int res_id_txtvwSongTitle;
	/**
	 * Resource id of ImageView shown for right end of favourite item screen for
	 * marking current playing song.
	 */
	public int res_id_imgvwRingtone;
	/**
	 * Resource id of ImageView for download button in favourite list item.
	 */
	public int res_id_imgvwSongDownload;
	/**
	 * Resource id of ProgressBar shown on download button in favourite list
	 * item to show percentage of downloading song.
	 */
	public int res_id_progBarDownload;
	/**
	 * Resource id of ImageView for favourite button in favourite list item.
	 */
	public int res_id_imgvwSongFavourite;
	/**
	 * Resource id of TextView for artist name in favourite list item.
	 */
	public int res_id_txtvwSongArtist;
	/**
	 * Resource id of ImageView for play/pause button in favourite list item.
	 */
	public int res_id_imgvwSongPlayPause;
	/**
	 * Resource id of ImageView shown on download button to cancel downloading
	 * song.
	 */
	public int res_id_imgvwDownloadCancel;
	/**
	 * Resource id of TextView for showing percentage of downloaded song on
	 * download button while downloading song.
	 */
	public int res_id_txtvwDownloadPercent;
	/**
	 * Drawable for play button shown to start playing song.
	 */
	public int res_drawable_list_play;
	/**
	 * Drawable for pause button shown for pause playing song.
	 */
	public int res_drawable_list_pause;
	/**
	 * Color for the item to show selected state.
	 */
	public int res_color_item_highlight;
	/**
	 * Color for item to show normal state.
	 */
	public int res_color_item_normal;
	/**
	 * Show Now Playing Ringtone required or not.
	 */
	public boolean Item_Ringtone_Required = false;
	/**
	 * Exit From Library Directly. Default value false
	 */
	public boolean Exit_From_Here = false;
	/**
	 * To Set Typeface Library is Required or not. Default Value is false.
	 */
	public boolean Typeface_Required = false;
	/**
	 * Typeface Object
	 */
	public Typeface typeface;
	/**
	 * Item Play Pause Required or not.
	 */
	public boolean Item_Play_Pause_Required = false;
	/**
	 * Item Download Required or not.
	 */
	public boolean Item_Download_Required = false;
	/**
	 * Show Ad after item click from list screen. Default value is false.
	 */
	public boolean showAdOnFavListItemClicked = false;

	/**
	 * Resource id of FrameLayout used to show native ad
	 */
	public int songs_fl_native;
	/**
	 * Resource id of layout used to show native ad
	 */
	public int songs_rl_native_view;
	/**
	 * Resource id of ProgressBar shown while native ad is loading
	 */
	public int songs_pb_loader;
	/**
	 * Show ad layout after activity launch.Default value is false.
	 */
	public boolean showAdOnActivityLaunch = false;
	/**
	 * Indicates weather album name is required or not
	 */
	public boolean bShowAlbumName = false;

	/**
	 * Favourite_Required
	 */
	public boolean Item_Favourite_Required;
	/**
	 * Show_Play_After_Download
	 */
	public boolean Show_Play_After_Download;
	/**
	 * Show Artist Name
	 */
	public boolean bShowArtistName = false;
}
