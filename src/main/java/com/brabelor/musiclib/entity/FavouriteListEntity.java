/*
 * Plain fields that configure a favourites list screen: screen and row layouts, the ids of the
 * row's title, artist, play/pause, download, ringtone, favourite, progress and cancel views, and
 * drawables and colours for normal and highlighted rows. It also holds per-row feature switches,
 * exit, typeface and ad options, and whether to show the album name.
 */
package com.brabelor.musiclib.entity;

import android.graphics.Typeface;

public class FavouriteListEntity {

	public int res_layout_favourite_list_screen;
	public String headerText;
	public int res_id_favourite_listview;
	public int res_layout_favourite_list_item;

	public int res_id_txtvwSongTitle;
	public int res_id_txtvwSongArtist;
	public int res_id_imgvw_listplaypause;
	public int res_id_imgvwItemDownloadID;
	public int res_id_imgvwRingtone;
	public int res_id_favourite_icon;
	public int res_id_progBarDownload;
	public int res_id_imgvwDownloadCancel;

	public int res_drawable_list_play;
	public int res_drawable_favourite_normal;
	public int res_drawable_favourite_selected;

	public int res_color_item_normal;
	public int res_color_item_highlight;

	/**
	 * These switches turn on the row's download, play/pause, ringtone and favourite controls, and
	 * all start false.
	 */
	public boolean Item_Download_Required = false;
	public boolean Item_Play_Pause_Required = false;
	public boolean Item_Ringtone_Required = false;
	public boolean Favourite_Required = false;

	public boolean Exit_From_Here = false;

	public boolean Typeface_Required = false;
	public Typeface typeface;

	public boolean showAdOnActivityLaunch = false;
	public boolean showAdOnFavListItemClicked = false;

	public boolean bShowAlbumName = false;
}
