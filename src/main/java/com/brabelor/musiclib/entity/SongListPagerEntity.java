/*
 * Plain settings holder with only public fields and no methods: ints named after layout, view,
 * drawable and color resources, a header string, a page size, a typeface and boolean feature
 * switches.
 */
package com.brabelor.musiclib.entity;

import android.graphics.Typeface;

public class SongListPagerEntity {
	
	/**
	 * Every int except single_list_size starts at 0 until assigned.
	 */
	public int res_layout_songs_list_pager;
	public String headerText;
	
	public int res_id_imgvwLeftArrow;
	public int res_id_txtvwPageIndicator;
	public int res_id_imgvwRightArrow;
	public int res_id_vwpgrSongs;
	public int res_layout_songs_pager_item;
	
	public int res_layout_songs_pager_list_item;
	public int res_id_lstvwSongs;
	
	public int res_id_txtvwSongTitle;
	public int res_id_txtvwSongArtist;
	public int res_id_imgvwSongPlay;
	public int res_id_imgvwSongCancel;
	
	public int res_id_progBarDownload;
	
	public int res_id_imgvwSongDownload;
	public int res_id_imgvwSongRingtone;
	public int res_id_imgvwSongFavourite;
	
	public int res_color_item_normal;
	public int res_color_item_highlight;
	
	public int res_drawable_list_play;
	public int res_drawable_list_pause;
	public int res_id_imgvwSearchIcon;
	public int res_drawable_searchIcon;
	
	public int res_drawable_favourite_normal;
	public int res_drawable_favourite_selected;
	
	public boolean Typeface_Required = false;
	
	public boolean bShowAlbumName = false;
	public boolean setAllCaps = false;
	
	public boolean Exit_From_Here = false;
	
	/**
	 * This is the only field with a nonzero default, 10 until a caller changes it. Nothing here
	 * checks the value, so zero or a negative number is kept as given.
	 */
	public int single_list_size = 10;
	
	/**
	 * All these switches start false, so each feature stays off on a new instance until it is set.
	 */
	public boolean Favourite_Required = false;
	public boolean Item_Play_Pause_Required = false;
	public boolean showAdOnSongListItemClicked = false;
	public boolean Item_Ringtone_Required = false;
	public boolean Search_Required = false;
	
	
	/**
	 * Null until assigned, even when Typeface_Required is true.
	 */
	public Typeface typeface;
}
