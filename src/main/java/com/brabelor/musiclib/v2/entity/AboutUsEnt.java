package com.brabelor.musiclib.v2.entity;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * This entity class is for about us screen. It manages data requires for about us screen.
 * 
 * 
 */
public class AboutUsEnt {

	/**
	 * ID of image view which contains client logo for about text.
	 */
	public int res_id_imgvwClientLogo;

	/**
	 * ID of image view which containg user registration image.
	 */
	public int res_id_imgvwUserRegistration;
	/**
	 * ID of image view which contains brand logo for this app.
	 */
	public int res_id_imgvwBrandLogo;
	/**
	 * ID of text view which is used for display contents about app.
	 */
	public int res_id_txtvwAboutText;
	/**
	 * ID of text view which is used for display "Rate us" button.
	 */
	public int txtvwRateUsID;
	/**
	 * Rate us required or not. Default value is false.
	 */
	public boolean bRateusRequired = false;
	/**
	 * Resource id of Layout for about us screen.
	 */
	public int res_layout_aboutus_screen;
	/**
	 * String which is to be used for displaying contents about app.
	 */
	public String strAboutusText;
	/**
	 * Text color of text view which is used for displaying about us text.
	 * Default value is white.
	 */
	public int res_color_aboutContentTextColor = Color.WHITE;
	/**
	 * Drawable of brand logo.
	 */
	public int res_drawable_brandLogo;
	/**
	 * Drawable of client logo.
	 */
	public int res_drawable_clientLogo;
	/**
	 * Brand link which is to be used on brand logo click.
	 */
	public String strBrandLink;
	/**
	 * Client link which is to be used on client logo click.
	 */
	public String strClientLink;
	/**
	 * Default value is False
	 */
	public boolean User_Registration_Required = false;
	/**
	 * Default value is False
	 */
	public boolean Client_Logo_Required = false;
	/**
	 * Default value is False
	 */
	public boolean Brand_Logo_Required = false;
	/**
	 * Default value is False
	 */
	public boolean Typeface_Required = false;
	/**
	 * Object of Typeface which is to be used for various text components in
	 * this app.
	 */
	public Typeface typeface;
	/**
	 * Header text will be used as a header text for this screen.
	 */
	public String strHeaderText;
}
