/*
 * Wraps each screen's own layout in a shared music-player bar and drives one static
 * BrabelorMediaPlayer that every screen built on this class uses. Playback state sits in static
 * fields (playlist, index, URL, title, playing and paused flags, repeat mode), so it carries
 * across screens. A track plays in this order: reset, setDataSource with a downloaded copy if
 * checkLocalFile finds one or else the stream URL, prepareAsync, then onPrepared, which starts
 * playback at once or after a countdown. The completion listener picks the next track by repeat
 * mode and connectivity. Handlers tick the seek bar every second and run the full-screen ad timer,
 * and a phone-state listener pauses playback for calls.
 */
package com.brabelor.musiclib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.dm.DownloadActivity;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.entity.BaseEntity;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.FavHighlightListener;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.visualizer.VisualizerView;
import com.brabelor.musiclib.visualizer.renderer.BarGraphRenderer;
import com.brabelor.musiclib.visualizer.renderer.CircleBarRenderer;
import com.brabelor.musiclib.visualizer.renderer.CircleRenderer;
import com.brabelor.musiclib.visualizer.renderer.LineRenderer;
import com.brabelor.musiclib.visualizer.utils.TunnelPlayerWorkaround;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.simpleinappbillingv3.ui.base.InApp_Main;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses pass their layout to setContentView, which puts it inside the base player layout;
 * initBaseAct must have supplied a BaseEntity first, or the activity finishes.
 */
public abstract class BaseActivity extends DownloadActivity {
	private final String TAG = "BaseActivity";
	// ================= Public Variables =================
	public static int PLAY_SONG_NUMBER;
	/**
	 * Index into alBaseAudio of the current track; next wraps it to 0 past the end and previous
	 * wraps it to size - 1 below 0.
	 */
	public static int iPosition = 0;// declaring index
	/**
	 * Title shown in the player bar; set from the playlist entry, and set to null when the list
	 * ends so that play/pause restarts from track 0.
	 */
	public static String strTitle = "";// declaring Title container
	/**
	 * Remote link of the current track; checkLocalFile looks it up in the download manager to find
	 * a completed local copy.
	 */
	public static String strSongURL;
	/**
	 * True only after startOnPrepared has started the player; every new prepare first resets it to
	 * false, so play/pause knows whether to toggle or to prepare again.
	 */
	public static boolean bSongPlaying;
	/**
	 * True while the user or a call has paused a loaded track; getTime returns 00:00 whenever this
	 * is set and bSongPlaying is false.
	 */
	public static boolean bSongPaused = true;
	/**
	 * One player for the whole process: setContentView creates it only if it is null, and the exit
	 * dialog sets it back to null.
	 */
	public static BrabelorMediaPlayer mediaPlayer;
	public static Utilities mUtilities;
	public static AdapterView.OnItemClickListener mItemClickListener;
	public static BaseEntity baseEntity;
	/**
	 * Static so onPause and showPercentDialog can close a popup opened from any screen.
	 */
	public static PopupWindow popupWindow;
	/**
	 * Set by the ringing and off-hook states; the idle state restores playback only when this is
	 * set, then clears it.
	 */
	static boolean isPhoneRinging;
	/**
	 * Per-instance copy of the static baseEntity taken in setContentView; every view id, icon and
	 * feature flag below is read from it.
	 */
	BaseEntity mBaseEntity;
	public static DownloadManager downloadManager;
	/**
	 * When true, onCreate starts the full-screen ad ticker one second after creation;
	 * startAdsTimer sets it.
	 */
	public static boolean bShowAdsAfterTimeLimit;
	public static int iAdsCounter = 0;
	/**
	 * Seconds counted by fullscreenRunnable; static, so the count continues when another screen
	 * takes over.
	 */
	public static int adsTimer = 0;
	/**
	 * Static so that only one wait dialog exists across screens; showPercentDialog always
	 * dismisses the old one before creating a new one.
	 */
	protected static ProgressDialog progressDialog;
	protected static AlertDialog alertDialog;
	/**
	 * Listeners that highlight or un-highlight the playing row in the main list or in the
	 * favourites list; startOnPrepared chooses between them by FAVOURITE_LIST_ID.
	 */
	public static HighlightListener highlightListener;
	public static FavHighlightListener FavHighlightListener;
	
	/**
	 * Playlist that next, previous, completion and startOnPrepared index with iPosition.
	 */
	public static ArrayList<AudioCls> alBaseAudio;
	public static ArrayList<VideoCls> alVideo;
	public static ArrayList<WallpapersCls> alWallpaper;
	public static ArrayList<HomeItemCls> alHomeItems;

	public static int LIST_ARTIST_ID;
	public static int BASE_ARTIST_ID;
	public static int NUM_OF_ARTIST = 1;

	/**
	 * Cap passed to the download manager's setMaxNumDownload in setContentView.
	 */
	public static int MAX_DOWNLOADS = 5;

	public static final String MORE_APPS_LIST = "com.brabelor.musiclib.MORE_APPS_LIST";
	/**
	 * Used as the extra key, with value true, on the intent that the now-playing notification
	 * opens.
	 */
	public static String strPlayFrom = "SongListAct";
	public static int iNotificationID = NotificationService.NOTIFICATION_ID;

	// ================= Private Variables =================
	ServiceConnection serviceConnection;

	boolean isPrepared;
	/**
	 * Time of the last accepted share tap; the starting value of -1 lets the first tap through.
	 */
	long clicktime = -1L;

	AdView mAdView;
	/**
	 * Repeat mode as two flags; the repeat button cycles off, one, all, off, so both are never
	 * true together.
	 */
	public static boolean bRepeatOne;
	public static boolean bRepeatAll;

	/**
	 * Rebuilt on each showFullScreenAdTimer call; the load listener shows it.
	 */
	private InterstitialAd interstitial;

	AlertDialog.Builder ExitConfirmationDialog;
	InApp_Main inapp;
	/**
	 * Guard so that only one timed interstitial is loaded or shown at a time; set when the ad
	 * opens, cleared when it closes or fails to load.
	 */
	public static boolean bAdShowingTimer;

	// ================= Private Ids Starts =================
	TextView txtvwCurrTime;
	TextView txtvwTotalTime;
	TextView txtvwHeaderTitle;
	TextView txtvwTitle;
	SeekBar skBar;
	ImageView imgvwPrev, imgvwPlayPause, imgvwNext, imgvwDownload,
			imgvwShare, imgvwRepeat, imgvwRegister;
	// ================= Private Ids ends =================
	ArrayList<HomeItemCls> alHomeItemsData;
	/**
	 * Seconds left in the post-prepare countdown; -1 means no countdown is running.
	 */
	protected int timer = -1;

	private boolean bAdShowing = false;
	private VisualizerView mVisualizerView;
	private BrabelorMediaPlayer silentMediaPlayer;
	LinearLayout linlayMain;
    LayoutInflater inflater;
	CallStateListner mCallStateListner;

	/**
	 * Latest runnable of the once-a-second seek bar chain; onError removes it from handler to stop
	 * the updates.
	 */
	Runnable notification1;
	/**
	 * Path of the completed download for strSongURL, or null; rewritten by every checkLocalFile
	 * call.
	 */
	String strLocalSongURL = null;
	/**
	 * Result of the last checkLocalFile call; decides whether seeks and next/previous deal with
	 * the wait dialog and the network.
	 */
	public boolean isLocalFile = false;

	//========= Download Manager specific variables ===========
	public ArrayList<String> alCancelledDownloads;
	public static HashMap<String, Integer> progressMapBase = new HashMap<>();
	public static HashMap<String, Integer> errorCount = new HashMap<>();
	/**
	 * Screen class compared in checkLocalFile; only the four song-list screens show the download
	 * icon.
	 */
	public Class<?> childActivity;
	ArrayList<Downloader> alDownloadList;
	public DatabaseHelper_Favourites databaseHelper_Favourites;
	/**
	 * Number of progress callbacks received for each download key.
	 */
	private HashMap<String, Integer> uiProgCount = new HashMap<>();

	/**
	 * Current tick of the countdown chain; resetDownTimer removes it from handler.
	 */
	public static Runnable notification3;
	public Handler timerHandler = new Handler();
	/**
	 * Length of the countdown, in seconds, that onPrepared runs for streamed tracks at the lowest
	 * or an unset quality.
	 */
	public final int DOWN_TIME = 15;

	/**
	 * Must run before any subclass calls setContentView, which reads this static entity and
	 * finishes the activity if it is null.
	 */
	public static void initBaseAct(BaseEntity baseEntity) {
		BaseActivity.baseEntity = baseEntity;
	}
	
