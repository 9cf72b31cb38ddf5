/*
 * Holds process-wide static configuration read by the rest of the app: ad and analytics settings,
 * user-facing message strings, preference-style key names and activity result codes. Most fields
 * are non-final, so any code can overwrite them at runtime, and every reader then sees the new
 * value. Unassigned booleans default to false, ints to 0 and Strings to null, so code that reads
 * the ad ids before they are filled gets null.
 */
package com.brabelor.musiclib.utilities;

public class AppConstants {
	
	/**
	 * With no initializer this reads 0 until something assigns it.
	 */
	public static int Error_Code;
	//for product code
    public static String ApplicationProductCode  = "";
    //Flurry key
	public static String Flurry_Key			  = "";
	public static String Flurry_Key_Tablet	  = "";
	public static String Facebook_App_ID	  = "";
	public static String Google_Analytics_ID  = "UA-00000000-0";
	public static String App_Playstore_Link_twitter  = "";
	public static String twitter_consumer_key		 = "";
	public static String twitter_secret_key	 		 = "";
	public static String CALLBACK_URL				 = "";
	
	
	//Application interstitials ads
	public static int iAdsAfterClickCount = 60;
	public static int iAdsAfterTimeLimit  = 120;
	
	//banner ads
	public static boolean bShowAdmobBanner;
	public static boolean bAdMobBannerActive;
	public static boolean bFBBannerActive;
	public static String strBannerAdMobId;
	public static String strBannerFBId;
    
	//Applicaton interstitials ads
	public static boolean bShowAdMobInterstitials;
	public static boolean bAdMobInterstitialsActive;
	public static boolean bFBInterstitialsActive;
	public static String strInterstitialsAdMobId;
	public static String strInterstitialsAdFBId;
	
	/**
	 * These messages are shown text; since they are non-final, changing one at runtime affects
	 * every later reader.
	 */
	public static String    DialogTitle	   		 = "Info";
	public static String    NetworkNotAvailable	 = "Internet connection not available";
	public static String	ServerErrorMessage		 = "Server not responding, Please try later.";
	public static String 	DataNotAvailable   		 = "Data not available, Please try later.";
	public static String 	FavouritesNotAvailable   = "Favourites List is Empty";
	public static String 	EntityNotAvailable   	 = "Please Exit and re-open the App.";
	public static String SongsNotAvailable   = "Current playlist is empty. Please select song from the list to play.";

	public static String 	SDCardNotAvailable   	 = "SD Card is not mounted, Please try later.";
	
	//Server
	public static String strSeverLink	 = "http://uat.musicserver.example/";
	
	//App Id
	public static boolean bAppIdActive;
	/**
	 * The value is the field's own name, so it reads like a lookup key, yet unlike the final keys
	 * around it this one can be reassigned.
	 */
	public static String ADMOB_APP_ID	  			= "ADMOB_APP_ID";
	public static String ADMOB_APP_AD_UNIT_ID;
	
	//App Campaign Id
	public static boolean bAppCampaignIdActive;
	/**
	 * Final key names are compile-time constants, so each value is inlined where it is used.
	 */
	public static final String ADMOB_CAMPAIGN_ID	  			= "ADMOB_CAMPAIGN_ID";
	public static String ADMOB_CAMPAIGN_AD_UNIT_ID	  	= "ADMOB_CAMPAIGN_AD_UNIT_ID";
	public static String bCreditVidya;
	
	//Applicaton interstitials ads
	public static final String ADMOB_INTERSTITIALS_ID	  		 	= "ADMOB_INTERSTITIALS_ID";
	public static final String FB_INTERSTITIALS_ID	  		 		= "FB_INTERSTITIALS_ID";
	public static String ADMOB_INTERSTITIAL_AD_UNIT_ID;
	
	//banner ads
	public static final String ADMOB_BANNER_ID	  	 	= "ADMOB_BANNER_ID";
	public static final String FB_BANNER_ID	  		 	= "FB_BANNER_ID";
	public static String ADMOB_BANNER_AD_UNIT_ID;
	
	//Native ads id
	public static final String ADMOB_NATIVE_ID	  	 	= "ADMOB_NATIVE_ID";
	public static final String ADS_COUNT_INTERSTITIAL	  	 	= "ADS_COUNT_INTERSTITIAL";
	public static String ADMOB_NATIVE_AD_UNIT_ID;
	public static boolean bAdMobNativeActive;
	public static String ADMOB_NATIVE_LIST_ID	  	 	= "ADMOB_NATIVE_LIST_ID";
	public static String ADMOB_NATIVE_LIST_AD_UNIT_ID;
	public static boolean bAdMobNativeListActive;
	/**
	 * Starts at 5 but can be overwritten at runtime.
	 */
	public static int NATIVE_LIST_AD_INTERVAL = 5;
	
	public static final String WALLPAPER_POPUP_INDEX		= "WALLPAPER_POPUP_INDEX";
	public static final String WALLPAPER_POPUP_DISABLED		= "WALLPAPER_POPUP_DISABLED";
	public static int WALLPAPER_POPUP_REPEAT_TIME			= 60;
	public static int WALLPAPER_POPUP_PAGE_SWIPE_TIME		= 7;
	// Helper Disabling
	public static final String WALLPAPER_POPUP_DISABLE_DIALOG   = "WALLPAPER_POPUP_DISABLE_DIALOG";
	public static String HELPER_SCREEN				= "HELPER_SCREEN";
	
	public static int      iFavSongsLimit			   = 50;
	
	// Audio Player
	public static final int RESULT_PLAY_PAUSE_CLICKED		= 101;
	public static final int RESULT_PREVIOUS_CLICKED			= 102;
	public static final int RESULT_NEXT_CLICKED 			= 103;
	public static final int RESULT_DOWNLOAD_CLICKED 		= 104;
	public static final int RESULT_SHOW_INTERSTITIAL		= 105;
	public static final int RESULT_REPEAT					= 106;
	// Registration
	public static String TOKEN_REGISTRATION_TIME = "USER_REGISTRATION_TIME";
}
