package com.brabelor.musiclib.v2.entity;

import android.graphics.Color;
import android.graphics.Typeface;

public class SongListEnt {

	/** Header text can set to show as a header text. */
	public String headerText;

	/**
	 * Resource id of layout used for song list screen.
	 */
	public int res_layout_song_screen;

	/**
	 * Resource id of RecycleView which is used to display all songs.
	 */
	public int res_id_rclvwSongs;

	/**
	 * Resource id of layout used for song list item item.
	 */
	public int res_layout_song_list_item;
	/**
	 * Resource id of TextView is used to show song title.
	 */
	public int res_id_txtvwSongTitle;
	/**
	 * Resource id of TextView is used to show artist name.
	 */
	public int res_id_txtvwSongArtist;
	/**
	 * Resource id of TextView shown in download progressbar to show percentage
	 * of download.
	 */
	public int res_id_txtvwDownloadPercent;
	/**
	 * Resource id of ImageView to download song.
	 */
	public int res_id_imgvwSongDownload;
	/**
	 * Resource id of ProgressBar to show percentage of download.
	 */
	public int res_id_progBarDownload;
	/**
	 * Resource id of ImageView to mark current playing song.
	 */
	public int res_id_imgvwRingtone;
	/**
	 * Resource id of Image View to toggle play/pause button for song.
	 */
	public int res_id_imgvwSongPlayPause;
	/**
	 * Resource id of Drawable to show play button.
	 */
	public int res_drawable_list_play;
	/**
	 * Resource id of Drawable to show pause button.
	 */
	public int res_drawable_list_pause;
	/**
	 * Resource id of color to show item highlighted.
	 */
	public int res_color_item_highlight;
	/**
	 * Resource id of color to apply to item normally.
	 */
	public int res_color_item_normal = Color.WHITE;
	/**
	 * Inmobi Banner Required
	 */
	public boolean inMobiAdRequired = false;
	/**
	 * ID of InMobi banner.
	 */
	public int res_id_inmobi_banner;
	/**
	 * Pass inmobi appid.
	 */
	public String inmobi_appid;
	/**
	 * To Set Exit from Library without going to homescreen. Default Value is
	 * false.
	 */
	public boolean Exit_From_Here = false;
	/**
	 * To Set Favourite for Songs.Default value is false
	 */
	public boolean Item_Favourite_Required = false;
	/**
	 * To Share Songs Details.Default value is false
	 */
	public boolean Item_Share_Required = false;

	/**
	 * ID of ImageView to cancel downloading.
	 */
	public int res_id_imgvwDownloadCancel;

	/**
	 * To Set Typeface Library is Required or not. Default Value is false.
	 */
	public boolean Typeface_Required = false;
	/**
	 * Show Ad after item click from list screen. Default value is false.
	 */
	public boolean showAdOnSongListItemClicked = false;

	/**
	 * Resource id of AdView which is used to show Admob banner
	 */
	public int res_id_admob_banner;
	/**
	 * Resource id of Layout which is used to show AdMob Native Ad in loop and pass the resource id to this object
	 */
	public int songs_rl_native_view;
	/**
	 * Resource id of FrameLayout which is used to show AdMob Native Ad in loop and pass the resource id to this object
	 */
	public int songs_fl_native;
	/**
	 * Resource id of ProgressBar which is used to show loader while native ad is
	 * loading and pass the resource id to this object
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
	 * Resource id of ImageView used to pause a song after it has played
	 */
	public int res_id_imgvwSongPause;
	/**
	 * Item_Download_Required
	 */
	public boolean Item_Download_Required = false;
	/**
	 * Item_Play_Pause_Required
	 */
	public boolean Item_Play_Pause_Required = false;
 	/**
	 * Show_Play_After_Download
	 */
	public boolean Show_Play_After_Download = false;
	/**
	 * Item_Ringtone_Required
	 */
	public boolean Item_Ringtone_Required = false;
	/**
	 * Show Artist Name
	 */
	public boolean bShowArtistName = false;
	/**
	 * AdMob banner required or not. Default value is false.
	 */
	public boolean adMobAdRequired = false;
	/**
	 * Resource id of ImageView for favourite button in song list item.
	 */
	public int res_id_imgvwSongFavourite;
	/**
	 * Resource id of drawable item when it is favourite.
	 */
	public int res_drawable_favourite_selected;
	/**
	 * Resource id of drawable item when it is unfavourite.
	 */
	public int res_drawable_favourite_normal;
	/**
	 * Resource id of ImageView for share button in song list item.
	 */
	public int res_id_imgvwSongShare;
}