	/**
	 * Adds one bar-graph renderer per configured colour, with the stroke widening by 2 px each
	 * time: three colours give widths 2, 4 and 6. A count of zero, a negative count or more than
	 * five adds none.
	 */
	private void addBarGraphRenderers() {
		int numOfColors = mBaseEntity.numOfColors;
		if (numOfColors <= 0 || numOfColors > 5) {
			return;
		}
		
		for(int i=0;i<numOfColors;i++) {
			Paint paint = new Paint();
			paint.setStrokeWidth(2 * (i + 1));
			paint.setAntiAlias(true);
			paint.setColor(mBaseEntity.alColors[i]);
			
			BarGraphRenderer barGraphRendererBottom = new BarGraphRenderer(4,
					paint, false);
			mVisualizerView.addRenderer(barGraphRendererBottom);
		}

	}

	// ================= Private Methods Starts =================
	private void addCircleBarRenderer() {
		Paint paint = new Paint();
		paint.setStrokeWidth(8f);
		paint.setAntiAlias(true);
		// LIGHTEN blending lets the bars brighten what is already drawn instead of covering it.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
		paint.setColor(Color.argb(255, 222, 92, 143));
		CircleBarRenderer barRender = new CircleBarRenderer(paint, 32, true);
		mVisualizerView.addRenderer(barRender);
	}

