/*
 * Plain settings holder with only public fields and no methods: ints named after layout, view and
 * drawable resources, a header string, ad settings and boolean switches.
 */
package com.brabelor.musiclib.entity;

public class VideoListEntity {
	public int videolistLayoutid;
	
	public String headerText;
	
	public int lstvwVideoid;
	
	public int videoItemLayoutid;
	
	public int imgvwThumbid;
	
	public int txtvwArtistid;
	
	public int txtvwTitleid;
	
	public int framelayParentid;
	
	public int progBarVideoDownloadID;
	
	public int linlayProgressVideoParentID;
	
	public int txtvwDownloadPercentID;
	
	public int res_id_list_play;
	
	public int res_id_imgvwDownloadCancel;
	
	public int res_id_imgvwItemDownload;
	
	public int res_drawable_list_play;
	
	/**
	 * Each switch here starts false, so a new instance has ads and sharing off.
	 */
	public boolean showAdOnActivityLaunch = false;
	
	public int res_id_admob_banner;
	
	public int res_id_inmobi_banner;
	
	/**
	 * Null until assigned, unlike the int ids, which default to 0.
	 */
	public String inmobi_appid;
	
	public int res_drawable_appicon;
	
	public boolean Exit_From_Here = false;
	
	public boolean bShowAlbumName = false;
	
	public boolean inMobiAdRequired = false;
	
	public boolean adMobAdRequired = false;
	
	public boolean Video_Share_Required = false;
	
	public int res_id_imgvwVideoShare;
	
}
