/*
 * Plain fields that configure a photo viewer: screen layout, pager id, page layout, zoomable image
 * id and download button.
 */
package com.brabelor.musiclib.entity;

public class PhotoViewerEntity {

	public int res_layout_photoviewer_screen;
	public int res_id_viewPager;

	public int res_layout_photoviewer_item;
	public int res_id_touchimgvwphoto;
	public int res_download_button;

	public boolean showAdOnActivityLaunch = false;
}
