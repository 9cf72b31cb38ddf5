/*
 * Plain fields that configure a search screen: layout, search box, search button, result list,
 * banner, row layout, title view and highlight colour.
 */
package com.brabelor.musiclib.entity;

public class SearchEntity {

	public int res_layout_search_screen;
	public int res_id_edtxtvwSearchText;
	public int res_id_imgvwSearch;
	public int res_id_lstvwSongs;
	public int res_id_adViewBanner;

	public int res_layout_search_list_item;
	public int res_id_txtvwSongTitle;

	public int res_color_search_highlight;
}
