/*
 * Plain settings holder with only public fields: ints named after layout, view, drawable and color
 * resources, a header string, ad settings, a typeface and boolean feature switches. It has no
 * constructor or methods, so ints start at 0, strings and the typeface at null, and every boolean
 * at false until set.
 */
package com.brabelor.musiclib.entity;

import android.graphics.Typeface;

public class SongListEntity {

	public int res_layout_song_screen;
	public String headerText;
	public int res_id_lstvwSongs;
	public int res_id_frmlaySongListItem;
	public int res_layout_song_list_item;
	
	public int res_id_txtvwSongTitle;
	public int res_id_txtvwSongArtist;
	public int res_id_imgvwListPlayPauseID;
	
	public int res_drawable_list_play;
	public int res_drawable_list_pause;
	
	public int res_id_imgvwItemDownloadID;
	public int res_id_imgvwRingtone;
	public int res_id_favourite_icon;
	
	public int res_color_item_normal;
	public int res_color_item_highlight;
	
	/**
	 * The ad view ids default to 0 and inmobi_appid to null, and neither depends on the ad flags
	 * further down.
	 */
	public int res_id_admob_banner;
	public String inmobi_appid;
	public int res_id_inmobi_banner;
	
	public int res_drawable_favourite_normal;
	public int res_drawable_favourite_selected;
	
	public int res_id_txtvwDownloadPercent;
	public int res_id_progBarDownload;
	public int res_id_imgvwDownloadCancel;
	
	public boolean Item_Download_Required = false;
	public boolean Item_Play_Pause_Required = false;
	public boolean Item_Ringtone_Required = false;
	
	public boolean Exit_From_Here = false;
	public boolean Favourite_Required = false;
	
	public boolean Typeface_Required = false;
	public Typeface typeface;
	
	/**
	 * These are two separate switches, so an ad on launch and an ad on item click can be turned on
	 * or off on their own.
	 */
	public boolean showAdOnActivityLaunch = false;
	public boolean showAdOnSongListItemClicked = false;
	
	public boolean inMobiAdRequired = false;
	
	public boolean bShowAlbumName = false;
	
	public boolean adMobAdRequired = false;
	
	/**
	 * The share flag and the share view id below are separate fields; setting one does not set the
	 * other.
	 */
	public boolean Song_Share_Required = false;
	
	public int res_id_imgvwSongShare;
	
}
