/*
 * Plays a video in a VideoView inside a download-aware activity. It is configured by a static
 * VideoViewEntity that must be set through initvideoView before the activity starts. onCreate
 * reads the URL, position and video list from the intent extras and shows a progress dialog. When
 * the video is local or the device is online, setupViews installs the prepared, completion and
 * error listeners and hands the URL to the view. The static isPlaying flag and stopPosition carry
 * play state through onPause and onResume and across instances. When a video ends, playback moves
 * to the next list entry whose download is complete and present on disk, or the activity finishes.
 */
package com.brabelor.musiclib;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.dm.DownloadActivity;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.entity.VideoViewEntity;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.io.File;
import java.util.ArrayList;

public class VideoViewAct extends DownloadActivity {

	/**
	 * Set through initvideoView and read in onCreate; if it was never set, the activity finishes
	 * at once.
	 */
	public static VideoViewEntity videoViewEntity;

	Context cntxtVideovw;
	MediaController mediaController;
	private String TAG = "VideoViewAct";

	private String strURL;
	private String strLocalURL;
	private Utilities mUtilities;
	/**
	 * Whether playback should run. onPrepared and onResume read it to choose between start and
	 * pause, and the lifecycle and player callbacks write it.
	 */
	public static boolean isPlaying;
	/**
	 * Playback offset in milliseconds, saved in onPause and restored with seekTo in onResume. It
	 * is reset to zero on back, on completion and when the view was paused while not playing.
	 */
	private static int stopPosition;
	DownloadManager downloadManager;

	private ProgressDialog pgdialog;
	VideoViewEntity mVideoViewEntity;
	ArrayList<VideoCls> alVideo;

	/**
	 * Set once this activity handles a configuration change itself; playVideoFile then leaves
	 * isPlaying false, so the re-prepared video stays paused.
	 */
	public boolean bConfigChanged = false;

	private InterstitialAd interstitial;
	private VideoView videoView;
	/**
	 * Index into alVideo of the current video; the completion listener advances it and the title
	 * toast reads it.
	 */
	int position;

	/**
	 * Lets onPause tell a back-press exit apart from other pauses, so that the offset is not kept
	 * on exit.
	 */
	boolean backPressed = false;

	/**
	 * Message 1, sent from onPrepared when playback starts, shows the current video's title as a
	 * centred toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast toast = Toast.makeText(VideoViewAct.this,
						alVideo.get(position).getStrTitle(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns true only when the download manager reports the URL as COMPLETE and the file at its
	 * stored path exists. As a side effect strLocalURL holds that path, which the completion
	 * listener then plays.
	 */
	private boolean checkLocalVideoFile(String url) {

		this.strLocalURL = getDownloadManager().getFilePath(url);
		if (getDownloadManager().getStatus(url) == DownloadManager.Status.COMPLETE) {
			this.strLocalURL = getDownloadManager().getFilePath(url);
			File f = new File(strLocalURL);
			if (f.exists()) {
				MyLog.d("VideoViewActivity", "playing local video file = "
						+ strLocalURL);
				return true;
			}
		} else {
			if (strLocalURL != null) {
				MyLog.d("VideoViewActivity", "no local video file = "
						+ strLocalURL);
			} else {
				MyLog.d("VideoViewActivity", "no download file = " + url);
			}
		}
		return false;
	}

	public static void initvideoView(VideoViewEntity videoVEntity) {

		videoViewEntity = videoVEntity;
	}

	/**
	 * Hands strURL to the view, which prepares it asynchronously; the prepared listener then
	 * starts or pauses according to isPlaying. On any exception the progress dialog is hidden and
	 * playback is stopped.
	 */
	private void playVideoFile() {

		try {
			videoView.setVideoPath(strURL);
			if (!bConfigChanged) {
				VideoViewAct.isPlaying = true;
			} else {
				VideoViewAct.isPlaying = false;
			}

		} catch (Exception e) {
			hideProgressDialog();
			if (videoView != null)
				videoView.stopPlayback();

		}
	}

