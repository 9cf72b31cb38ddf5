/*
 * Plain fields that configure the playlist player screen and its rows: layouts, text, play/pause,
 * handle and favourite view ids, favourite drawables, normal and highlight colours, and feature
 * and ad switches, all off by default.
 */
package com.brabelor.musiclib.entity;

public class PlaylistPlayerEntity {

	/**
	 * MusicPlayerAct also uses this layout, headerText and res_id_lstvwSongs for its own screen.
	 */
	public int res_layout_playlist_player_screen;
	public String headerText;
	public int res_id_lstvwSongs;
	public boolean listViewDragAndDropRequired = false;

	public int res_layout_playlist_player_list_item;
	/** Row layout of the music player's list (MusicPlayerListAdapter). */
	public int res_layout_music_player_list_item;
	public int res_id_txtvwSongTitle;
	public int res_id_txtvwSongArtist;
	public int res_id_imgvwListPlayPause;
	public int res_id_imgvwHandlerID;
	public int res_id_favourite_icon;

	public int res_drawable_favourite_normal;
	public int res_drawable_favourite_selected;

	public int res_color_item_normal;
	public int res_color_item_highlight;

	public boolean Favourite_Required = false;
	public boolean Exit_From_Here = false;
	public boolean Typeface_Required = false;

	public boolean showAdOnActivityLaunch = false;
	public boolean inMobiAdRequired = false;
	public boolean adMobAdRequired = false;
	public int res_id_admob_banner;
}
