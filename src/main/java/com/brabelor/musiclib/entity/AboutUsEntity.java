/*
 * Plain public fields with no behaviour that configure an about screen: layout and view ids, the
 * text and its colour, optional brand and client logos with links, registration, exit and typeface
 * options, and an ad-on-launch flag. Every boolean starts false.
 */
package com.brabelor.musiclib.entity;

import android.graphics.Typeface;

public class AboutUsEntity {

	public int aboutuslayoutid;
	public String headerText;

	public int txtvwAboutTextID;
	public String aboutusText;
	public int aboutContentTextColor;

	public boolean Brand_Logo_Required = false;
	public int imgvwBrandLogoID;
	public int imgBrandLogoResID;
	public String strBrandLink;

	public boolean Client_Logo_Required = false;
	public int imgvwClientLogoID;
	public int imgClientLogoResID;
	public String strClientLink;

	public boolean User_Registration_Required = false;
	public int imgvwRegisterID;

	public boolean Exit_From_Here = false;

	public boolean Typeface_Required = false;
	public Typeface typeface;

	public boolean showAdOnActivityLaunch = false;
}
