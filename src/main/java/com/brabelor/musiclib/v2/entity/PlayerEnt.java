package com.brabelor.musiclib.v2.entity;

public class PlayerEnt {

	public static class NativeAdvanceEnt {
		/**
		 * Resource id of ContentAdView used to show content ad
		 */
		public int layout_ad_app_content;
		/**
		 * Resource id of AppInstallAdView used to show app install option
		 */
		public int layout_ad_app_install;
		/**
		 * Resource id of ContentAdView's headline view
		 */
		public int appcontent_headline;
		/**
		 * Resource id of ContentAdView's call to action button
		 */
		public int appcontent_call_to_action;
		/**
		 * Resource id of ContentAdView's image view
		 */
		public int appcontent_image;
		/**
		 * Resource id of ContentAdView's body view
		 */
		public int appcontent_body;
		/**
		 * Resource id of AppInstallAdView's headline view
		 */
		public int appinstall_headline;
		/**
		 * Resource id of AppInstallAdView's call to action button
		 */
		public int appinstall_call_to_action;
		/**
		 * Resource id of AppInstallAdView's image view
		 */
		public int appinstall_image;
		/**
		 * Resource id of AppInstallAdView's body view
		 */
		public int appinstall_body;
		/**
		 * Resource id of AppInstallAdView's app icon image view
		 */
		public int appinstall_app_icon;

		/**
		 * Resource id of AppInstallAdView's price button
		 */
		public int appinstall_price;
		/**
		 * Resource id of AppInstallAdView's store button
		 */
		public int appinstall_store;
		/**
		 * Resource id of AppInstallAdView's star ratings bar
		 */
		public int appinstall_stars;
		/**
		 * Resource id of content advertiser
		 */
		public int contentad_advertiser;
		/**
		 * Resource id of ad placeholder
		 */
		public int fl_adplaceholder;
		/**
		 * Resource id of ContentAdView's logo view
		 */
		public int contentad_logo;
		/**
		 * Resource id of AppInstallAdView's media view
		 */
		public int appinstall_mediaview;
	}

	/**
	 * Resource id of Layout for player screen.
	 */
	public int res_layout_player_screen;
	/**
	 * Resource id of Layout for wallpaper view pager screen.
	 */
	public int res_layout_wallpaper_pager_item;
	/**
	 * Resource id of ImageView used to show wallpaper image
	 */
	public int res_id_iv_wallpaper;
	/**
	 * Resource id of ViewPager used to display wallpaper
	 */
	public int res_id_vp_wallpaper;
	/**
	 * Resource id of TextView which is used for displaying current song name.
	 */
	public int res_id_tv_song_title;

	/**
	 * Resource id of SeekBar which is used to show song duration and pointer
	 * for current playing point of song for song.
	 */
	public int res_id_seekbar;
	/**
	 * Resource id of TextView to show current pointer of ongoing play song.
	 */
	public int res_id_tv_current_time;
	/**
	 * Resource id of TextView which is used to show total time for current play
	 * song.
	 */
	public int res_id_tv_total_time;
	/**
	 * Resource id of ImageView used to show repeat button
	 */
	public int res_id_iv_repeat;
	/**
	 * Resource id of ImageView used to show previous button
	 */
	public int res_id_iv_previous;
	/**
	 * Resource id of ImageView used to show play pause button
	 */
	public int res_id_iv_play_pause;
	/**
	 * Resource id of ImageView used to show next button
	 */
	public int res_id_iv_next;
	/**
	 * Resource id of ImageView used to show download button
	 */
	public int res_id_iv_download;
	/**
	 * Resource id of ProgressBar which is used to display loader while
	 * wallpaper is downloading
	 */
	public int res_id_pb_loader;
	/**
	 * Resource id of ImageView used to show close button
	 */
	public int res_id_iv_close;
	/**
	 * Resource id of LinearLayout which is used to show native ad on player
	 * screen which will take all width of screen
	 */
	public int res_id_ll_native_ads_container;
	/**
	 * Resource id of drawable showing repeat_off icon
	 */
	public int res_drawable_repeat_off;
	/**
	 * Resource id of drawable showing repeat_one icon
	 */
	public int res_drawable_repeat_one;
	/**
	 * Resource id of drawable showing repeat_all icon
	 */
	public int res_drawable_repeat_All;
	/**
	 * Resource id of drawable showing play icon
	 */
	public int res_drawable_playIcon;
	/**
	 * Resource id of drawable showing pause icon
	 */
	public int res_drawable_pauseIcon;
	/**
	 * Default app's launcher icon
	 */
	public int default_launcher;

	/**
	 * Entity containing all the resource ids for loading native ads
	 * in Player Screen
	 */
	public NativeAdvanceEnt nativeAdvanceEnt;
}