	public void TrackEvent(String category, String action, String label,
			Long value) {
		Tracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent(category, action, label, value)
				.build());
	}

	/**
	 * Any exception here, including one from a dialog that was never created, is caught and
	 * printed.
	 */
	public void hideProgressDialog() {
		try {

			if (pgdialog.isShowing()) {
				pgdialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {

		// Clearing the shared static state before finishing keeps a later instance from resuming
		// this video at its old offset.
		stopPosition = 0;
		VideoViewAct.isPlaying = false;
		backPressed = true;
		super.onBackPressed();
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		bConfigChanged = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mUtilities = new Utilities(this);

		downloadManager = getDownloadManager();

		// The static entity is copied to the instance; when neither holds one, the activity
		// finishes below.
		if (videoViewEntity != null)
			mVideoViewEntity = videoViewEntity;
		if (mVideoViewEntity == null)
			mVideoViewEntity = videoViewEntity;
		if (mVideoViewEntity != null) {
			setContentView(mVideoViewEntity.videoviewLayoutid);

			cntxtVideovw = this;
			Bundle extras = new Bundle();
			// The dialog stays up until onPrepared or onError hides it.
			showProgressDialog(cntxtVideovw);
			extras = getIntent().getExtras();
			strURL = extras.getString("videoUrl");
			boolean isLocal = extras.getBoolean("isLocal");
			position = extras.getInt("position");

			MyLog.d("VideoViewActivity", "video file url == " + strURL);
			alVideo = extras
					.getParcelableArrayList("com.brabelor.musiclib.VIDEO_LIST");
			// Local files skip the connectivity check. An offline device gets the
			// NetworkNotAvailable dialog, and the views are never set up.
			if (isLocal || mUtilities.isOnline(cntxtVideovw)) {
				setupViews();
			} else {
				mUtilities.showFinishingDialog(
						AppConstants.NetworkNotAvailable, this);
			}
		} else {
			finish();
		}

	}

	@Override
	public void onDownloadStatusChanged(DownloadManager.Status status, String url, String path) {
	}

	@Override
	public void onDownloadStatusChanged(
			Downloader.DownloadStatus status, String url,
			String path) {

	}

	@Override
	public void onItemDownloadProgressChanged(String url, int progress) {

	}

	@Override
	protected void onPause() {
		MyLog.d("VideoViewAct", "onPause called " + VideoViewAct.isPlaying);
		super.onPause();
		if (videoView != null) {
			if (videoView.isPlaying()) {
				// A running video keeps its offset and play flag for onResume, unless the pause
				// comes from a back press.
				if (!backPressed) {
					VideoViewAct.isPlaying = true;
					stopPosition = videoView.getCurrentPosition();
				} else {
					stopPosition = 0;
					VideoViewAct.isPlaying = false;
				}
				MyLog.d("VideoViewAct", "isPlaying() true called");
			} else {
				VideoViewAct.isPlaying = false;
				stopPosition = 0;
				MyLog.d("VideoViewAct", "isPlaying() false called");
			}
			videoView.pause();
		}
		MyLog.d("VideoViewAct", "stopPosition = " + stopPosition);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyLog.d("VideoViewAct", "onResume called " + VideoViewAct.isPlaying);

		// Audio still playing on either shared player is paused so that it does not sound over the
		// video.
		if (BaseActivity.mediaPlayer != null) {
			if (BaseActivity.mediaPlayer.isPlaying()) {
				BaseActivity.mediaPlayer.pause();
			}
		}
		if (BaseAct.mediaPlayer != null) {
			if (BaseAct.mediaPlayer.isPlaying()) {
				BaseAct.mediaPlayer.pause();
			}
		}
		if (videoView != null) {
			// Both branches seek to the saved offset; only the play flag decides whether playback
			// restarts.
			if (isPlaying) {
				videoView.seekTo(stopPosition);
				videoView.start();
				VideoViewAct.isPlaying = true;
				MyLog.d("VideoViewAct", "onResume isPlaying true called");
			} else {
				videoView.seekTo(stopPosition);
				videoView.pause();
				VideoViewAct.isPlaying = false;
				MyLog.d("VideoViewAct", "onResume isPlaying false called");
			}
		}
		MyLog.d("VideoViewAct", "stopPosition = " + stopPosition);
	}

	@Override
	protected void onStart() {
		super.onStart();

		try {
			AnalyticsHelper.getInstance(this).onStart(
					AppConstants.Google_Analytics_ID, "Video Player Screen");

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	protected void onStop() {
		// Stop the analytics tracking
		AnalyticsHelper.getInstance(this).onStop("Video Player Screen");
		super.onStop();
	}

	public void setupViews() {

		videoView = (VideoView) findViewById(mVideoViewEntity.videovwID);
		mediaController = new MediaController(cntxtVideovw);
		videoView.setMediaController(mediaController);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				hideProgressDialog();
				// isPlaying comes from playVideoFile or from restored state, so a video prepared
				// after a configuration change stays paused.
				if (isPlaying) {
					videoView.start();
					videoView.requestFocus();
					VideoViewAct.isPlaying = true;
					handler.sendEmptyMessage(1);
				} else {
					videoView.pause();
					VideoViewAct.isPlaying = false;

				}

			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				VideoViewAct.isPlaying = false;
				stopPosition = 0;
				// With three videos at position 0, position becomes 1 and the loop tries 1 and
				// then 2, stopping at the first whose file is complete on disk; index 0 is not
				// revisited. From position 2 the index wraps to 0, and all three are tried.
				if (alVideo != null) {
					position = position + 1;
					if (position >= alVideo.size()) {
						position = 0;
					}

					// Play the next video from the current position that is stored locally
					for (int i = 0; i < alVideo.size(); i++) {

						if (i < position) {
							continue;
						}

						position = i;
						strURL = alVideo.get(position).getStrVLink();
						if (checkLocalVideoFile(strURL)) {
							videoView.setVideoPath(strLocalURL);
							VideoViewAct.isPlaying = true;
						}
						if (!isPlaying) {
							continue;
						}
						break;
					}

					// No later local video was found, so the activity closes.
					if (!isPlaying) {
						MyLog.d("VideoViewAct", "alVideo is null");
						finish();
					}

				} else {
					VideoViewAct.isPlaying = false;
					stopPosition = 0;
					MyLog.d("VideoViewAct", "alVideo is null");
					finish();
				}
			}
		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				hideProgressDialog();
				MyLog.d("VideoViewAct", "what= " + what + "; extra=" + extra);
				VideoViewAct.isPlaying = false;
				boolean bRet = false;
				// Only an I/O error code in extra is reported as handled, after the
				// NetworkNotAvailable dialog is shown. Other errors return false and are left to
				// the VideoView's default handling.
				switch (extra) {
				case MediaPlayer.MEDIA_ERROR_IO:
					bRet = true;
					mUtilities.showFinishingDialog(
							AppConstants.NetworkNotAvailable, VideoViewAct.this);
					break;
				case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
					break;
				default:
					break;
				}

				return bRet;
			}
		});

		playVideoFile();
		// The interstitial is requested only when the entity asks for one at launch.
		if (mVideoViewEntity.showAdOnActivityLaunch) {
			showFullScreenAd();
		}

	}

	public void showFullScreenAd() {
		try {
			// Create the interstitial.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);

			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			// Begin loading your interstitial.
			interstitial.loadAd(adRequest);
			// The ad is shown over the video as soon as it loads.
			interstitial.setAdListener(new AdListener() {

				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				};

				public void onAdLoaded() {
					interstitial.show();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Any dialog already showing is dismissed first, so only one is on screen. The new dialog can
	 * be cancelled with back but not by touching outside it.
	 */
	public void showProgressDialog(Context context) {

		try {
			if (pgdialog != null) {
				if (pgdialog.isShowing()) {
					pgdialog.dismiss();
				}
			}
			pgdialog = ProgressDialog.show(context, "", "Please wait...", true);
			pgdialog.setCancelable(true);
			pgdialog.setCanceledOnTouchOutside(false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
