package com.brabelor.musiclib.v2.entity;

import android.graphics.Color;

/**
 * Base Entity class for storing Application data.
 * 
 * 
 */
public class BaseEnt {

	/**
	 * Show ad when next button is clicked. Default value is false.
	 */
	public boolean showAdOnNextBtnClicked = false;

	/**
	 * Show ad when previous button is clicked. Default value is false.
	 */
	public boolean showAdOnPrevBtnClicked = false;

	public boolean Exit_From_Here = false;

	/**
	 * Share Required. Default value is false.
	 */
	public boolean Share_Required = false;
	/**
	 * Drawable of menu icon. Default value is -1.
	 */
	public int res_drawable_menu_icon = -1;
	/**
	 * To set color of Action bar, Default value is Black.
	 */
	public int action_bar_color = Color.BLACK;

	/**
	 * Share Text
	 */
	public String EXTRA_TEXT;
	public String EXTRA_SUBJECT;
	public String EXTRA_TITLE;
	public String CHOOSER_TITLE;

	public String BITLY_LINK;
	public String SHARE_TYPE;

	/**
	 * Admob Banner Required. Default Value is false.
	 */
	public boolean Admob_Banner_Required = false;

	/**
	 * Enable child directed treatment. Default value is false.
	 */
	public boolean ChildDirectedTreatment_Required = false;

	/**
	 * Value of child directed treatment flag. Default value is false.
	 */
	public boolean ChildDirectedTreatment_Flag = false;

	/**
	 * Song Notification shown. Default value is false.
	 */
	public boolean Song_Notification_Required = false;
	/**
	 * Song Repeatable Feature Required. Default value is false.
	 */
	public boolean Song_Repeat_Required;
	/**
	 * Notification Entity object having notification data.
	 */
	public NotificationEnt notificationEnt;
	/**
	 * This is logo that you should replace with your logo that you want to
	 * display in splash.
	 */
	public int res_drawable_base_logo;
	/**
	 * Base title string.
	 */
	public String strBaseTitle;
	/**
	 * Drawable of play button image.
	 */
	public int res_drawable_playIcon;
	/**
	 * Drawable of pause button image.
	 */
	public int res_drawable_pauseIcon;
	/**
	 * Drawable of repeat off image.
	 */
	public int res_drawable_repeatOff;
	/**
	 * Drawable of repeat one image.
	 */
	public int res_drawable_repeatOne;
	/**
	 * Drawable of repeat all image.
	 */
	public int res_drawable_repeatAll;

	/**
	 * Resource id of Layout for base screen.
	 */
	public int res_layout_base_screen;
	/**
	 * Resource id of FrameLayout which is used to hold frame layout of details
	 * screens.
	 */
	public int res_id_frmlayMainLayout;
	/**
	 * Resource id of Toolbar in base layout.
	 */
	public int res_id_toolbar;
	/**
	 * Resource id of TextView for Header.
	 */
	public int res_id_txtvwHeaderTitle;
	/**
	 * Resource id of ImageView to show More Apps button.
	 */
	public int res_id_imgvwMoreAppsIcon;
	/**
	 * Resource id of image view used to show IAB button in base screen.
	 */
	public int res_id_imgvwIABAdsFree;
	/**
	 * Resource id of SeekBar shown in Base screen to show song duration.
	 */
	public int res_id_seekbar;
	/**
	 * Resource id of TextView to show current time of song duration in base
	 * layout.
	 */
	public int res_id_txtvwCurrTime;
	/**
	 * Resource id of TextView to show total duration time of current song in
	 * base layout.
	 */
	public int res_id_txtvwTotalTime;
	/**
	 * Resource id of ImageView for showing Previous Button on Base Layout
	 * Screen.
	 */
	public int res_id_imgvwPrev;
	/**
	 * Resource id of ImageView for showing Play/Pause Button on Base Layout
	 * Screen.
	 */
	public int res_id_imgvwPlayPause;
	/**
	 * Resource id of ImageView for showing Next Button on Base Layout Screen.
	 */
	public int res_id_imgvwNext;
	/**
	 * Resource id of ImageView for showing Repeat Button on Base Layout Screen.
	 */
	public int res_id_imgvwRepeat;
	/**
	 * Resource id of RadioButton shown on base layout screen.
	 */
	public int res_id_radio_btn;
	/**
	 * Resource id of play button shown on base layout screen.
	 */
	public int res_id_radio_play;
	/**
	 * Resource id of stop button shown on base layout screen.
	 */
	public int res_id_radio_stop;
	/**
	 * Resource id of TextView which is used for showing song title.
	 */
	public int res_id_txtvwSongTitle;
	/**
	 * Resource id of AdView which is used for showing Admob Object.
	 */
	public int res_id_adview_holder;
	/**
	 * Resource id of AdView.
	 */
	public int res_id_adview;
	/**
	 * Resource id of Frame Layout for showing frame layout for admob object.
	 */
	public int res_id_adview_container;
	/**
	 * Resource id of layout used to show More Apps section.
	 */
	public int res_id_relativelayoutMoreappsbtn;
	/**
	 * Resource id of ImageView use to show download icon in More Apps section.
	 */
	public int res_id_imgvwDownload;
	/**
	 * Resource id of ImageView use to show share icon in More Apps section.
	 */
	public int res_id_imgvwShare;
	/**
	 * Resource id of RecyclerView use to show More apps corousel.
	 */
	public int res_id_rclvwMoreApps;
	/**
	 * Resource id of Item Layout shown in RecyclerView.
	 */
	public int res_layout_more_apps_item;
	/**
	 * Default value is false
	 */
	public boolean More_Apps_Corousel_Required;

	/**
	 * In-App Purchase required or not. Default Value is false.
	 */
	public boolean IN_APP_PURCHASE_REQUIRED = false;

	/**
	 * Base 64 Key required for in app purchase.
	 */
	public String IN_APP_PURCHASE_BASE_64_KEY;

	/**
	 * Product Id of In app purchase
	 */
	public String IN_APP_PURCHASE_PRODUCT_ID;

}
