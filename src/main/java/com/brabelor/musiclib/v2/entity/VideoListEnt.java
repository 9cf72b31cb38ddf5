package com.brabelor.musiclib.v2.entity;

public class VideoListEnt {

	/** Header text can set to show as a header text. */
	public String headerText;

	/**
	 * Resource id of layout used for video list screen.
	 */
	public int res_layout_video_screen;

	/**
	 * Resource id of RecyclerView which is used to display all videos.
	 */
	public int res_id_rclvwVideos;

	/**
	 * Resource id of layout used for video list item.
	 */
	public int res_layout_video_list_item;
	/**
	 * Resource id of TextView is used to show video title text view.
	 */
	public int res_id_txtvwVideoTitle;

	/**
	 * Resource id of TextView is used to show artist name.
	 */
	public int res_id_txtvwVideoArtist;
	/**
	 * Resource id of FrameLayout of video item.
	 */
	public int res_id_frmlayVideoItem;
	/**
	 * Resource id of ImageView shown to display play button on video item.
	 */
	public int res_id_imgvwVideoPlay;
	/**
	 * Resource id of ImageView to shown to display thumb nail of video.
	 */
	public int res_id_imgvwVideoThumb;
	/**
	 * Resource id of Drawable to shown to play button.
	 */
	public int res_drawable_list_play;
	/**
	 * Resource id of Drawable to shown to App Icon instead of video thumb nail.
	 */
	public int res_drawable_appIcon;

	/**
	 * ID of AdMob banner.
	 */
	public int res_id_admob_banner;
	/**
	 * Inmobi Banner Required
	 */
	public boolean inMobiAdRequired = false;
	/**
	 * ID of InMobi banner.
	 */
	public int res_id_inmobi_banner;
	/**
	 * Pass inmobi appid.
	 */
	public String inmobi_appid;
	/**
	 * AdMob banner required or not. Default value is false.
	 */
	public boolean adMobAdRequired = false;
	/**
	 * Indicates weather album name is required or not
	 */
	public boolean bShowAlbumName = false;
	/**
	 * Resource id of ImageView use to show video share option.
	 */
	public int res_id_imgvwVideoShare;
	/**
	 * Video Share Required.
	 */
	public boolean Video_Share_Required = false;
	/**
	 * Resource id of ImageView for Download button.
	 */
	public int res_id_imgvwVideoDownload;
	/**
	 * Resource id of ProgressBar which is used to show percentage for current
	 * downloading video.
	 */
	public int res_id_progBarDownload;
	/**
	 * Resource id of ImageView for cancel downloading button.
	 */
	public int res_id_imgvwDownloadCancel;
	/**
	 * Resource id of TextView for showing downloading percentage.
	 */
	public int res_id_txtvwDownloadPercent;

}
