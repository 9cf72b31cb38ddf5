/*
 * Plain fields that configure a playlist list screen, its rows, and their name and song-count
 * views.
 */
package com.brabelor.musiclib.entity;

public class PlaylistEntity {

	public int res_layout_playlist_screen;
	public String headerText;
	public int res_id_lstvwPlaylist;

	public int res_layout_playlist_list_item;
	public int res_id_txtvwPlaylistName;
	public int res_id_txtvwNumOfSongs;
}
