package com.brabelor.musiclib.v2.entity;

import android.graphics.Typeface;

public class SongListPagerEnt {

	/** Header text can set to show as a header text. */
	public String headerText;

	/**
	 * Resource id of layout used for holding main layout objects of Song List
	 * Screen.
	 */
	public int res_layout_songs_list_pager_screen;
	/**
	 * Resource id of ViewPager which is used to display List of Albums.
	 */
	public int res_id_vwpgrSongs;
	/**
	 * Resource id of ImageView for Moving Left.
	 */
	public int res_id_imgvwLeftArrow;
	/**
	 * Resource id of TextView which is used to show page indicator.
	 */
	public int res_id_txtvwPageIndicator;
	/**
	 * Resource id of ImageView for Moving Right.
	 */
	public int res_id_imgvwRightArrow;
	/**
	 * Resource id of layout used for showing item of ViewPager.
	 */
	public int res_layout_songs_pager_item;
	/**
	 * Resource id of RecycleView which is used to display a list of songs in
	 * ViewPager item.
	 */
	public int res_id_rclvwSongs;
	/**
	 * Resource id of layout used for showing item layout of RecyclerView.
	 */
	public int res_layout_songs_pager_list_item;
	/**
	 * Resource id of TextView which is used to show album name.
	 */
	public int res_id_txtvwSongTitle;
	/**
	 * Resource id of TextView which is used to show Artist name.
	 */
	public int res_id_txtvwSongArtist;
	/**
	 * Resource id of ProgressBar which is used to show download progress.
	 */
	public int res_id_progBarDownload;
	/**
	 * Resource id of ImageView which is used to show ringtone image.
	 */
	public int res_id_imgvwSongRingtone;
	/**
	 * Resource id of ImageView which is used to show play and pause image.
	 */
	public int res_id_imgvwSongPlayPause;
	/**
	 * Resource id of ImageView which is used to show download image.
	 */
	public int res_id_imgvwSongDownload;
	/**
	 * Resource id of ImageView which is used to show song favourite image.
	 */
	public int res_id_imgvwSongFavourite;
	/**
	 * Resource id of ImageView which is used to show download cancel image.
	 */
	public int res_id_imgvwDownloadCancel;
	/**
	 * Resource id of ImageView which is used to show share functionality.
	 */
	public int res_id_imgvwSongShare;
	/**
	 * Resource id of ImageView which is used to show search icon.
	 */
	public int res_id_imgvwSearchIcon;
	/**
	 * Resource id of Drawable which is used to show search Icon.
	 */
	public int res_drawable_searchIcon;

	/**
	 * To Set Exit from Library without going to homescreen. Default Value is
	 * false.
	 */
	public boolean Exit_From_Here = false;
	/**
	 * To Set Typeface Library is Required or not. Default Value is false.
	 */
	public boolean Typeface_Required = false;
	/**
	 * Indicates weather album name is required or not
	 */
	public boolean bShowAlbumName = false;
	/**
	 * Size of a single list. Default value is 10.
	 */
	public int single_list_size = 10;
	/**
	 * Resource id of drawable item when it is favourite.
	 */
	public int res_drawable_favourite_selected;
	/**
	 * Resource id of drawable item when it is unfavourite.
	 */
	public int res_drawable_favourite_normal;
	/**
	 * Resource id of Drawable for Play Button in list item.
	 */
	public int res_drawable_list_play;
	/**
	 * Resource id of Drawable for Pause Button in list item.
	 */
	public int res_drawable_list_pause;
	/**
	 * Resource id of color for item when it is highlighted.
	 */
	public int res_color_item_highlight;
	/**
	 * Resource id of color for item when it is in normal state.
	 */
	public int res_color_item_normal;
	/**
	 * To Share Songs Details.Default value is false
	 */
	public boolean Item_Share_Required = false;
	/**
	 * To Set Favourite for Songs.Default value is false
	 */
	public boolean Favourite_Required = false;
	/**
	 * To Set Play Pause for Songs.Default value is false
	 */
	public boolean Item_Play_Pause_Required = false;
	/**
	 * To Set Show Ad on Item Click for Songs.Default value is false
	 */
	public boolean showAdOnSongListItemClicked = false;
	/**
	 * To Set Item Ringtone Required.Default value is false
	 */
	public boolean Item_Ringtone_Required = false;
	/**
	 * To Set Search Required.Default value is false
	 */
	public boolean Search_Required = false;
	/**
	 * To Set All Caps for Text Views.Default value is false
	 */
	public boolean setAllCaps = false;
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
	 * Typeface Object
	 */
	public Typeface typeface;

}
