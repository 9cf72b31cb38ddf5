package com.brabelor.musiclib.v2.entity;

import android.graphics.Typeface;

public class SongExpListEnt {

	/** Header text can set to show as a header text. */

	public String headerText;

	/**
	 * Resource id of layout used for holding main layout objects of Song List
	 * Screen.
	 */
	public int res_layout_exp_song_screen;
	/**
	 *  Resource id of ExpandableListView which is used to display ExpandableList of songs.
	 */
	public int res_id_explstvwSongs;
	/**
	 *  Resource id of RecyclerView which is used to display List of Albums.
	 */
	public int res_id_rclvwSongs;
	/**
	 * Resource id of layout used for showing group item like album name.
	 */
	public int res_layout_exp_list_group_item;
	/**
	 * Resource id of layout used for showing song list item.
	 */
	public int res_layout_exp_song_list_item;
	/**
	 * Resource id of TextView used for showing group item title.
	 */
	public int res_id_txtvwSongTitle;

	/**
	 * Resource id of ProgressBar which is used to show percentage for current
	 * downloading song.
	 */
	public int res_id_progBarDownload;

	/**
	 * Resource id of Layout used to show child items of artist name list.
	 */
	public int res_layout_exp_list_child_item;
	/**
	 * Resource id of TextView use for showing artist name in child list item.
	 */
	public int res_id_txtvwSongArtist;

	/**
	 * Resource id of ImageView use to show selector in child list item.
	 */
	public int res_id_imgvwSelector;
	/**
	 * Resource id of TextView use to show last week position.
	 */
	public int res_id_txtvwPosLastWeek;
	/**
	 * Resource id of TextView use to show this week position.
	 */
	public int res_id_txtvwPosThisWeek;
	/**
	 * Resource id of TextView use to show play caption.
	 */
	public int res_id_txtvwSongPlay;
	/**
	 * Resource id of TextView use to show Download caption.
	 */
	public int res_id_txtvwSongDownload;
	/**
	 * Resource id of TextView use to show Favourite caption.
	 */
	public int res_id_txtvwSongFavourite;
	/**
	 * Resource id of TextView use to show cancel caption.
	 */
	public int res_id_txtvwSongCancel;
	/**
	 * Resource id of TextView use to show Callertune caption.
	 */
	public int res_id_txtvwSongCallertune;
	/**
	 * Resource id of TextView use to show Ringtone caption.
	 */
	public int res_id_txtvwSongRingtone;
	/**
	 * Resource id of ImageView use to show Share option.
	 */
	public int res_id_imgvwSongShare;
	/**
	 * Resource id of drawable used to show favourite.
	 */
	public int res_drawable_favourite_selected;
	/**
	 * Resource id of drawable used to show not favourite.
	 */
	public int res_drawable_favourite_normal;

	/**
	 * Resource id of drawable used to show selector shown when child item of
	 * artist name is selected.
	 */
	public int res_drawable_selector_selected;
	/**
	 * Resource id of drawable used to show selector shown when child item of
	 * artist name is not selected.
	 */
	public int res_drawable_selector_normal;
	/**
	 * Resource id of color for favourite when it is selected.
	 */
	public int res_color_favourite_selected;
	/**
	 * Resource id of color for favourite when it is normal.
	 */
	public int res_color_favourite_normal;
	/**
	 * Resource id of color for item when it is highlighted.
	 */
	public int res_color_item_highlight;
	/**
	 * Resource id of color for item when it is in normal state.
	 */
	public int res_color_item_normal;

	/**
	 * Resource id of LinearLayout that holds all child views.
	 */
	public int res_id_linlayChildView;
	/**
	 * Selector required or not.
	 */
	public boolean Selector_Required = false;
	/**
	 * This week position required or not.
	 */
	public boolean PositionThisWeek_Required = false;
	/**
	 * Last week position required or not.
	 */
	public boolean PositionLastWeek_Required = false;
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
	 * Indicates weather album name is required or not
	 */
	public boolean bShowAlbumName = false;
	/**
	 * Indicates weather Item Share option is required.
	 */
	public boolean Item_Share_Required = false;
	/**
	 * Set All Caps for Text
	 */
	public boolean setAllCaps = false;
}
