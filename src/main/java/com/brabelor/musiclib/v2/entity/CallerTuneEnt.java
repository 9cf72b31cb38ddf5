package com.brabelor.musiclib.v2.entity;

public class CallerTuneEnt {

	/**
	 * Resource id of TextView used for show song name, on Caller tune screen.
	 */
	public int res_id_txtvwSongTitle;
	/**
	 * Resource id of Spinner which contain list of Carriers name.
	 */
	public int res_id_spinner;
	/**
	 * Resource id of button used for activate caller tune.
	 */
	public int res_id_btnActivate;
	/**
	 * Resource id of Layout for holding Carrier list popup item.
	 */
	public int res_layout_popup_list_item;
	/**
	 * Resource id of ListView which will show Carriers List.
	 */
	public int res_id_lstvwDropDown;
	/**
	 * Resource id of TextView for Carrier list item.
	 */
	public int res_id_txtvwCarrierItem;
	/**
	 * Resource id of layout used for showing carrier custom popup layout.
	 */
	public int res_layout_callertune_custom_popup_screen;

	/**
	 * Resource id of main layout from caller tune layout.
	 */
	public int res_id_linlayCallerTuneParent;

	/**
	 * Resource id of TextView used to show carrier.
	 */
	public int res_id_txtvwCarrier;

	/**
	 * Resource id of layout for caller tune screen.
	 */
	public int res_layout_callertune;

}
