/*
 * Plain fields that configure an album profile screen: layout, header, text view id, text and
 * colour, typeface option and ad-on-launch flag.
 */
package com.brabelor.musiclib.entity;

import android.graphics.Typeface;

public class AlbumProfileEntity {

	public int res_layout_albumprofile_screen;
	public String headerText;

	public int res_id_txtvwAlbumProfileText;
	public String albumProfileContentText;
	public int albumProfileContentTextColor;

	public boolean Typeface_Required = false;
	public Typeface typeface;

	public boolean showAdOnActivityLaunch = false;
}