	private void addCircleRenderer() {
		Paint paint = new Paint();
		paint.setStrokeWidth(3f);
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(255, 222, 92, 143));
		CircleRenderer circleRenderer = new CircleRenderer(paint, true);
		mVisualizerView.addRenderer(circleRenderer);
	}

	private void addLineRenderer() {
		Paint linePaint = new Paint();
		linePaint.setStrokeWidth(1f);
		linePaint.setAntiAlias(true);
		// Partly transparent base line; the flash paint below is wider and more opaque, for the
		// beat flashes.
		linePaint.setColor(Color.argb(88, 0, 128, 255));

		Paint lineFlashPaint = new Paint();
		lineFlashPaint.setStrokeWidth(5f);
		lineFlashPaint.setAntiAlias(true);
		lineFlashPaint.setColor(Color.argb(188, 255, 255, 255));
		LineRenderer lineRenderer = new LineRenderer(linePaint, lineFlashPaint,
				true);
		mVisualizerView.addRenderer(lineRenderer);
	}

	/**
	 * Builds a silent player on the same source that playback uses (local path or stream URL),
	 * only on devices where tunnel decoding is enabled; onPause releases it.
	 */
	private void initTunnelPlayerWorkaround() {
		if (TunnelPlayerWorkaround.isTunnelDecodeEnabled(this)) {
			String audioPath = checkLocalFile() ? strLocalSongURL
					: strSongURL;
			silentMediaPlayer = TunnelPlayerWorkaround.createSilentMediaPlayer(this,
					audioPath);
		}
	}

	/**
	 * Brings the player bar back in line with the shared player after returning to a screen. A
	 * playing player gets the pause icon and playing flags; otherwise the play icon is shown and
	 * bSongPaused is set. A loaded track (bSongPlaying still true) then takes the restore branch
	 * and gets its real position and duration back.
	 */
	private void resumeMediaPlayer() {

		if (alBaseAudio != null) {
			alBaseAudio.size();
		}
		if (mediaPlayer != null) {
			MyLog.d(TAG, "onResume: mediaPlayer.isPlaying() = "
					+ mediaPlayer.isPlaying());
			MyLog.d(TAG, " onResume: bSongPlaying = " + bSongPlaying);
			MyLog.d(TAG, " onResume: bSongPaused = " + bSongPaused);

			if (mediaPlayer.isPlaying()) {
				if (imgvwPlayPause != null)
					imgvwPlayPause.setImageResource(mBaseEntity.imgPauseResID);
				if (skBar != null) {
					skBar.setVisibility(View.VISIBLE);
				}
				MyLog.d(
						TAG,
						"SONG DURATION in seconds = "
								+ (mediaPlayer.getDuration() / 1000));
				MyLog.d(TAG, "===== song is paused by user");
				bSongPaused = false;
				bSongPlaying = true;
			} else {
				if (imgvwPlayPause != null)
					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
				skBar.setMax(1000);
				skBar.setProgress(0);

				bSongPaused = true;
			}
			// Restarts the once-a-second seek bar chain for this screen's views.
			seekbarPlayingTimeUpdater();

			// Only a track that was started and is now paused needs its position restored here,
			// because a playing track is refreshed by the updater chain.
			if (bSongPlaying && bSongPaused) {
				if (skBar != null) {
					skBar.setMax(mediaPlayer.getDuration());
					skBar.setProgress(mediaPlayer.getCurrentPosition());

				}
				if (txtvwTotalTime != null)
					txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
				if (txtvwCurrTime != null)
					txtvwCurrTime.setText(getTime(mediaPlayer
							.getCurrentPosition()));
			}
			
			MyLog.d(TAG, (bSongPaused ? "Song is paused " : "Song is not paused ") + bSongPaused);

		}

		if (txtvwTitle != null)
			txtvwTitle.setText(strTitle);

	}

	/**
	 * Shows the icon that matches the current repeat mode; the case with both flags true has no
	 * icon, because the toggle never produces it.
	 */
	private void resumeRepeatButton() {
		if (!bRepeatOne && bRepeatAll) {
			// Repeat ALL
			imgvwRepeat.setImageResource(mBaseEntity.imgRepeatAllResID);

		} else if (!bRepeatOne && !bRepeatAll) {
			// No Repeat
			imgvwRepeat.setImageResource(mBaseEntity.imgRepeatOffResID);
		} else if (bRepeatOne && !bRepeatAll) {
			// Repeat ONE
			imgvwRepeat.setImageResource(mBaseEntity.imgRepeatOneResID);

		}
	}

	/**
	 * Links the visualizer to the shared player; if linking throws, it tries once more with the
	 * visualizer disabled, and the renderers are added either way.
	 */
	private void resumeVisualizer() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.isPlaying();
				mVisualizerView.link(mediaPlayer);
				initTunnelPlayerWorkaround();

				MyLog.d(TAG, "Visualizer linking SUCCESS");
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.d(TAG, "Visualizer linking FAILURE");
			try {
				mVisualizerView.setVisualizerEnabled(false);
				mVisualizerView.link(mediaPlayer);
			} catch (Exception e2) {
				e2.printStackTrace();
				MyLog.d(TAG, "Visualizer linking FAILURE AGAIN ");
			}
		}
		addBarGraphRenderers();
	}

	/**
	 * Posts an ongoing now-playing notification that reopens the home activity named, as a
	 * flattened component string, in the entity. It then binds NotificationService. Any exception
	 * before the binding, such as Class.forName not finding the home class, also skips the
	 * binding.
	 */
	private void sendNotification() {
		try {
			if (mBaseEntity.Song_Notification_Required) {
				Intent notifyIntent = new Intent();
				notifyIntent.setComponent(ComponentName
						.unflattenFromString(mBaseEntity.notificationEntity.HomeActClass));
				// SINGLE_TOP brings back the existing home activity rather than stacking a new
				// copy on top of it.
				notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				notifyIntent.putExtra(strPlayFrom, true);
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

				TaskStackBuilder stackBuilder = TaskStackBuilder
						.from(BaseActivity.this);

				stackBuilder.addNextIntent(notifyIntent);
				// Adds the home activity's declared parents so that Back from the notification
				// target goes through them.
				stackBuilder
						.addParentStack(Class.forName(ComponentName
								.unflattenFromString(mBaseEntity.notificationEntity.HomeActClass).getClassName()));

				PendingIntent contentIntent = stackBuilder.getPendingIntent(0,
						268566528);

				Notification notification = new NotificationCompat.Builder(this)
						.setContentIntent(contentIntent)
						.setSmallIcon(
								mBaseEntity.notificationEntity.Small_Icon_Res_ID)
						.setTicker("Now Playing - " + strTitle)
						.setWhen(System.currentTimeMillis())
						.setContentTitle(mBaseEntity.notificationEntity.Content_Title)
						.setContentText("Now Playing - " + strTitle).getNotification();
				// FLAG_NO_CLEAR keeps the notification from being swiped or cleared while music
				// plays; removeNotification cancels it by the same id.
				notification.defaults = Notification.DEFAULT_LIGHTS;
				notification.flags |= Notification.FLAG_NO_CLEAR;
				notificationManager.notify(iNotificationID, notification);
				MyLog.d(TAG, "sendNotification " + iNotificationID);
			}
			serviceConnection = new ServiceConnection() {

				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {

					try {
						NotificationService.NoteBinder nbinder = (NotificationService.NoteBinder) service;
						// Once bound, the service is also started, so it keeps running on its own
						// rather than only while bound.
						nbinder.service.startService(
								new Intent(BaseActivity.this,
										NotificationService.class));
						MyLog.d(TAG, "onServiceConnected is called; "
								+ name.getClassName());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {

					MyLog.d(TAG, "onServiceDisconnected is called; "
							+ name.getClassName());
				}
			};
			bindService(new Intent(this, NotificationService.class),
					serviceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Loads the banner ad into the view found in setupViews; a missing view or a load error is
	 * printed and ignored.
	 */
	private void setupAdMob() {
		try {

			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

			mAdView.loadAd(adRequest);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the player bar views by the ids in mBaseEntity, then attaches every listener to them
	 * and to the shared player. It needs mediaPlayer to be non-null, which setContentView ensures
	 * by creating it first. The optional bars are inside a try block, so layouts without them
	 * still work.
	 */
	private void setupViews() {
		txtvwTitle = (TextView) findViewById(mBaseEntity.txtvwtitleid);
		skBar = (SeekBar) findViewById(mBaseEntity.skBarId);
		imgvwPlayPause = (ImageView) findViewById(mBaseEntity.imgvwplaypauseid);
		imgvwPrev = (ImageView) findViewById(mBaseEntity.imgvwprevid);
		imgvwNext = (ImageView) findViewById(mBaseEntity.imgvwnextid);
		imgvwDownload = (ImageView) findViewById(mBaseEntity.imgvwDownloadID);
		txtvwHeaderTitle = (TextView) findViewById(mBaseEntity.txtvwHeaderTitleid);
		txtvwCurrTime = (TextView) findViewById(mBaseEntity.txtvwCurrTimeID);
		txtvwTotalTime = (TextView) findViewById(mBaseEntity.txtvwTotalTimeID);
		imgvwRepeat = (ImageView) findViewById(mBaseEntity.imgvwRepeatID);
		mAdView = (AdView) findViewById(mBaseEntity.res_id_adview);
		try {
			imgvwRegister = (ImageView) findViewById(mBaseEntity.res_id_imgvwRegister);
			RelativeLayout rellay_bottomBar = (RelativeLayout) findViewById(mBaseEntity.res_id_rellay_bottom_bar);
			RelativeLayout rellay_topBar = (RelativeLayout) findViewById(mBaseEntity.res_id_rellay_top_bar);
			rellay_bottomBar.setMinimumHeight(mBaseEntity.bottom_bar_height);
			rellay_topBar.setMinimumHeight(mBaseEntity.top_bar_height);
		} catch (Exception e) {
		}
		// Applies the custom font only when the flag is set and a typeface is present.
		if (mBaseEntity.Typeface_Required) {
			if (mBaseEntity.typeface != null) {
				txtvwTitle.setTypeface(mBaseEntity.typeface);
				txtvwHeaderTitle.setTypeface(mBaseEntity.typeface);
				txtvwCurrTime.setTypeface(mBaseEntity.typeface);
				txtvwTotalTime.setTypeface(mBaseEntity.typeface);
			}
		}

		setupAdMob();

		if (mBaseEntity.showVisualizer) {
			mVisualizerView = (VisualizerView) findViewById(mBaseEntity.visualizerViewID);
		}
		// Tapping the header title opens a popup of home items built from alHomeItemsData, and
		// opens nothing when that list is null.
		txtvwHeaderTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mBaseEntity.showAdOnPopupOpened) {
					showFullScreenAd();
				}
				AnalyticsHelper.getInstance(BaseActivity.this).TrackEvent(
						"Base Player", "Popup Button Clicked",
						"Popup Button Clicked", null);
				if (mBaseEntity.Popup_Window_Required && alHomeItemsData!=null) {
					if(mBaseEntity.Typeface_Required){
						popupWindow = new PopupWindow(BaseActivity.this,
								txtvwHeaderTitle, alHomeItemsData, mBaseEntity.typeface);
					} else{
						popupWindow = new PopupWindow(BaseActivity.this,
								txtvwHeaderTitle, alHomeItemsData, null);
					}
					popupWindow.setActivity(BaseActivity.this);
					if (mItemClickListener != null)
						popupWindow.setOnItemClickListener(mItemClickListener);
					popupWindow
							.show(findViewById(mBaseEntity.txtvwHeaderTitleid));
				}

				MyLog.d(TAG,
						"txtvwHeaderTitle width = "
								+ txtvwHeaderTitle.getWidth());

			}
		});
		if (mBaseEntity.Share_Required) {
			imgvwShare = (ImageView) findViewById(mBaseEntity.imgvwShareid);
			imgvwShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					AnalyticsHelper.getInstance(BaseActivity.this).TrackEvent(
							"Base Player", "Share Button Clicked",
							"Share Button Clicked", null);
					// Debounce: after a share at t = 1000 ms, a tap at 2000 ms is dropped (1000 <
					// 1500) and one at 2600 ms goes through. The analytics event is sent before
					// this check, so every tap is counted.
					if (System.currentTimeMillis() - clicktime < 1500) {
						return;
					}
					clicktime = System.currentTimeMillis();
					createShareIntent();
				}
			});
		}
		// Only drags made by the user (arg2) seek. For streamed tracks the wait dialog is shown
		// while seeking whatever isOnline returns, and onStopTrackingTouch hides it; local files
		// seek silently.
		skBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// when progress of seekbar is modified by user then update it
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				try {
					boolean isOnline = false;
					if (arg2) {
						isOnline = mUtilities.isOnline(BaseActivity.this);
					}
					if (!isLocalFile) {
						if (isOnline) {
							if (arg2) {
								mediaPlayer.seekTo(arg1);
								showPercentDialog();
							}
						} else {
							if (arg2) {
								mediaPlayer.seekTo(arg1);
								showPercentDialog();
							}
						}
					} else {
						if (arg2) {
							mediaPlayer.seekTo(arg1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();				
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				hideProgressDialog();

			}
		});
		// handling player errors

		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			// Returning true marks the error as handled, so the platform does not go on to call
			// the completion listener.
			@Override
			public boolean onError(MediaPlayer arg0, int what, int arg2) {

				MyLog.d(TAG, "MEDIA PLAYER ERROR Error: " + "what=" + what
						+ " ; " + "extra=" + arg2 + "; "
						+ "url=" + mediaPlayer.getStrDataSoure());
				bSongPlaying = false;
				bSongPaused = true;

				// The switch is on the extra code. The I/O case shows a server-error or no-network
				// alert depending on connectivity, stops the seek updates, clears the row
				// highlights and drops the notification.
				switch (arg2) {
				case MediaPlayer.MEDIA_ERROR_IO:
					hideProgressDialog();

					if (mUtilities.isOnline(BaseActivity.this)) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog.cancel();

						}

						showAlertDialog(AppConstants.ServerErrorMessage);

					} else {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog.cancel();

						}
						showAlertDialog(AppConstants.NetworkNotAvailable);
					}

					handler.removeCallbacks(notification1);
					skBar.setMax(1000);
					skBar.setProgress(0);
					if (highlightListener != null)
						highlightListener.removeHighlightOnListItems();
					if (FavHighlightListener != null)
						FavHighlightListener.removeHighlightFavOnListItems();
					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
					removeNotification();

					break;
				case -38:
					handler.removeCallbacks(notification1);
					skBar.setMax(1000);
					skBar.setProgress(0);

					break;
				default:
					skBar.setMax(1000);
					skBar.setProgress(0);
				}

				return true;
			}
		});
		// handling the buffering update
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

			@SuppressLint("NewApi")
			@Override
			public void onBufferingUpdate(MediaPlayer player, int percent) {

				// Buffered amount is mapped onto the seek bar's scale: with max 200000 and 25
				// percent, the secondary progress becomes 50000.
				if (bSongPlaying) {
					int totalBufferedDuration = skBar.getMax() * percent / 100;
					skBar.setSecondaryProgress(totalBufferedDuration);
				}
			}
		});
		// on completion of a song this will be automatically called and then
		// the next song is chosen according to the repeat settings
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Resets the player and the bar, then picks the next step. Offline, only
				// downloaded tracks are tried. With repeat all it scans forward from the next
				// index, and if none is downloaded it restores the index and clicks next. Repeat
				// one replays the track. Otherwise it stops at the last track via message 11, or
				// scans forward as with repeat all.
				isPrepared = false;
				try {

					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);

					// The player has to be back in the idle state before any of the branches below
					// can call setDataSource again.
					mediaPlayer.reset();

					skBar.setMax(1000);
					skBar.setProgress(0);
					skBar.setSecondaryProgress(0);

					txtvwTitle.setText("");
					removeNotification();
					if (highlightListener != null) {
						highlightListener.removeHighlightOnListItems();
					}
					if (FavHighlightListener != null) {
						FavHighlightListener.removeHighlightFavOnListItems();
					}
					if (mUtilities.isOnline(BaseActivity.this) != true) {

						if (bRepeatOne == false && bRepeatAll == true) {
							int tempPosition = iPosition;
							iPosition++;
							if (iPosition >= alBaseAudio.size()) {
								iPosition = 0;
							}
							// offline: play the next song that is already downloaded
							boolean isClicked = false;
							// The scan never wraps: with five tracks and index 3, only index 4 is
							// checked; if it is not downloaded the index goes back to 3 and next
							// is clicked.
							for (int i = 0; i < alBaseAudio.size(); i++) {
								if (i >= iPosition) {
									iPosition = i;
									strSongURL = alBaseAudio.get(iPosition)
											.getStrSLink();
									strTitle = alBaseAudio.get(iPosition)
											.getStrTitle();
									if (checkLocalFile()) {
										showPercentDialog();
										mediaPlayer.setDataSource(strLocalSongURL);
										mediaPlayer.prepareAsync();
										isClicked = true;
										break;
									}
								}
							}
							if (isClicked == false) {
								iPosition = tempPosition;
								imgvwNext.performClick();
							}

						} else if (bRepeatOne == true) {
							try {
								// ======= Repeat ONE ====

								if (alBaseAudio.size() > 0) {
									showPercentDialog();
									if (checkLocalFile()) {
										mediaPlayer.setDataSource(strLocalSongURL);
									} else
										mediaPlayer.setDataSource(strSongURL);
									mediaPlayer.prepareAsync();
								} else {
									strTitle = null;
									strSongURL = null;
									Toast toast = Toast.makeText(
											BaseActivity.this,
											AppConstants.SongsNotAvailable,
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							} catch (Exception err) {
								err.printStackTrace();
							}
						} else {
							// No repeat and this is the last track: clear the bar and flags, and
							// send message 11 so the handler clears them again.
							if (iPosition + 1 >= alBaseAudio.size()) {
								imgvwPlayPause
										.setImageResource(mBaseEntity.imgPlayResID);
								txtvwTitle.setText("");
								txtvwCurrTime.setText(getTime(0));
								txtvwTotalTime.setText(getTime(0));
								skBar.setMax(1000);
								skBar.setProgress(0);
								skBar.setSecondaryProgress(0);
								strTitle = null;
								strSongURL = null;
								bSongPlaying = false;
								bSongPaused = false;
								imgvwDownload.setVisibility(View.INVISIBLE);
								handler.sendEmptyMessage(11);
								return;
							}
							int tempPosition = iPosition;
							iPosition++;
							boolean isClicked = false;
							for (int i = 0; i < alBaseAudio.size(); i++) {
								if (i >= iPosition) {
									iPosition = i;
									strSongURL = alBaseAudio.get(iPosition)
											.getStrSLink();
									strTitle = alBaseAudio.get(iPosition)
											.getStrTitle();
									if (checkLocalFile()) {
										showPercentDialog();
										mediaPlayer.setDataSource(strLocalSongURL);
										mediaPlayer.prepareAsync();
										isClicked = true;
										break;
									}
								}
							}
							if (isClicked == false) {
								iPosition = tempPosition;
								imgvwNext.performClick();
							}
						}
					} else {
						// Online branch: the list size is captured for the runnable, and the
						// choice is posted to the UI thread; repeat all goes through the next
						// button, which wraps to index 0.
						final int listSize = alBaseAudio.size();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									if (bRepeatOne == true) {
										// ======= Repeat ONE ====

										if (alBaseAudio.size() > 0) {
											showPercentDialog();
											if (checkLocalFile()) {
												mediaPlayer
														.setDataSource(strLocalSongURL);
											} else
												mediaPlayer
														.setDataSource(strSongURL);
											mediaPlayer.prepareAsync();
										} else {
											strTitle = null;
											strSongURL = null;
											Toast toast = Toast
													.makeText(
															BaseActivity.this,
															AppConstants.SongsNotAvailable,
															Toast.LENGTH_SHORT);
											toast.setGravity(
													Gravity.CENTER, 0, 0);
											toast.show();
										}
									} else if (bRepeatAll) {
										// Repeat ALL
										imgvwNext.performClick();

									} else {
										if (iPosition + 1 >= listSize) {
											imgvwPlayPause
													.setImageResource(mBaseEntity.imgPlayResID);
											txtvwTitle.setText("");
											txtvwCurrTime.setText(getTime(0));
											txtvwTotalTime.setText(getTime(0));
											skBar.setMax(1000);
											skBar.setProgress(0);
											skBar.setSecondaryProgress(0);
											strTitle = null;
											strSongURL = null;
											bSongPlaying = false;
											bSongPaused = false;
											imgvwDownload
													.setVisibility(View.INVISIBLE);
											handler.sendEmptyMessage(11);
											return;
										}
										showPercentDialog();
										imgvwNext.performClick();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Any pending countdown is cancelled first. Downloaded files start at once;
				// streams start at once when the local path lies in external storage or the saved
				// quality index is above 0. Otherwise (quality unset gives -1, the first option
				// gives 0) the countdown runs before starting.
				isPrepared = true;
				resetDownTimer();
				if (checkLocalFile()) {
					startOnPrepared();
				} else if (strLocalSongURL != null
						? (strLocalSongURL.contains(Environment
								.getExternalStorageDirectory().toString()) || getStreamingQualitySavedIndex() > 0)
						: getStreamingQualitySavedIndex() > 0)
				{// checking quality

					startOnPrepared();
				} else {

					startDownTimer();
				}

				// analytics event for song play
				AnalyticsHelper.getInstance(BaseActivity.this).TrackEvent(
						"Songs Screen", "Song Played",
						"Song Played - " + strTitle, null);
			}
		});
		// on clicking of play button
		imgvwPlayPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// analytics event for playing track
				AnalyticsHelper.getInstance(BaseActivity.this).TrackEvent(
						"Base Player", "PlayPause Button Clicked",
						"PlayPause Button Clicked - " + strTitle, null);

				// With no current track, play/pause starts from index 0. A prepared track is
				// toggled between pause and resume, together with the notification. An unprepared
				// one is reset and prepared again. An empty playlist throws
				// IndexOutOfBoundsException, which shows the no-songs toast.
				try {
					if (alBaseAudio != null) {
						if (strSongURL == null || strTitle == null) {
							iPosition = 0;
							strTitle = alBaseAudio.get(iPosition).getStrTitle();
							strSongURL = alBaseAudio.get(iPosition)
									.getStrSLink();
							checkLocalFile();
						}

						MyLog.d(TAG, "SONG URL " + strLocalSongURL
								+ "======= " + strSongURL);

						if (mediaPlayer != null) {
							if (bSongPlaying) {

								if (bSongPaused) {
									mediaPlayer.start();
									imgvwPlayPause
											.setImageResource(mBaseEntity.imgPauseResID);
									bSongPaused = false;

									sendNotification();
								} else {
									mediaPlayer.pause();
									imgvwPlayPause
											.setImageResource(mBaseEntity.imgPlayResID);
									bSongPaused = true;
									removeNotification();
								}

							} else {
								MyLog.d(TAG, "imgvwPlayPause====== "
										+ bSongPlaying + strSongURL);

								try {
									showPercentDialog();
									bSongPlaying = false;
									// Reset before setDataSource, because the player only accepts
									// a new source in the idle state.
									mediaPlayer.reset();
									if (checkLocalFile()) {
										mediaPlayer.setDataSource(strLocalSongURL);
									} else
										mediaPlayer.setDataSource(strSongURL);
									mediaPlayer.prepareAsync();

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {
							MyLog.d(TAG, "MEDIA PLAYER MEDIA PLAYER IS NULL");
							try {

								bSongPlaying = false;
								// Recreates the player when the exit dialog has set it to null,
								// then prepares the current source on it.
								mediaPlayer = new BrabelorMediaPlayer();
								if (checkLocalFile()) {
									mediaPlayer.setDataSource(strLocalSongURL);
								} else
									mediaPlayer.setDataSource(strSongURL);
								mediaPlayer.prepareAsync();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						txtvwTitle.setText(strTitle);
					} else {
						mUtilities.showDialog(AppConstants.DataNotAvailable,
								BaseActivity.this);
					}

				} catch (IndexOutOfBoundsException ioob) {
					ioob.printStackTrace();

					Toast toast = Toast.makeText(BaseActivity.this,
							AppConstants.SongsNotAvailable, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					hideProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// on clicking of next button
		imgvwNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Next: with repeat one the current track is prepared again. Otherwise the index
				// moves forward and wraps: with four tracks, index 3 becomes 4 and then 0. An
				// empty list makes get(0) throw, and the catch shows the no-songs toast.
				if (mBaseEntity.showAdOnNextBtnClicked) {
					showFullScreenAd();
				}
				resetDownTimer();

				imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
				if (FavHighlightListener != null) {
					FavHighlightListener.removeHighlightFavOnListItems();
				}
				if (highlightListener != null) {
					highlightListener.removeHighlightOnListItems();
				}
				showPercentDialog();

				MyLog.d(TAG, "NEXT BUTTON CLICKED");
				try {
					// Cleared before preparing, so play/pause prepares again rather than toggling
					// while the new track loads.
					bSongPlaying = false;
					mediaPlayer.reset();
					if (bRepeatOne == true) {
						// ========= RepeatOne =========
						if (checkLocalFile()) {
							mediaPlayer.setDataSource(strLocalSongURL);
						} else
							mediaPlayer.setDataSource(strSongURL);
						mediaPlayer.prepareAsync();
					}
					else {
						iPosition++;
						if (iPosition >= alBaseAudio.size()) {
							iPosition = 0;
						}

						PLAY_SONG_NUMBER = iPosition;
						strSongURL = alBaseAudio.get(iPosition).getStrSLink();
						strTitle = alBaseAudio.get(iPosition).getStrTitle();
						skBar.setMax(1000);
						skBar.setProgress(0);
						skBar.setSecondaryProgress(0);
						try {
							bSongPlaying = false;
							mediaPlayer.reset();

							if (checkLocalFile()) {
								mediaPlayer.setDataSource(strLocalSongURL);
							} else
								mediaPlayer.setDataSource(strSongURL);

							mediaPlayer.prepareAsync();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					txtvwTitle.setText(strTitle);
					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);

				} catch (IndexOutOfBoundsException ioob) {
					ioob.printStackTrace();

					Toast toast = Toast.makeText(BaseActivity.this,
							AppConstants.SongsNotAvailable, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					hideProgressDialog();

				} catch (Exception e) {
					e.printStackTrace();
					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);

					txtvwTitle.setText("");
					skBar.setMax(1000);
					skBar.setProgress(0);
					hideProgressDialog();
				}
				// analytics event for next button click
				AnalyticsHelper.getInstance(BaseActivity.this).TrackEvent(
						"Base Player", "Next Button Clicked",
						"Next Button Clicked - " + strTitle, null);
				MyLog.d(TAG, "NEXT CLick Ended " + strTitle);
				// A streamed track while offline cannot load, so the wait dialog is closed;
				// checkLocalFile has already posted the no-network alert.
				if (!isLocalFile && !mUtilities.isOnline(BaseActivity.this)
						&& progressDialog != null) {
					progressDialog.dismiss();
					progressDialog.cancel();
				}

			}
		});
		// on clicking of prev button
		imgvwPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Previous mirrors next, but wraps downward: index 0 becomes -1 and then size - 1.
				// With an empty list that gives get(-1), which throws IndexOutOfBoundsException
				// and shows the toast.
				if (mBaseEntity.showAdOnPrevBtnClicked)
					showFullScreenAd();
				resetDownTimer();
				imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);

				MyLog.d(TAG, "PREV BUTTON CLICKED " + iPosition);
				showPercentDialog();
				if (highlightListener != null) {
					highlightListener.removeHighlightOnListItems();
				}
				if (FavHighlightListener != null) {
					FavHighlightListener.removeHighlightFavOnListItems();
				}
				try {
					bSongPlaying = false;
					mediaPlayer.reset();
					if (bRepeatOne == true) {
						// ========= RepeatOne =========
						if (checkLocalFile()) {
							mediaPlayer.setDataSource(strLocalSongURL);
						} else
							mediaPlayer.setDataSource(strSongURL);
						mediaPlayer.prepareAsync();
					} else {
						iPosition--;
						if (iPosition < 0) {
							iPosition = alBaseAudio.size() - 1;
						}

						PLAY_SONG_NUMBER = iPosition;
						strSongURL = alBaseAudio.get(iPosition).getStrSLink();
						strTitle = alBaseAudio.get(iPosition).getStrTitle();
						skBar.setMax(1000);
						skBar.setProgress(0);
						skBar.setSecondaryProgress(0);

						bSongPlaying = false;
						try {
							mediaPlayer.reset();

							if (checkLocalFile()) {
								mediaPlayer.setDataSource(strLocalSongURL);
							} else
								mediaPlayer.setDataSource(strSongURL);
							mediaPlayer.prepareAsync();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					txtvwTitle.setText(strTitle);
					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
				} catch (IndexOutOfBoundsException ioob) {
					ioob.printStackTrace();

					Toast toast = Toast.makeText(BaseActivity.this,
							AppConstants.SongsNotAvailable, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					hideProgressDialog();

				} catch (Exception e) {
					e.printStackTrace();
					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);

					txtvwTitle.setText("");
					skBar.setMax(1000);
					skBar.setProgress(0);
					hideProgressDialog();
				}

				// analytics event for prev button click
				AnalyticsHelper.getInstance(BaseActivity.this).TrackEvent(
						"Base Player", "Previous Button Clicked",
						"Previous Button Clicked - " + strTitle, null);
				// A streamed track while offline: close the wait dialog and show the no-network
				// alert directly.
				if (!(isLocalFile)) {
					if (!mUtilities.isOnline(BaseActivity.this)) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog.cancel();

						}
						showAlertDialog(AppConstants.NetworkNotAvailable);
					}
				}
			}
		});
		// Stays hidden until checkLocalFile decides whether the current track can be downloaded.
		imgvwDownload.setVisibility(View.INVISIBLE);

		if (mBaseEntity.Song_Repeat_Required) {
			imgvwRepeat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cycles off, then one, then all, then off again, updating the icon, a centred
					// toast and an analytics event at each step.
					if (bRepeatOne == false && bRepeatAll == false) {
						// Repeat ONE
						bRepeatOne = true;
						bRepeatAll = false;
						imgvwRepeat.setImageResource(mBaseEntity.imgRepeatOneResID);
						Toast toast = Toast.makeText(BaseActivity.this,
								"Repeat ONE", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						MyLog.d(TAG, "===============Repeat ONE is active");
						AnalyticsHelper.getInstance(BaseActivity.this)
								.TrackEvent("Base Player",
										"Repeat Button Clicked",
										"Repeat Button Clicked - Repeat ONE",
										null);
					} else if (bRepeatOne == false && bRepeatAll == true) {
						// Repeat OFF
						bRepeatOne = false;
						bRepeatAll = false;
						imgvwRepeat.setImageResource(mBaseEntity.imgRepeatOffResID);
						Toast toast = Toast.makeText(BaseActivity.this,
								"Repeat OFF", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						MyLog.d(TAG, "===============Repeat OFF is active");
						AnalyticsHelper.getInstance(BaseActivity.this)
								.TrackEvent("Base Player",
										"Repeat Button Clicked",
										"Repeat Button Clicked - Repeat OFF",
										null);
					} else if (bRepeatOne == true && bRepeatAll == false) {
						// Repeat ALL
						bRepeatOne = false;
						bRepeatAll = true;
						imgvwRepeat.setImageResource(mBaseEntity.imgRepeatAllResID);
						Toast toast = Toast.makeText(BaseActivity.this,
								"Repeat ALL", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						MyLog.d(TAG, "================Repeat ALL is active");
						AnalyticsHelper.getInstance(BaseActivity.this)
								.TrackEvent("Base Player",
										"Repeat Button Clicked",
										"Repeat Button Clicked - Repeat ALL",
										null);
					}
				}
			});
		}
		// Start the time labels at 00:00 before anything has been prepared.
		txtvwCurrTime.setText(getTime(0));
		txtvwTotalTime.setText(getTime(0));
	}

	/**
	 * Sleeps on a background thread for the given number of seconds (30 gives 30000 ms), then sets
	 * the ad flag and asks for an interstitial, which posts itself to the UI thread. An interrupt
	 * skips both.
	 */
	private void startAdsTimer(int iAdsAfterTimeLimit) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				int iTimeToSleep = (iAdsAfterTimeLimit) * 1000;
				MyLog.d(TAG, "startAdsTimer started");
				try {
					Thread.sleep(iTimeToSleep);
					bShowAdsAfterTimeLimit = true;
					showFullScreenAdTimer();

					MyLog.d(TAG, "startAdsTimer finished "
							+ bShowAdsAfterTimeLimit);
				} catch (InterruptedException e) {
					e.printStackTrace();
					MyLog.d(TAG, "startAdsTimer interrupted");
				}
			}
		}).start();

	}

	// ================= Public Methods Starts =================
	protected boolean checkLocalFile() {
		// Besides its result, this sets strLocalSongURL and isLocalFile and shows or hides the
		// download icon. It returns true only when the download is complete and the file still
		// exists on disk. Every false result also posts message 9, which alerts the user if the
		// device is offline.
		strLocalSongURL = downloadManager.getStatus(strSongURL) == DownloadManager.Status.COMPLETE
				? downloadManager.getFilePath(strSongURL) : null;
		if (strLocalSongURL != null) {

			if (new File(strLocalSongURL).exists()) {
				imgvwDownload.setVisibility(View.INVISIBLE);
				MyLog.d(
						TAG,
						"playing local file = "
								+ strLocalSongURL);
				isLocalFile = true;
				return true;

			} else {
				// Download finished but the file has since been deleted: offer the download again,
				// but only on the four song-list screens.
				if (childActivity == SongListAct.class
						|| childActivity == FavouriteListActivity.class
						|| childActivity == SongExpListAct.class
						|| childActivity == SongListPagerAct.class) {
					imgvwDownload.setVisibility(View.VISIBLE);
				}
				MyLog.d(TAG, "no local file = " + strLocalSongURL);
			}
		} else {
			// A download already in progress keeps the icon hidden, so the same track is not
			// queued twice.
			if (downloadManager.getStatus(strSongURL) == DownloadManager.Status.IN_PROGRESS) {
				imgvwDownload.setVisibility(View.INVISIBLE);
			} else if (childActivity == SongListAct.class
					|| childActivity == FavouriteListActivity.class
					|| childActivity == SongExpListAct.class
					|| childActivity == SongListPagerAct.class) {
				imgvwDownload.setVisibility(View.VISIBLE);
			}
			MyLog.d(TAG, "no download file = " + strSongURL);
		}
		handler.sendEmptyMessage(9);
		isLocalFile = false;
		return false;
	}

	/**
	 * Shares the entity's plain-text fields through a chooser; the name, description, caption and
	 * link extras repeat them under plain keys for targets that read those.
	 */
	public void createShareIntent() {

		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.putExtra(Intent.EXTRA_SUBJECT, mBaseEntity.EXTRA_SUBJECT);
		intent.putExtra(Intent.EXTRA_TEXT, mBaseEntity.EXTRA_TEXT);
		intent.putExtra(Intent.EXTRA_TITLE, mBaseEntity.EXTRA_TITLE);
		intent.putExtra("name", mBaseEntity.EXTRA_SUBJECT);
		intent.putExtra("description", mBaseEntity.EXTRA_TEXT);
		intent.putExtra("caption", mBaseEntity.EXTRA_TITLE);
		intent.putExtra("link", mBaseEntity.BITLY_LINK);

		intent.setType("text/plain");
		startActivity(Intent.createChooser(intent, mBaseEntity.CHOOSER_TITLE));
	}

	public boolean getFirstSongPref() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(BaseActivity.this);
		// False until saveFirstSongPref has stored true.
		return settings.getBoolean("Play_First_Song", false);
	}

	/**
	 * Maps the saved streaming quality name to a folder name, ignoring case; an unknown or empty
	 * name gives the empty string.
	 */
	public String getQualityFolder() {
		String qualityFolder = "";
		String quality = getStreamingQualitySavedName();
		if (quality.equalsIgnoreCase("2G/EDGE")) {
			qualityFolder = "2G";
		} else if (quality.equalsIgnoreCase("3G/Wi-Fi")) {
			qualityFolder = "3G";
		} else if (quality.equalsIgnoreCase("HIGH")) {
			qualityFolder = "HIGH";
		}
		return qualityFolder;
	}

	/**
	 * Position of the saved quality name in StreamingQualityOptionsItems, compared without regard
	 * to case; -1 when nothing is saved or no option matches. onPrepared treats 0 and -1 as
	 * qualities that need the countdown.
	 */
	public int getStreamingQualitySavedIndex() {
		String streamingQuality;
		streamingQuality = getStreamingQualitySavedName();
		int selectedQualityIndex = -1;
		int i = 0;
		for (String temp : StreamingQualityOptionsItems) {
			if (temp.equalsIgnoreCase(streamingQuality)) {
				selectedQualityIndex = i;
				break;
			}
			i++;
		}
		return selectedQualityIndex;
	}

	public String getStreamingQualitySavedName() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(BaseActivity.this);
		return settings.getString(
				"com.brabelor.musiclib.STREAMING_QUALITY", "");
	}

	/**
	 * Formats milliseconds as mm:ss: 125000 ms is 125 s, giving 2 minutes and 5 seconds, so
	 * "02:05". Above 60 minutes the minutes show as "00", and anything longer than five characters
	 * becomes "00:00". It also returns "00:00" whenever bSongPlaying is false and bSongPaused is
	 * true, whatever the input.
	 */
	public static String getTime(int songProgress) {
		int seconds = (songProgress / 1000) % 60;
		int minutes = (songProgress / 1000) / 60;

		String strSec = Integer.toString(seconds);
		String strMin = Integer.toString(minutes);

		if (minutes < 10) {
			strMin = "0" + Integer.toString(minutes);
		}
		if (minutes > 60) {
			strMin = "00";
		}
		if (seconds < 10) {
			strSec = "0" + Integer.toString(seconds);
		}
		if (seconds > 60) {
			strSec = "00";
		}
		String time = strMin + ":" + strSec;
		if (time.length() > 5) {
			time = "00:00";
		}
		if (bSongPlaying == false && bSongPaused) {
			time = "00:00";
		}
		return time;
	}

	void hideProgressDialog() {
		try {
			// Errors, such as the dialog's window having gone with an earlier screen, are printed
			// and ignored, because this is called from many listeners.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isNotificationVisible() {
		Intent notificationIntent = new Intent();
		notificationIntent.setComponent(ComponentName
				.unflattenFromString(mBaseEntity.notificationEntity.HomeActClass));
		// FLAG_NO_CREATE only looks up an existing matching PendingIntent and returns null when
		// there is none, so the result says whether one was registered.
		PendingIntent test = PendingIntent.getActivity(BaseActivity.this,
				iNotificationID, notificationIntent,
				PendingIntent.FLAG_NO_CREATE);
		return test != null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		mUtilities = new Utilities(this);
        inflater = LayoutInflater.from(this);
		// Drops a static dialog that may belong to a previous screen before this one shows its
		// own.
		progressDialog = null;
		databaseHelper_Favourites = new DatabaseHelper_Favourites(this);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// ================= Launch Full Screen ads after time =================
		if (bShowAdsAfterTimeLimit) {
			// Starts the ad ticker only when the time-limit flag is already set; onResume posts it
			// as well.
			timerHandler.postDelayed(fullscreenRunnable, 1000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
		}
		// Clears the BASE_OPENED preference when the screen is destroyed.
		removePreferences();
	}
	
	@Override
	public void onDownloadStatusChanged(DownloadManager.Status status, String url,
			String filePath) {}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String url,
			String filePath) {}
	
	@Override
	public void onItemDownloadProgressChanged(String key, int progress) {
		// Counts callbacks for each key: the first for a key stores 1, and each later one adds 1.
		Integer currentCount = uiProgCount.get(key);
		
		if (currentCount == null) {
			currentCount = 1;
		} else{
			currentCount++;
		}
		uiProgCount.put(key, currentCount);
		MyLog.d(TAG, "onItemDownloadProgressChanged ui count="
				+ uiProgCount.get(key));
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		if (mAdView != null) {
			mAdView.pause();
		}
		// Releases the silent player that initTunnelPlayerWorkaround made; onResume builds a new
		// one when the visualizer is on.
		if (silentMediaPlayer != null) {
			silentMediaPlayer.release();
		}
		// Stops the ad ticker while hidden; onResume posts it again.
		timerHandler.removeCallbacks(fullscreenRunnable);
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			
			// Ticker restart, then the bar, visualizer and repeat icon are rebuilt from the shared
			// state. These read the static baseEntity, not this screen's copy.
			timerHandler.postDelayed(fullscreenRunnable, 1000);
			resumeMediaPlayer();
			if (baseEntity.showVisualizer) {
				resumeVisualizer();
			}
			if (baseEntity.Song_Repeat_Required) {
				resumeRepeatButton();
			}

			if (mAdView != null) {
				mAdView.resume();

			}
			if (downloadManager != null) {
				DownloadManager.resumeAllDownload();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsHelper.getInstance(this).onStart(
				AppConstants.Google_Analytics_ID, "Base");

	}

	@Override
	public void onStop() {
		// Analytics stop runs before the superclass onStop.
		AnalyticsHelper.getInstance(this).onStop("Base");
		super.onStop();
	}
	
	protected void pauseAllDownloads() {
		// Pauses every downloader the manager lists; needs downloadManager to have been set in
		// setContentView.
		for (Downloader downloader : downloadManager.getDownloadList()) {
			downloader.pause();
		}
		
	}


	public void refreshAdapter() {
	}

	public void removeNotification() {
		try {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancels by iNotificationID, the same id sendNotification posts under.
			notificationManager.cancel(iNotificationID);
			MyLog.d(TAG, "removeNotification " + iNotificationID);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void removePreferences() {
		try {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = settings.edit();
			// commit writes synchronously, so the flag is stored before the activity is torn down.
			editor.putBoolean("BASE_OPENED", false);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resetDownTimer() {
		// Cancels the countdown tick, marks it idle with -1, and resets the dialog text that
		// startDownTimer changed.
		handler.removeCallbacks(notification3);
		timer = -1;
		if (progressDialog != null)
			progressDialog.setMessage("Please wait...");

	}

	public void saveFirstSongPref() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(BaseActivity.this);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Play_First_Song", true);
		editor.commit();
	}

	/**
	 * Shows the player's position and duration in milliseconds on the seek bar and time labels,
	 * posting a fresh runnable so the update repeats every second. Once the player reports that it
	 * is playing, the wait dialog is closed and the pause icon shown. When nothing is playing and
	 * the song is not marked paused, the bar falls back to the 0 of 1000 scale.
	 */
	public void seekbarPlayingTimeUpdater() {
		MyLog.e(TAG, "seekbarPlayingTimeUpdater is called; " + "fav_id="
				+ FavouriteListActivity.FAVOURITE_LIST_ID + "; strTitle="
				+ strTitle);
		try {

			// re-schedules itself every second
			notification1 = new Runnable() {
				public void run() {
					if (notification1 != null)
						seekbarPlayingTimeUpdater();
				}
			};
			handler.postDelayed(notification1, 1000);
			if (skBar.getProgress() <= skBar.getMax()) {
				if (bSongPlaying == true) {
					skBar.setProgress(mediaPlayer.getCurrentPosition());
					skBar.setMax(mediaPlayer.getDuration());
				}
				// At or past the end the labels read 00:00, so a finished track shows no time
				// left.
				if (mediaPlayer.getCurrentPosition() < mediaPlayer
						.getDuration()) {
					txtvwCurrTime.setText(getTime(mediaPlayer
							.getCurrentPosition()));
					txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
					txtvwTitle.setText(strTitle);
				} else {
					txtvwCurrTime.setText(getTime(0));
					txtvwTotalTime.setText(getTime(0));
				}

			} else {
				skBar.setMax(1000);
				skBar.setProgress(0);
			}
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog.cancel();

					}

					imgvwPlayPause.setImageResource(mBaseEntity.imgPauseResID);
				} else {
					if (!bSongPaused) {
						skBar.setMax(1000);
						skBar.setProgress(0);
					}
				}
			} else {
				if (!bSongPaused) {
					skBar.setMax(1000);
					skBar.setProgress(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!bSongPaused) {
				skBar.setMax(1000);
				skBar.setProgress(0);
			}
		}
	}

	/**
	 * Registers the file in the media store as a ringtone and makes it the default. The first
	 * insert is followed by a delete of every row for that path, so the final insert leaves
	 * exactly one row for the file, and its URI is what gets set. The MIME type is always
	 * audio/mp3; any failure shows the failure toast.
	 */
	public void setAsRingTone(String strSongFilePath, String strTitle,
			String strArtist) {

		try {

			File k = new File(strSongFilePath);

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, strTitle);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, k.length());
			values.put(MediaStore.Audio.Media.ARTIST, strArtist);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, true);
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k
					.getAbsolutePath());
			this.getContentResolver().insert(uri, values);
			this.getContentResolver().delete(uri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { k.getAbsolutePath() });
			Uri newUri = this.getContentResolver().insert(uri, values);
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_RINGTONE, newUri);

			Toast toast = Toast.makeText(this, "'" + strTitle
					+ "' Ringtone set successfully", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		} catch (Exception e) {
			e.printStackTrace();
			Toast toast = Toast.makeText(this, "'" + strTitle
					+ "' Ringtone was not set successfully", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	/**
	 * Required order: choose the entity, load the base layout, configure downloads, inflate the
	 * subclass layout into linlayMain, create the player, wire the views, and register the call
	 * listener. Without an entity the activity finishes instead.
	 */
	@Override
	public void setContentView(int layoutResID) {
		if (alHomeItems != null)
			alHomeItemsData = alHomeItems;
		else
			MyLog.d(TAG, "static alHomeItems is null");


		
		if (baseEntity != null) {
			mBaseEntity = baseEntity;
		}
		
		if (mBaseEntity == null) {
			mBaseEntity = baseEntity;
		}

		if (mBaseEntity != null) {
			super.setContentView(mBaseEntity.res_layout_basescreen);
			// initializing inapp
			if (mBaseEntity.IN_APP_REQUIRED) {
				inapp = new InApp_Main(this);
				inapp.setBASE_64_KEY(mBaseEntity.IN_APP_BASE_64_KEY);
			}

			// Downloads may run in the background and over cellular, start automatically, and run
			// at most MAX_DOWNLOADS at a time.
			downloadManager = getDownloadManager();
			if (downloadManager != null) {
				downloadManager.setDownloadBackgroud(true);
				downloadManager.setDownloadCellular(true);
				downloadManager.setDownloadAutoStart(true);
				downloadManager.setMaxNumDownload(MAX_DOWNLOADS);
			}

			linlayMain = (LinearLayout) findViewById(mBaseEntity.linlayMainid);
            linlayMain.addView(inflater.inflate(layoutResID, null));

			// Hardware volume keys then control the music stream on this screen, even when nothing
			// is playing.
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

			if(mediaPlayer == null)
			mediaPlayer = new BrabelorMediaPlayer();
			setupViews();
			alCancelledDownloads = new ArrayList<String>();
			
			// Create a new call state listner
			mCallStateListner = new CallStateListner();
			// Register listener for LISTEN_CALL_STATE
			try {
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null){
					tm.listen(mCallStateListner, PhoneStateListener.LISTEN_CALL_STATE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			finish();
		}

	}

	/**
	 * A null listener is ignored, so the listener set before it stays in place.
	 */
	public void setFavHighlightListener(FavHighlightListener lisnr) {
		if (lisnr != null) {
			FavHighlightListener = lisnr;
		}
	}

	public void setHighlightListener(HighlightListener lisnr) {
		if (lisnr != null) {
			highlightListener = lisnr;
		}
	}

	// Show Alert Dialog
	protected Dialog showAlertDialog(String msg) {
		// Closes the wait dialog and any earlier alert, so only the new message is visible; the
		// dialog is returned even if showing it threw.
		try {
			
			hideProgressDialog();
			if (alertDialog != null) {
				alertDialog.dismiss();
				alertDialog.cancel();
			}
			// a new dialog each time: the one kept may belong to a finished activity
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage(msg);
			alertDialog.setTitle(AppConstants.DialogTitle);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(true);
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							dialog.cancel();
						}
					});
			isFinishing();
			alertDialog.show();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return alertDialog;

	}

	/**
	 * Asks before exiting. Yes stops and drops the player, pauses downloads, cancels the
	 * notification, finishes the screen and kills the process, which clears every static field
	 * with it. If any step throws, it only finishes the screen.
	 */
	@SuppressLint("InlinedApi")
	void showExitDialog() {

		ContextThemeWrapper context = new ContextThemeWrapper(
				BaseActivity.this, android.R.style.Theme_Holo_Light_Dialog);
		ExitConfirmationDialog = new AlertDialog.Builder(context);

		ExitConfirmationDialog.setTitle("" + mBaseEntity.app_name);
		ExitConfirmationDialog.setMessage("Are you sure you want to exit?");
		ExitConfirmationDialog.setPositiveButton("Yes. Exit", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {

							if (mediaPlayer != null) {
								if (mediaPlayer.isPlaying()) {
									mediaPlayer.stop();
									mediaPlayer.reset();
								} else {
									mediaPlayer.reset();
								}
								mediaPlayer = null;
							}
							//Pause all downloads
							pauseAllDownloads();
							NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							notificationManager.cancel(iNotificationID);
							MyLog.d(TAG, "removeNotification");
							dialog.dismiss();
							finish();
							android.os.Process.killProcess(android.os.Process.myPid());
						} catch (Exception e) {
							e.printStackTrace();
							dialog.dismiss();
							finish();
						}
					}
				});
		ExitConfirmationDialog.setNegativeButton("No. Continue", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		ExitConfirmationDialog.show();
	}

	/**
	 * Does nothing here; the popup, next and previous handlers call it when their entity flags are
	 * set.
	 */
	public void showFullScreenAd() {
	}

	protected void showPauseIcon() {
		imgvwPlayPause.setImageResource(mBaseEntity.imgPauseResID);
	}

	/**
	 * Replaces any wait dialog with a new cancelable one, after closing the popup and any alert so
	 * they do not overlap; the cancel listener does nothing, so Back simply closes it.
	 */
	void showPercentDialog() {
		try {
			MyLog.d(TAG, "showPercentDialog from base activity");
			if ((popupWindow != null && popupWindow.isShowing()))
				popupWindow.dismiss();
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();

			}
			progressDialog = new ProgressDialog(this);
			progressDialog.setIcon(android.R.drawable.ic_dialog_info);
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			if (alertDialog != null) {
				alertDialog.dismiss();
			}
			progressDialog.show();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	protected void showPlayIcon() {
		imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
	}

	/**
	 * Returns at once while a timed ad is in progress. Otherwise it builds a new interstitial on
	 * the UI thread, shows it as soon as it loads and counts it in iAdsCounter; the listener
	 * clears the guard when the ad closes or fails to load.
	 */
	public void showFullScreenAdTimer() {
		try {
			if (bAdShowingTimer)
				return;
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					MyLog.e("SplashAct", "started showFullScreenAd");
					interstitial = new InterstitialAd(BaseActivity.this);
					interstitial
							.setAdUnitId(AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);

					// Create ad request.
					AdRequest adRequest = new AdRequest.Builder().addTestDevice(
							"B3EEABB8EE11C2BE770B684D95219ECB")
							.build();

					// Begin loading your interstitial.
					interstitial.loadAd(adRequest);

					// Set the ad listener to automatically show interstitial
					// ads when they are loaded.

					interstitial
							.setAdListener(new AdListener() {

								@Override
								public void onAdClosed() {
									super.onAdClosed();
									MyLog.e("SplashAct", "started onAdClosed ");
									bAdShowingTimer = false;
								}

								@Override
								public void onAdFailedToLoad(int errorCode) {
									super.onAdFailedToLoad(errorCode);
									MyLog.e("SplashAct",
											"started onAdFailedToLoad errorCode="
													+ errorCode);
									bAdShowingTimer = false;

								}

								@Override
								public void onAdLoaded() {
									interstitial.show();
									iAdsCounter++;
									MyLog.e("SplashAct", "started onAdLoaded "
											+ iAdsCounter);
								}

								@Override
								public void onAdOpened() {
									super.onAdOpened();
									MyLog.d("SplashAct",
											"InterstitialAd onAdOpened");
									bAdShowingTimer = true;

								}
							});

				}
			});
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Counts down once a second before starting a streamed track. The first call turns -1 into 15
	 * and decrements to 14. Fourteen seconds later a call takes 1 to 0 and, in the same pass,
	 * starts playback and removes the tick it has just posted. The dialog shows the seconds left.
	 */
	public void startDownTimer() {
		notification3 = new Runnable() {
			public void run() {

				if (notification3 != null) {
					startDownTimer();
				}
			}
		};
		if (timer == -1)
			timer = DOWN_TIME;
		if (timer > 0 && timer <= DOWN_TIME) {
			timer--;
			handler.postDelayed(notification3, 1000);
		}
		if (timer == 0) {
			timer = -1;
			startOnPrepared();
			handler.removeCallbacks(notification3);
		}
		if (progressDialog == null)
			showPercentDialog();
		if (progressDialog != null)
			progressDialog.setMessage("Almost there...\n" + timer + " seconds");
		MyLog.d(TAG, "startDownTimer = " + timer);

	}

	/**
	 * Starts the prepared player, closes the wait dialog, posts the notification, and sets the
	 * playing flags, bar and times before starting the seek updater. The title is reread from the
	 * playlist at iPosition. The favourites listener gets the highlight when FAVOURITE_LIST_ID is
	 * 1, and the main list listener otherwise.
	 */
	protected void startOnPrepared() {
		try {
			// After Prepared begin playing
			mediaPlayer.start();

			hideProgressDialog();

			sendNotification();

			bSongPlaying = true;
			bSongPaused = false;
			imgvwPlayPause.setImageResource(mBaseEntity.imgPauseResID);
			skBar.setVisibility(View.VISIBLE);
			skBar.setMax(mediaPlayer.getDuration());
			skBar.setProgress(0);

			txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
			txtvwCurrTime.setText(getTime(0));
			seekbarPlayingTimeUpdater();

			MyLog.d(TAG, "SONG DURATION in seconds = "
					+ (mediaPlayer.getDuration() / 1000));
			strTitle = alBaseAudio.get(iPosition).getStrTitle();
			txtvwTitle.setText(strTitle);
			if (FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
				if (highlightListener != null)
					highlightListener.highlightOnListItem(iPosition);
				else
					Log.d("Base Activity", "highlightListener is null");
			} else {
				if (FavHighlightListener != null) {
					FavHighlightListener.highlightFavOnListItemClicked(iPosition);
				} else
					Log.d("Base Activity", "FavHighlightListener is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ringing with a known number pauses in every ringer mode; a playing track is also marked
	 * paused, so it stays paused when the call ends. Off-hook pauses a playing track but keeps
	 * bSongPaused false, so idle resumes it.
	 */
	class CallStateListner extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				if (isPhoneRinging && mediaPlayer != null) {
					if (bSongPaused) {
						imgvwPlayPause
								.setImageResource(mBaseEntity.imgPlayResID);
						bSongPaused = true;
					} else if (bSongPlaying == true && bSongPaused == false) {
						mediaPlayer.start();// Continue (Resume)
						imgvwPlayPause
								.setImageResource(mBaseEntity.imgPauseResID);
						bSongPaused = false;
					}
					isPhoneRinging = false;
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				isPhoneRinging = true;
				// With no number or no player, only the ringing flag is set.
				if (incomingNumber == null || mediaPlayer == null)
					break;
				switch (audioManager.getRingerMode()) {

				case AudioManager.RINGER_MODE_SILENT:
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						imgvwPlayPause
								.setImageResource(mBaseEntity.imgPlayResID);
						bSongPaused = true;
					} else if (!mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						imgvwPlayPause
								.setImageResource(mBaseEntity.imgPlayResID);
					}
					break;

				case AudioManager.RINGER_MODE_VIBRATE:
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						imgvwPlayPause
								.setImageResource(mBaseEntity.imgPlayResID);
						bSongPaused = true;
					} else if (!mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						imgvwPlayPause
								.setImageResource(mBaseEntity.imgPlayResID);
					}
					break;

				case AudioManager.RINGER_MODE_NORMAL:
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						imgvwPlayPause
								.setImageResource(mBaseEntity.imgPlayResID);
						bSongPaused = true;
					} else if (!mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						imgvwPlayPause
								.setImageResource(mBaseEntity.imgPlayResID);
					}
					break;
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				isPhoneRinging = true;
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
					// bSongPaused is left unchanged, so the idle state sees a playing, unpaused
					// track and starts it again.
					bSongPlaying = true;
				}
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}

	}

	/**
	 * Runs on the main thread that builds the activity. It also carries the seek bar and countdown
	 * runnables. Message 9 comes from checkLocalFile, and message 11 from the completion listener
	 * at the end of the list, which clears the bar and the current track.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9:
				// offline: close the progress dialog and tell the user
				if (!mUtilities.isOnline(BaseActivity.this)) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog.cancel();

					}
					showAlertDialog(AppConstants.NetworkNotAvailable);
				}
				break;
			case 11:
				try {
					imgvwPlayPause.invalidate();
					imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
					txtvwTitle.setText("");

					txtvwCurrTime.setText(getTime(0));
					txtvwTotalTime.setText(getTime(0));
					skBar.setMax(1000);
					skBar.setProgress(0);
					skBar.setSecondaryProgress(0);
					strTitle = null;
					strSongURL = null;
					bSongPlaying = false;
					bSongPaused = false;
					imgvwDownload.setVisibility(View.INVISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Counts seconds while the screen is visible. The tick after adsTimer passes the limit shows
	 * an interstitial and resets the count: with a limit of 60 the ad comes on the 61st tick. It
	 * reposts itself every second until onPause removes it.
	 */
	final Runnable fullscreenRunnable = new Runnable() {
		@Override
		public void run() {
			adsTimer++;
			if (adsTimer > AppConstants.iAdsAfterTimeLimit) {
				adsTimer = 0;
				showFullScreenAdTimer();
			}
			timerHandler.postDelayed(fullscreenRunnable, 1000);
			MyLog.d(TAG, NotificationService.bIsAppRunning
					+ " scheduled new adstimer " + BaseActivity.adsTimer+ "; bAdShowingTimer=" + bAdShowingTimer);
		}
	};

}
