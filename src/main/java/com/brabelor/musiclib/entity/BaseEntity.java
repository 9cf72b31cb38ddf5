/*
 * Plain public fields that configure the shared player screen. They cover the layout and view ids
 * of the title, times, seek bar, play/pause, previous, next, download, share and repeat controls,
 * and the drawable ids for each button state. They also hold options for the popup menu,
 * visualizer colours, share texts, song repeat and autoplay, the song notification, in-app
 * purchase, ads on button clicks or popup and the typeface. Every boolean defaults to false, so
 * each feature is off until a caller sets it.
 */
package com.brabelor.musiclib.entity;

import android.graphics.Typeface;

public class BaseEntity {

	public int res_layout_basescreen;
	public int linlayMainid;
	public int txtvwtitleid;
	public int txtvwHeaderTitleid;
	public int txtvwCurrTimeID;
	public int txtvwTotalTimeID;
	public int skBarId;
	public int imgvwplaypauseid;
	public int imgvwprevid;
	public int imgvwnextid;
	public int imgvwDownloadID;
	public int imgvwShareid;
	public int imgvwRepeatID;
	public int res_id_adview;
	public int res_id_imgvwRegister;
	public int res_id_rellay_bottom_bar;
	public int res_id_rellay_top_bar;
	public int bottom_bar_height;
	public int top_bar_height;

	public int imgPlayResID;
	public int imgPauseResID;
	public int imgDownloadResID;
	public int imgRepeatOffResID;
	public int imgRepeatOneResID;
	public int imgRepeatAllResID;
	public int appiconid;

	public boolean Popup_Window_Required = false;
	public int customPopupId;
	public int popupItemId;
	public int lstvwpopupId;
	public int txtvwpopupID;
	public boolean DropDownMenuIcon_Required = false;
	public int res_id_imgvwDropDownMenuIcon;

	public boolean showVisualizer = false;
	public int visualizerViewID;
	public int numOfColors;
	public int[] alColors;

	public boolean Share_Required = false;
	public String EXTRA_SUBJECT;
	public String EXTRA_TEXT;
	public String EXTRA_TITLE;
	public String SHARE_TYPE;
	public String CHOOSER_TITLE;
	public String BITLY_LINK;

	public boolean Song_Repeat_Required = false;
	public boolean Play_First_Song = false;
	public boolean Play_Other_Song = false;

	public boolean Song_Notification_Required = false;
	/**
	 * The notification's icons, texts and home class are in a separate NotificationEntity object.
	 */
	public NotificationEntity notificationEntity;

	public boolean IN_APP_REQUIRED = false;
	public String IN_APP_BASE_64_KEY;
	public String IN_APP_PRODUCT_ID;

	public boolean showAdOnNextBtnClicked = false;
	public boolean showAdOnPrevBtnClicked = false;
	public boolean showAdOnPopupOpened = false;

	public boolean Typeface_Required = false;
	public Typeface typeface;

	public String app_name;
	/**
	 * The splash activity class is held as a string, not a Class object.
	 */
	public String SplashActClass;
}
