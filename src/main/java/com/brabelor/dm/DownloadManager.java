/*
 * Keeps a single shared download manager that queues URL downloads, each run by a Downloader, and
 * drives a draggable circular progress indicator plus a four-tab window (home, settings, stats,
 * folders) built from inflated layouts. getInstance builds it once: the constructor reads
 * preferences and the completed and unfinished URL lists from DMDatabaseHelper, builds the views,
 * then recreates a Downloader for each unfinished URL. The add methods check the stored status and
 * mHashMap before creating a Downloader, and the Downloader reports back through the
 * DownloadStatusListener callbacks, which refresh the total progress, speed and pause/resume icon
 * and pass events on to an optional StatusListener. Most state is static and shared, and the
 * methods that touch circularProgressBar or rellayPickerLayout rely on setMainProgressView having
 * set them.
 */
package com.brabelor.dm;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.dm.circularprogressbar.ProgressWheel;
import com.brabelor.dm.helper.DMDatabaseHelper;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for every tab, minimise and pause/resume view it inflates, and as the
 * DownloadStatusListener registered on each Downloader it creates.
 */
public class DownloadManager implements OnClickListener, DownloadStatusListener {

	/**
	 * Outward callback for the host app. onStatusChanged is sent for CANCELLED, COMPLETE and
	 * ERROR, and progress is passed on per URL as a percentage.
	 */
	public interface StatusListener {
		public void onStatusChanged(DownloadStatus status, String url, String filePath);
		
		public void onItemDownloadProgressChanged(String url, int Progress);
	}

	/**
	 * Value returned by getStatus, worked out from the stored status string and from whether the
	 * URL is in the active queue.
	 */
	public enum Status {
		INCOMPLETE, IN_PROGRESS, COMPLETE,IN_QUEUE
	}

	final String TAG = "DownloadManager";
	public int ilenghtToDownload = 0;
	public int ilenghtDownloaded = 0;
	public int iTotalDownloadCount = 0;
	public int iDownloadedCount = 0;

	LinearLayout linlayDetails, linlayHomeTab, linlaySettingTab, linlayStatsTab, linlayFolderTab, linlayScrollView, linlayClearAll;
	static View mainWindowView;
	View vwFolder, vwHome, vwSettings, vwStats;
	ImageView imgHome, imgSettings, imgStats, imgFolders, btnMinimise;
	CheckBox chkAutostart, chkCellular, chkBackgroundDownload;
	TextView txtCurrentDownloads, txtTotalDownloads, txtSpeed, txtMaximumSpeed,txtvwClearAll;
	ListView DownloadFiles;
	static ImageView btnPauseResume;
	boolean isTriggred = false;
	static TextView txtDownlodManagerNotification;
	Button btnClearAllDownloads;

	private static DownloadManager sInstance;

	/**
	 * Active queue. Each Downloader's row view is inserted into linlayScrollView at index
	 * mDownloadList.size() just before the Downloader is appended, so a list index and a view
	 * index name the same download. Index 0 is the one that resumeAllDownload and handler messages
	 * act on.
	 */
	static ArrayList<Downloader> mDownloadList;
	/**
	 * Set of queued URLs, with each URL used as both key and value. The add methods check it to
	 * reject duplicates, and the constructor seeds it from the database's downloading list.
	 */
	static HashMap<String, String> mHashMap;
	/**
	 * Used as the cap on mDownloadList.size() by addToDownloadList(String) and
	 * addToDownloadManagerList; setMaxNumDownload changes it for later calls.
	 */
	public static int DEFAULT_NUM_CONN_PER_DOWNLOAD = 5;
	
	/**
	 * Starts at the number of URLs in mHashMap and is raised each time a row view is added.
	 * Removing a download does not lower it, so it counts additions.
	 */
	static int TotalDownloadsNumber;
	static Context context;
	static ProgressWheel circularProgressBar;
	/**
	 * _xDelta and _yDelta hold the finger-to-layout offset while dragging; on ACTION_UP they are
	 * reused to hold the layout's final position.
	 */
	private static int _xDelta;
	private static int _yDelta;
	Handler handler;
	/**
	 * Its handleMessage does nothing; it only serves as the queue that postDelayed uses for the
	 * once-per-second speed refresh.
	 */
	private Handler SpeedHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}
	};
	/**
	 * Each run calls calculateSpeed, which posts this runnable again while downloads remain,
	 * giving a 1 s refresh loop.
	 */
	private Runnable sendUpdatesToUI = new Runnable() {
		public void run() {
			calculateSpeed();
		}
	};
	/**
	 * bAutoStart and bDownloadCellular mirror the "true"/"false" preferences held in the database.
	 */
	static boolean isDownloadAlreadyInProgress, bAutoStart, bDownloadCellular;
	/**
	 * -1 means no active network; any other value is a ConnectivityManager type constant such as
	 * TYPE_WIFI or TYPE_MOBILE.
	 */
	static int networkType = -1;
	/**
	 * Drag state of the picker: isLongPressed allows moves, and isMoved records that a drag
	 * happened so the release is consumed and no click fires.
	 */
	static boolean isMoved, isLongPressed,isDialogVisible = false;
	static int iSelectedIndex = 1;
	/**
	 * stat is 0 while downloads run (pause icon shown, a tap pauses) and 1 once paused (resume
	 * icon shown, a tap resumes).
	 */
	static int DownloadCount = 0, stat;
	static RelativeLayout rellayPickerLayout;
	static DownloadView downloadView;
	static boolean isPickershowing;
	static LayoutInflater inflater;
	/**
	 * Sums over the queue, recomputed from zero in updateProgressMainDownloadProgress.
	 */
	static long CurrentDownloadedSize, TotalSizeToDownoload;
	/**
	 * Total progress as a whole percentage from 0 to 100, shown on the circular wheel.
	 */
	long currentProgress = 0;
	boolean bBackgroudDownload;
	/**
	 * Unfinished URLs read from the database at startup or in showUncompleteDownloadStatus; its
	 * length is the count shown on the wheel.
	 */
	static String[] UnCompletedDownloadItemlist;
	/**
	 * Gates the ping-pong between the zoom-in and zoom-out animations; ACTION_UP clears it to stop
	 * the loop.
	 */
	static boolean Animationenabled = true;
	static Animation zoomInAnimation;
	static Animation zoomOutAnimation;
	static DMDatabaseHelper mdatabaseHelper;
	static ArrayList<DownloadInfo> arrCompletedDownloads;
	DownloadCompleteListAdapter arrAdapter;
	/**
	 * Highest speed seen so far. calculateSpeed compares it with the summed speed, while
	 * updateSpeed compares it with each downloader's own speed.
	 */
	static double maxSpeed;
	static boolean netWorkAvailable;
	
	/**
	 * Stores the new type, then, if auto-start is on and netWorkAvailable is set, resumes the head
	 * download on Wi-Fi, or on any other type only when cellular downloading is allowed. The
	 * notice line is then shown for -1 and hidden for any other value. Exceptions, such as a null
	 * notice view before the singleton exists, are printed and swallowed.
	 */
	public static void changeNetworkType(int value) {

		try {
			
			networkType = value;
			if (bAutoStart && netWorkAvailable) {
				
				if (networkType == ConnectivityManager.TYPE_WIFI) {
					
					// resumeAllDownload queries the live network again and overwrites networkType,
					// so the value passed in here is not the one it acts on.
					resumeAllDownload();
					txtDownlodManagerNotification.setVisibility(View.GONE);
				} else {
					
					if (bDownloadCellular) {
						
						resumeAllDownload();
					}
				}
			}
			if (value == -1) {
				
				txtDownlodManagerNotification.setVisibility(View.VISIBLE);
				txtDownlodManagerNotification.setText("Internet connection not available...");
			} else
				txtDownlodManagerNotification.setVisibility(View.GONE);
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}

	/**
	 * Scales from 1x to 1.3x about the absolute pixel point (50,50) over 1000 ms. When it ends, it
	 * starts the zoom-out if Animationenabled is still set, making a pulse that repeats until
	 * touch-up.
	 */
	protected static void createZoomIn() {
		
		zoomInAnimation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, 50, 50);
		zoomInAnimation.setDuration(1000);
		zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation arg0) {
				
			}
			
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			public void onAnimationEnd(Animation animation) {
				
				if (Animationenabled) {
					
					startZoomOutAnimation();
				}
			}
		});
	}

	/**
	 * Starts at 1.3x, where zoom-in ends, shrinks to 0.5x over 700 ms, then hands back to zoom-in
	 * while Animationenabled is set.
	 */
	protected static void createZoomOut() {
		
		zoomOutAnimation = new ScaleAnimation(1.3f, 0.5f, 1.3f, 0.5f, 50, 50);
		zoomOutAnimation.setDuration(700);
		zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation arg0) {
				
			}
			
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			public void onAnimationEnd(Animation animation) {
				
				if (Animationenabled)
					startZoomInAnimation();
			}
		});
	}

	/**
	 * Steps run in order: open the database, load preferences and lists, build all views, then
	 * restore unfinished downloads. The restore writes to the stats text views, so setupViews must
	 * come first. Any exception is printed, and getInstance still returns the partly built
	 * instance.
	 */
	private DownloadManager(Context context) {
		
		try {
			DownloadManager.context = context;
			// Created with the no-argument Handler constructor, so it is bound to the looper of
			// the thread that builds the manager; all UI work posted through it runs there.
			handler = new Handler() {
				
				@Override
				public void handleMessage(Message msg) {
					
					super.handleMessage(msg);
					// Both message codes start the first queued download when one exists
					switch (msg.what) {
					case 10:
						if (mDownloadList.size() > 0) {
							startDownload(mDownloadList.get(0));
						}
						break;
					case 11:
						if (mDownloadList.size() > 0) {
							startDownload(mDownloadList.get(0));
						}
						break;
					}
				}
			};
			mDownloadList = new ArrayList<Downloader>();
			mHashMap = new HashMap<String, String>();
			arrCompletedDownloads = new ArrayList<DownloadInfo>();
			mdatabaseHelper = new DMDatabaseHelper(context);
			mdatabaseHelper.createDatabase();
			if (mdatabaseHelper.getAutoStartStatus().equalsIgnoreCase("true")) {
				DownloadManager.bAutoStart = true;
			} else {
				DownloadManager.bAutoStart = false;
			}
			if (mdatabaseHelper.getDownloadCellularStatus().equalsIgnoreCase("true")) {
				DownloadManager.bDownloadCellular = true;
			} else {
				DownloadManager.bDownloadCellular = false;
			}
			if (mdatabaseHelper.getBackgroundDownloadStatus().equalsIgnoreCase("true"))
				bBackgroudDownload = true;
			else
				bBackgroudDownload = false;
			arrCompletedDownloads = mdatabaseHelper.getAllDownloadCompletedList();
			// Deletes completed rows whose file is no longer on storage, so the Folders list shows
			// only files that still exist.
			for (DownloadInfo e : arrCompletedDownloads) {
				
				if (!new File(e.SDcardPath).exists()) {
					Log.d("DownloadManager", "DownloadManager SDcardPath = " + e.SDcardPath);
					mHashMap.remove(e.Url);
					mdatabaseHelper.DeleteDownloadEntry(e.Url);
				}
			}
			// Reads the list again after the deletions so the adapter does not show removed rows.
			arrCompletedDownloads = mdatabaseHelper.getAllDownloadCompletedList();
			for (String e : mdatabaseHelper.getAllDownloadingList()) {
				
				mHashMap.put(e, e);
			}
			DownloadManager.TotalDownloadsNumber = mHashMap.size();
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			arrAdapter = new DownloadCompleteListAdapter(context, arrCompletedDownloads);

			setupViews();
			setMenuDetails(1);
			getScreenDimenstion();
			mDownloadList.clear();
			UnCompletedDownloadItemlist = mdatabaseHelper.getAllUncompleteDownloadingList();
			boolean DownloadAddedAlreadyViewAdded = false;
			// Each unfinished URL gets a new Downloader with start requested. Whether it actually
			// starts depends on networkType at that moment; with -1 the Downloader shows its
			// refresh view instead.
			for (String item : UnCompletedDownloadItemlist) {
				
				DownloadAddedAlreadyViewAdded = true;
				createDownloadingView(item, true, true);
			}
			// Total progress is worked out only if something was restored; an empty queue would
			// otherwise go through resetProgress.
			if (DownloadAddedAlreadyViewAdded)
				updateProgressMainDownloadProgress();
			// The wheel is null until setMainProgressView has been called, so the count is written
			// only when it exists.
			if (circularProgressBar != null)
				circularProgressBar.setText("" + UnCompletedDownloadItemlist.length);
		} catch (Exception EX) {
			EX.printStackTrace();
		}
	}
	
	/**
	 * Builds the instance on the first call. Later calls only replace the shared context and
	 * refresh the wheel count, and an exception there (for example a wheel not yet set) is printed
	 * and swallowed.
	 */
	public static DownloadManager getInstance(Context context) {
		
		try {
			if (sInstance == null) {
				sInstance = new DownloadManager(context);
			} else {
				DownloadManager.context = context;
				circularProgressBar.setText("" + UnCompletedDownloadItemlist.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sInstance;
	}

	/**
	 * Reads the active network from ConnectivityManager and stores its type in networkType, or -1
	 * when none is active. If the service is null, the previous value is returned unchanged. It
	 * needs the static context to be set.
	 */
	public static int getNetworkType() {
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null) {
				networkType = netInfo.getType();
			} else {
				networkType = -1;
			}
		}

		return networkType;
	}
	
	/**
	 * Resumes only the head of the queue: with three queued downloads on Wi-Fi, only
	 * mDownloadList.get(0) receives resume("resume"). Mobile needs the stored cellular preference,
	 * no network shows a toast, and any other type returns silently. Only a resume sets stat to 0
	 * and shows the pause icon.
	 */
	public static void resumeAllDownload() {
		networkType = getNetworkType();

		if (mDownloadList == null || mDownloadList.isEmpty()) {
			return;
		}
		if (networkType == ConnectivityManager.TYPE_MOBILE) {
			if (mdatabaseHelper.getDownloadCellularStatus().equalsIgnoreCase("true")) {
				mDownloadList.get(0).resume("resume");

				stat = 0;
			} else {
				return;
			}
		} else if (networkType == ConnectivityManager.TYPE_WIFI) {
			mDownloadList.get(0).resume("resume");

			stat = 0;
		} else if (networkType == -1) {
			Toast toast = Toast.makeText(DownloadManager.context, "Unable to resume download, Internet connection not available.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		} else {
			return;
		}

		btnPauseResume.setImageResource(R.drawable.pause_icon);
		btnPauseResume.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Binds the host's wheel and the picker layout that holds it. The picker's layout params are
	 * cast to AbsoluteLayout.LayoutParams, so its parent must be an AbsoluteLayout. The picker
	 * starts visible only when the queue is not empty. A tap opens the tabbed window, and a long
	 * press starts dragging and the pulse animation.
	 */
	@SuppressWarnings("deprecation")
	public static void setMainProgressView(View main) {
		
		circularProgressBar = (ProgressWheel) main.findViewById(R.id.CircularProgressBarView);

		rellayPickerLayout = (RelativeLayout) main.findViewById(R.id.xrellayDMLayout);
		rellayPickerLayout.setVisibility(mDownloadList != null && !mDownloadList.isEmpty() ? View.VISIBLE : View.GONE);
		circularProgressBar.setCircleColor(Color.DKGRAY);
		circularProgressBar.setBarColor("#4CB848");
		circularProgressBar.setRimColor("#C9C9C9");
		circularProgressBar.setCircleRadius(3);
		circularProgressBar.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				showDownloadWindow(circularProgressBar);
			}
		});
		isPickershowing = rellayPickerLayout.getVisibility() == View.VISIBLE;
		circularProgressBar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				final int X = (int) event.getRawX();
				final int Y = (int) event.getRawY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					AbsoluteLayout.LayoutParams lParams = (AbsoluteLayout.LayoutParams) rellayPickerLayout.getLayoutParams();
					// The offset keeps the picker's position fixed relative to the finger. A touch
					// at raw (300,500) on a picker at (260,450) gives (40,50), so a move to
					// (320,540) places it at (280,490).
					_xDelta = X - lParams.x;
					_yDelta = Y - lParams.y;
					isMoved = false;
					isLongPressed = false;
					Animationenabled = true;
					break;
				case MotionEvent.ACTION_UP:
					Animationenabled = false;
					boolean temp = isMoved;
					rellayPickerLayout.clearAnimation();
					zoomOutAnimation.cancel();
					zoomInAnimation.cancel();
					AbsoluteLayout.LayoutParams lParams1 = (AbsoluteLayout.LayoutParams) rellayPickerLayout.getLayoutParams();
					_xDelta = lParams1.x;
					_yDelta = lParams1.y;
					// A release too near an edge snaps the picker back to (40,30). For example, on
					// a 720 px wide screen an x of 650 is past 720-75=645 and snaps back.
					if (_xDelta < 50 || _xDelta > DMConstants.iDeviceWidth - 75 || _yDelta < 50 || _yDelta > DMConstants.iDeviceHeight - 100) {
						
						lParams1.x = 40;
						lParams1.y = 30;
						rellayPickerLayout.setLayoutParams(lParams1);
					}

					// Returns true after a drag, which consumes the release so the click listener
					// does not open the window.
					return temp;
				case MotionEvent.ACTION_MOVE:
					if (isLongPressed) {
						AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) rellayPickerLayout.getLayoutParams();
						layoutParams.x = X - _xDelta;
						layoutParams.y = Y - _yDelta;
						rellayPickerLayout.setLayoutParams(layoutParams);
						isMoved = true;
						Animationenabled = true;
						return true;
					}
					break;
				default:
					break;
				}
				// Returning false for a plain press lets the view's own long-click and click
				// detection run.
				return false;
			}
		});

		circularProgressBar.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				isLongPressed = true;
				startZoomInAnimation();
				return true;
			}
		});

		// The animations are built here because ACTION_UP cancels both of them, and they must
		// exist before the first touch arrives.
		createZoomIn();
		createZoomOut();
	}

	/**
	 * Sets absolute coordinates directly, without the edge snapping that a drag release applies.
	 */
	public static void setPositionOnScreen(int x, int y) {
		
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) rellayPickerLayout.getLayoutParams();
		layoutParams.x = x;
		layoutParams.y = y;
		rellayPickerLayout.setLayoutParams(layoutParams);
	}
	
	/**
	 * Builds a new DownloadView anchored at the given view, holding the tab window at the
	 * remembered tab index, and hides the picker while the popup shows; showMainView brings the
	 * picker back.
	 */
	public static void showDownloadWindow(View view) {
		
		if (downloadView != null) {
			downloadView = null;
		}
		downloadView = new DownloadView(view, mainWindowView, DownloadManager.iSelectedIndex);

		downloadView.showLikePopDownMenu();

		rellayPickerLayout.setVisibility(View.GONE);
	}
	
	/**
	 * digitGroups is the whole part of log base 1024 of the size. For 1536,
	 * log10(1536)/log10(1024) is about 1.06, giving 1, so the result is "1.5" with no unit.
	 */
	public static String showFileSizeExt(long aSize) {
		
		if(aSize <= 0)
		      return "0";
	      int digitGroups = (int) (Math.log10(aSize)/Math.log10(1024));
	      return new DecimalFormat("#,##0.#").format(aSize/Math.pow(1024, digitGroups));
	}

	/**
	 * Same scaling as showFileSizeExt but with a unit appended. 5,242,880 gives digitGroups 2, so
	 * the result is "5 MB". Zero or negative sizes give "0 KB".
	 */
	public static String showFileSize(long aSize) {
		
		if (aSize <= 0)
			return "0 KB";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(aSize) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(aSize / Math.pow(1024, digitGroups)) + " " + units[digitGroups];

	}

	/**
	 * Closes the popup window if there is one and shows the floating picker again.
	 */
	public static void showMainView() {
		
		if (downloadView != null) {
			
			downloadView.dismiss();
		}
		rellayPickerLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Reads the auto-start preference from the database on each call. When it is on, the download
	 * starts with "firstTime"; otherwise the Downloader shows its refresh view and waits.
	 */
	private void startDownload(Downloader downloader) {
		
		if (mdatabaseHelper.getAutoStartStatus().equalsIgnoreCase("true")) {
			
			downloader.startDownload("firstTime");
		} else
			downloader.showRefreshView();
	}

	static void startZoomInAnimation() {
		
		rellayPickerLayout.startAnimation(zoomInAnimation);
	}

	static void startZoomOutAnimation() {
		
		rellayPickerLayout.startAnimation(zoomOutAnimation);
	}

	public static void updateAllList() {
	}

	/**
	 * Shows the average per downloader rather than the sum: speeds of 100 and 300 show 200, while
	 * maxSpeed rises to at least 300.
	 */
	private void updateSpeed() {
		double speed = 0;
		for (Downloader downloader : mDownloadList) {
			
			speed += downloader.getDownloadSpeed();
			if (downloader.getDownloadSpeed() > maxSpeed) {
				
				maxSpeed = downloader.getDownloadSpeed();
			}
		}
		if (speed != 0 && !mDownloadList.isEmpty()) {
			
			showAverageSpeed(speed / mDownloadList.size());
			showMaximumSpeed();
		} else {
			showAverageSpeed(0.0);
		}
	}

	@SuppressLint("DefaultLocale")
	private URL verifyUrl(String url) {
		
		if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
			return null;
		}

		URL verifiedUrl = null;
		try {
			
			verifiedUrl = new URL(url);
		} catch (Exception e) {
			return null;
		}
		if (verifiedUrl.getFile().length() < 2) {
			
			return null;
		}
		return verifiedUrl;
	}

	/**
	 * Inserts at the current queue size before the caller appends the Downloader, which keeps view
	 * and list indexes the same. The total counter only rises when the scroll view exists.
	 */
	void addToDownloadList(View v) {
		
		if (linlayScrollView != null) {
			
			linlayScrollView.addView(v, mDownloadList.size());

			TotalDownloadsNumber++;
		}
	}

	/**
	 * Throws MalformedURLException for a URL that fails verifyUrl. When the queue is below the
	 * cap, a stored status of "0" or "" adds and starts a new entry, and "1" reports the file as
	 * done if it exists or re-queues it without starting if it is missing. Any other status
	 * returns with no message. Duplicates found in mHashMap only get a toast.
	 */
	public void addToDownloadList(String urlEditText) throws MalformedURLException {
		
		String status = null;
		if (verifyUrl(urlEditText) == null) {
			
			throw new MalformedURLException();
		}
		if (mDownloadList.size() < DEFAULT_NUM_CONN_PER_DOWNLOAD) {
			
			status = mdatabaseHelper.getStatus(urlEditText);
			if (status.equalsIgnoreCase("0") || status.equalsIgnoreCase("")) {
				if (!mHashMap.containsKey(urlEditText)) {
					createDownloadingView(urlEditText, true, true);
					Toast toast = Toast.makeText(DownloadManager.context, "File added to download queue. #2", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					Toast toast = Toast.makeText(DownloadManager.context, "File already in download list. #3", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				return;
			} else if (status.equalsIgnoreCase("1")) {
				
				String filePath = mdatabaseHelper.getSdCardPath(urlEditText);
				if (new File(filePath).exists()) {
					Toast toast = Toast.makeText(DownloadManager.context, "File is already downloaded. #2", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (!mHashMap.containsKey(urlEditText)) {
					createDownloadingView(urlEditText, false, true);
				} else {
					Toast toast = Toast.makeText(DownloadManager.context, "File already in download list. #3", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				return;
			} else {
				return;
			}
		}
		Toast toast = Toast.makeText(DownloadManager.context, "we can not add more than " + DEFAULT_NUM_CONN_PER_DOWNLOAD + " file for downloading.", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Same status checks as the one-argument version, but with no queue cap and with a folder and
	 * file name passed to the Downloader. A status-"1" URL whose file is missing is started at
	 * once rather than only queued.
	 */
	public void addToDownloadList(String urlEditText, String foldderName, String fileName) throws MalformedURLException {
		
		String status = null;

		if (verifyUrl(urlEditText) == null) {
			throw new MalformedURLException();
		}

		status = mdatabaseHelper.getStatus(urlEditText);
		if (status.equalsIgnoreCase("0") || status.equalsIgnoreCase("")) {
			if (!mHashMap.containsKey(urlEditText)) {
				createDownloadingView(urlEditText, foldderName, fileName, true, true);
			} else {
				Toast toast = Toast.makeText(DownloadManager.context, "File already in download list. #1", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			return;
		} else if (status.equalsIgnoreCase("1")) {
			
			String filePath = mdatabaseHelper.getSdCardPath(urlEditText);
			if (new File(filePath).exists()) {
				Toast toast = Toast.makeText(DownloadManager.context, "File is already downloaded. #1", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				if (!mHashMap.containsKey(urlEditText)) {
					createDownloadingView(urlEditText, foldderName, fileName, true, true);
					Toast toast = Toast.makeText(DownloadManager.context, "File added to download queue. #1", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					Toast toast = Toast.makeText(DownloadManager.context, "File already in download list. #2", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			return;
		} else {
			return;
		}
	}
	
	/**
	 * Result of addToDownloadManagerList; ErrorMessage carries the success text as well as the
	 * failure text.
	 */
	public class DownloadManagerStatus {
		String ErrorMessage;
		boolean bAddedToDownload = false;
		
		public String getErrorMessage() {
			return ErrorMessage;
		}
		
		public boolean isAddedToDownload() {
			return bAddedToDownload;
		}
		
		public void setAddedToDownload(boolean bAddedToDownload) {
			 
			this.bAddedToDownload = bAddedToDownload;
		}
		
		public void setErrorMessage(String errorMessage) {
			
			this.ErrorMessage = errorMessage;
		}
	}
	
	/**
	 * Toast-free version of addToDownloadList(String) for callers that need a result. An invalid
	 * URL, a duplicate, an existing file or a full queue each return false with a message. A
	 * stored status other than "0", "" or "1" returns false with a null message.
	 */
	public DownloadManagerStatus addToDownloadManagerList(String fileUrl) {
		String message = "";

		DownloadManagerStatus result = new DownloadManagerStatus();
		if (verifyUrl(fileUrl) == null) {
			
			result.setAddedToDownload(false);
			message = "Invalid URL";
			result.setErrorMessage(message);
			return result;
		}

		if (mDownloadList.size() < DEFAULT_NUM_CONN_PER_DOWNLOAD) {
			
			String status = mdatabaseHelper.getStatus(fileUrl);
			if (status.equalsIgnoreCase("0") || status.equalsIgnoreCase("")) {
				
				if (mHashMap.containsKey(fileUrl)) {
					result.setAddedToDownload(false);
					message = "File already in download list. please wait";
					result.setErrorMessage(message);
					return result;
				}

				if (createDownloadingView(fileUrl, true, true)) {

					result.setAddedToDownload(true);
					message = "File successfully added to download list.";
					result.setErrorMessage(message);
					return result;
				}
				return result;
			} else if (status.equalsIgnoreCase("1")) {
				
				String filePath = mdatabaseHelper.getSdCardPath(fileUrl);
				if (new File(filePath).exists()) {

					result.setAddedToDownload(false);
					message = "File already downloaded.";
					result.setErrorMessage(message);
				} else if (mHashMap.containsKey(fileUrl)) {

					result.setAddedToDownload(false);
					message = "File already in download list. please wait";
					result.setErrorMessage(message);
				} else {
					if (createDownloadingView(fileUrl, false, true)) {

						result.setAddedToDownload(true);
						message = "File successfully added to download list.";
						result.setErrorMessage(message);
						return result;
					}
				}
				return result;
			} else {
				
				return result;
			}
		}
		result.setAddedToDownload(false);
		message = "we can not add more than " + DEFAULT_NUM_CONN_PER_DOWNLOAD + " file for downloading.";
		result.setErrorMessage(message);
		return result;
	}

	/**
	 * Adds up every downloader's current speed, raises maxSpeed if the sum is higher, shows both
	 * values per second, and posts itself again one second later. An empty queue ends the loop and
	 * clears isTriggred so the next speed change can restart it. Exceptions, such as stats views
	 * not yet built, are printed.
	 */
	void calculateSpeed() {
		
		try {
			if (mDownloadList != null) {
				
				if (!mDownloadList.isEmpty()) {
					
					double speed = 0;
					for (int i = 0; i < mDownloadList.size(); i++) {
						
						speed = speed + mDownloadList.get(i).getDownloadSpeed();
					}
					if (speed > maxSpeed) {
						
						maxSpeed = speed;
					}
					txtSpeed.setText(showFileSize((long) speed) + "/s");
					txtMaximumSpeed.setText(showFileSize((long) maxSpeed) + "/s");
					SpeedHandler.postDelayed(sendUpdatesToUI, 1000);
				} else {
					
					txtSpeed.setText(showFileSize(0) + "/s");
					txtMaximumSpeed.setText(showFileSize((long) maxSpeed) + "/s");
					isTriggred = false;
				}
			}
		}catch(Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Calls cancel on every queued Downloader whose URL matches, ignoring case. This method does
	 * not change mDownloadList or mHashMap; removal happens when a CANCELLED status reaches
	 * onDownloadingStatusChanged.
	 */
	public void cancelDownload(String url) {
		
		for (int i = 0; i < mDownloadList.size(); i++) {
			Downloader loader = mDownloadList.get(i);
			
			if (url.equalsIgnoreCase(loader.getUrl())) {
				
				if (loader.cancel()) {
					
					if (mHashMap.containsKey(url)) {

					}
				}
			}
		}
	}
	
	/**
	 * Hides entries rather than deleting them, by setting ShowInDownloadList to "0" for each
	 * listed URL. It then reloads the visible list, binds a new adapter, and hides the Clear All
	 * text when nothing is left. An empty list only shows a toast.
	 */
	void clearDownloadLog() {
		
		if (arrCompletedDownloads != null) {
			
			if (arrCompletedDownloads.isEmpty()) {
				Toast toast = Toast.makeText(DownloadManager.context, "No data to clear.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			for (DownloadInfo e : arrCompletedDownloads) {
				
				String Url = e.Url;
				mdatabaseHelper.updateDownloadingStatus("ShowInDownloadList", "0", Url);
			}
			if (arrCompletedDownloads != null)
				arrCompletedDownloads.clear();
			arrCompletedDownloads = mdatabaseHelper.getAllDownloadsToShowInList();
			arrAdapter = new DownloadCompleteListAdapter(DownloadManager.context, arrCompletedDownloads);
			DownloadFiles.setAdapter(arrAdapter);
			arrAdapter.notifyDataSetChanged();
			if (arrCompletedDownloads.isEmpty())
				txtvwClearAll.setVisibility(View.GONE);
			else
				txtvwClearAll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adds a row and an empty download view, but does not record the URL in mHashMap and does not
	 * start the download.
	 */
	void createDownloadingView(String urlEditText) {
		
		Downloader downloader = new Downloader(context, urlEditText, handler);
		View view = downloader.getView();
		addToDownloadList(view);
		downloader.addEmptyDownloadView();
		mDownloadList.add(downloader);
		downloader.setDownloadStatusListener(this);
		txtCurrentDownloads.setText("" + mDownloadList.size());
		txtTotalDownloads.setText("" + TotalDownloadsNumber);
	}

	/**
	 * When a start is requested and a network is known, it starts only if no Downloader is running
	 * (Downloader.isRunning), so downloads run one at a time; with no network it shows the refresh
	 * view. Without a start request, it resumes the head download on Wi-Fi when auto-start is on,
	 * or on mobile when cellular is allowed.
	 */
	void createDownloadingView(String urlEditText, String folderName, String fileName, boolean bStartDownload, boolean bAddToUrlMap) {
			
		Downloader downloader = new Downloader(context, urlEditText, folderName, fileName, handler);
		addToDownloadList(downloader.getView());
		mDownloadList.add(downloader);
		if (bAddToUrlMap)
			mHashMap.put(urlEditText, urlEditText);
		downloader.setDownloadStatusListener(this);
		if (bStartDownload) {
			
			if (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_MOBILE) {
				if (mDownloadList.size() > 0 && !Downloader.isRunning) {
					
					startDownload(downloader);
				}
			} else {
				downloader.showRefreshView();
			}
		} else if (networkType == ConnectivityManager.TYPE_WIFI) {
			if (mdatabaseHelper.getAutoStartStatus().equalsIgnoreCase("true")) {
				resumeAllDownload();
			}
		} else if (networkType == ConnectivityManager.TYPE_MOBILE) {
			if (mdatabaseHelper.getDownloadCellularStatus().equalsIgnoreCase("true")) {
				resumeAllDownload();
			}
		}

		txtCurrentDownloads.setText("" + mDownloadList.size());
		txtTotalDownloads.setText("" + TotalDownloadsNumber);
		rellayPickerLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same start logic as the five-argument version. With no start request and no known network,
	 * it shows the refresh view. The count and icon updates are posted through handler so they run
	 * on its looper. It returns true in every path.
	 */
	boolean createDownloadingView(String url, boolean bStartDownload, boolean bAddToUrlMap) {
		
		Downloader downloader = new Downloader(context, url, handler);
		addToDownloadList(downloader.getView());
		mDownloadList.add(downloader);
		if (bAddToUrlMap)
			mHashMap.put(url, url);

		downloader.setDownloadStatusListener(this);
		if (!bStartDownload) {
			if (networkType == ConnectivityManager.TYPE_WIFI) {
				if (mdatabaseHelper.getAutoStartStatus().equalsIgnoreCase("true")) {

					resumeAllDownload();
				}
			} else if (networkType == ConnectivityManager.TYPE_MOBILE) {
				if (mdatabaseHelper.getDownloadCellularStatus().equalsIgnoreCase("true")) {
					resumeAllDownload();
				}
			} else {
				downloader.showRefreshView();
			}
		} else {
			if (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_MOBILE) {
				if (mDownloadList.size() > 0 && !Downloader.isRunning) {
					startDownload(downloader);
				}
			} else {
				downloader.showRefreshView();
			}
		}
		handler.post(new Runnable() {
			public void run() {
				txtCurrentDownloads.setText("" + mDownloadList.size());
				txtTotalDownloads.setText("" + TotalDownloadsNumber);
				btnPauseResume.setVisibility(View.VISIBLE);

				showProgress();
			}
		});
		updatePauseAllResumeAllStatus();
		return true;
	}
	
	/**
	 * Re-inflated each time the Folders tab opens, so the list reflects the current database; it
	 * also replaces the shared btnMinimise reference.
	 */
	void createFolderView() {
		
		vwFolder = inflater.inflate(R.layout.folder_details, null);

		btnMinimise = (ImageView) vwFolder.findViewById(R.id.xbtn_minimise);
		txtvwClearAll = (TextView) vwFolder.findViewById(R.id.xtxtvwClearAllDownloads);
		txtvwClearAll.setOnClickListener(this);
		DownloadFiles = (ListView) vwFolder.findViewById(R.id.xlistFiles);
		if (arrCompletedDownloads != null) {
			arrCompletedDownloads.clear();
		}
		arrCompletedDownloads = mdatabaseHelper.getAllDownloadsToShowInList();
		arrAdapter = new DownloadCompleteListAdapter(DownloadManager.context, arrCompletedDownloads);

		if (arrCompletedDownloads.isEmpty()) {
			txtvwClearAll.setVisibility(View.GONE);
		} else {
			txtvwClearAll.setVisibility(View.VISIBLE);
		}
		DownloadFiles.setAdapter(arrAdapter);
		arrAdapter.notifyDataSetChanged();
		btnMinimise.setOnClickListener(this);
	}

	void createHomeView() {
		
		vwHome = inflater.inflate(R.layout.home_details, null);

		btnMinimise = (ImageView) vwHome.findViewById(R.id.xbtn_minimise);
		linlayScrollView = (LinearLayout) vwHome.findViewById(R.id.xlinlayScrollView);
		btnPauseResume = (ImageView) vwHome.findViewById(R.id.xbtnPauseResume);
		txtDownlodManagerNotification = (TextView) vwHome.findViewById(R.id.xtxtDownlodManagerNotification);
		btnPauseResume.setVisibility(View.GONE);
		btnPauseResume.setOnClickListener(this);
		btnMinimise.setOnClickListener(this);
	}

	/**
	 * Tab container: each tab's click goes to onClick, which calls setMenuDetails to swap the
	 * content of linlayDetails.
	 */
	void createMainWindow() {
		
		mainWindowView = inflater.inflate(R.layout.tab_window, null);

		linlayDetails = (LinearLayout) mainWindowView.findViewById(R.id.xlinlayDetails);
		linlayHomeTab = (LinearLayout) mainWindowView.findViewById(R.id.xlinlayHome);
		linlaySettingTab = (LinearLayout) mainWindowView.findViewById(R.id.xlinlaySettings);
		linlayStatsTab = (LinearLayout) mainWindowView.findViewById(R.id.xlinlayStats);
		linlayFolderTab = (LinearLayout) mainWindowView.findViewById(R.id.xlinlayFolders);

		imgHome = (ImageView) mainWindowView.findViewById(R.id.ximgvwHome);
		imgSettings = (ImageView) mainWindowView.findViewById(R.id.ximgvwSettings);
		imgStats = (ImageView) mainWindowView.findViewById(R.id.ximgvwStats);
		imgFolders = (ImageView) mainWindowView.findViewById(R.id.ximgvwFolder);

		linlayHomeTab.setOnClickListener(this);
		linlaySettingTab.setOnClickListener(this);
		linlayStatsTab.setOnClickListener(this);
		linlayFolderTab.setOnClickListener(this);
	}

	/**
	 * The checkboxes get their stored values before the listeners are attached, so this first
	 * setChecked does not write to the database or show a toast. After that, each toggle saves the
	 * string "true" or "false" and updates the matching flag.
	 */
	void createSettingsView() {
		
		vwSettings = inflater.inflate(R.layout.settings_details, null);

		btnMinimise = (ImageView) vwSettings.findViewById(R.id.xbtn_minimise);

		chkAutostart = (CheckBox) vwSettings.findViewById(R.id.setting_chk_autostart);
		chkCellular = (CheckBox) vwSettings.findViewById(R.id.setting_chk_overcellular);
		chkBackgroundDownload = (CheckBox) vwSettings.findViewById(R.id.setting_chk_background);

		if (bAutoStart) {
			
			chkAutostart.setChecked(true);
		} else {
			chkAutostart.setChecked(false);
		}
		if (bDownloadCellular) {
			chkCellular.setChecked(true);
		} else {
			chkCellular.setChecked(false);
		}
		if (bBackgroudDownload) {
			chkBackgroundDownload.setChecked(true);
		} else {
			chkBackgroundDownload.setChecked(false);
		}

		chkAutostart.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (isChecked) {
					mdatabaseHelper.updateAutoStartStatus("true");
					Toast toast = Toast.makeText(DownloadManager.context, "AutoStart enabled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					bAutoStart = true;
				} else {
					mdatabaseHelper.updateAutoStartStatus("false");
					Toast toast = Toast.makeText(DownloadManager.context, "AutoStart disabled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					bAutoStart = false;
				}
			}
		});

		chkCellular.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (isChecked) {
					DownloadManager.mdatabaseHelper.UpdateDownloadCellularStatus("true");
					Toast toast = Toast.makeText(DownloadManager.context, "Download on cellular network enabled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					DownloadManager.bDownloadCellular = true;
					// Turning cellular on while on a mobile network resumes the head download at
					// once; turning it off there pauses all downloads.
					if (DownloadManager.networkType == ConnectivityManager.TYPE_MOBILE && bDownloadCellular) {
						DownloadManager.resumeAllDownload();
					}
				} else {
					DownloadManager.mdatabaseHelper.UpdateDownloadCellularStatus("false");
					Toast toast = Toast.makeText(DownloadManager.context, "Download on cellular network disabled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					DownloadManager.bDownloadCellular = false;
					if (DownloadManager.networkType == ConnectivityManager.TYPE_MOBILE) {
						pauseAllDownload();
					}
				}

			}
		});

		chkBackgroundDownload.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (isChecked) {
					DownloadManager.mdatabaseHelper.UpdateBackgroundDownloadStatus("true");
					Toast toast = Toast.makeText(DownloadManager.context, "Background download enabled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					bBackgroudDownload = true;
				} else {
					DownloadManager.mdatabaseHelper.UpdateBackgroundDownloadStatus("false");
					Toast toast = Toast.makeText(DownloadManager.context, "Background download disabled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					bBackgroudDownload = false;
				}
			}
		});
		btnMinimise.setOnClickListener(this);
	}

	/**
	 * Binds the counters and speed fields that createDownloadingView, calculateSpeed and
	 * removeFromDownloadList write to.
	 */
	void createStatsView() {
		
		vwStats = inflater.inflate(R.layout.stats_details, null);

		btnMinimise = (ImageView) vwStats.findViewById(R.id.xbtn_minimise);
		txtCurrentDownloads = (TextView) vwStats.findViewById(R.id.netstats_txt_current);
		txtTotalDownloads = (TextView) vwStats.findViewById(R.id.netstats_txt_totaldownload);
		txtSpeed = (TextView) vwStats.findViewById(R.id.netstats_txt_currentspeed);
		txtMaximumSpeed = (TextView) vwStats.findViewById(R.id.netstats_txt_speedvalue);

		btnMinimise.setOnClickListener(this);
	}

	/**
	 * Records whether the popup was showing before closing it.
	 */
	public void dismissDialog() {
		
		if (downloadView != null) {

			isDialogVisible = downloadView.isShowing();
			downloadView.dismiss();
		}
	}

	public Downloader getDownload(int index) {
		
		return mDownloadList.get(index);
	}

	public ArrayList<Downloader> getDownloadList() {
		
		return mDownloadList;
	}

	/**
	 * Returns the status of the last queued entry whose URL matches, ignoring case, or null when
	 * none matches.
	 */
	public Downloader.DownloadStatus getDownloadStatus(String url) {
		
		Downloader.DownloadStatus status = null;
		for (int i = 0; i < mDownloadList.size(); i++) {
			
			if (url.equalsIgnoreCase(mDownloadList.get(i).getUrl())) {
				
				status = mDownloadList.get(i).getStatus();
			}
		}
		return status;
	}

	public int getDownloadedCount() {
		
		return iDownloadedCount;
	}

	public String getFilePath(String Url) {
		
		if (DownloadManager.mdatabaseHelper == null) {
			DownloadManager.mdatabaseHelper = new DMDatabaseHelper(context);
		}
		return DownloadManager.mdatabaseHelper.getSdCardPath(Url);
	}

	/**
	 * Stores the display size in DMConstants, plus a height reduced by 45% and a width reduced by
	 * 22%. For example, 1280 x 720 gives 704 and 561 after truncation.
	 */
	void getScreenDimenstion() {
		
		try {
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			DMConstants.iDeviceHeight = display.getHeight();
			DMConstants.iModifiedDeviceHeight = (int) (display.getHeight() - display.getHeight() * .45);
			DMConstants.iDeviceWidth = display.getWidth();
			DMConstants.iModifiedDeviceWidth = (int) (display.getWidth() - display.getWidth() * .22);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "0" maps to IN_PROGRESS; "1" maps to COMPLETE when the stored file exists and INCOMPLETE
	 * when it does not; "" maps to INCOMPLETE. Any other non-empty value leaves the result null.
	 * INCOMPLETE becomes IN_QUEUE when the URL is in the active queue.
	 */
	public Status getStatus(String url) {
		
		String filePath = null;
		Status status = null;
		if (mdatabaseHelper == null) {

			mdatabaseHelper = new DMDatabaseHelper(context);
		}
		String str = mdatabaseHelper.getStatus(url);

		if (!str.equalsIgnoreCase("")) {
			if (str.equalsIgnoreCase("0")) {

				status = Status.IN_PROGRESS;
			} else if (str.equalsIgnoreCase("1")) {

				filePath = mdatabaseHelper.getSdCardPath(url);
				if (new File(filePath).exists()) {

					status = Status.COMPLETE;
				} else {
					status = Status.INCOMPLETE;
				}
			}
		} else {
			status = Status.INCOMPLETE;
		}
		if (status == Status.INCOMPLETE) {
			for (int i = 0; i < mDownloadList.size(); i++) {
				if (url != null && url.equalsIgnoreCase(mDownloadList.get(i).getUrl())) {
					status = Status.IN_QUEUE;
				}
			}
		}

		return status;
	}

	public int getTotalNoOfDownloads() {
		
		return iTotalDownloadCount;
	}

	/**
	 * Pauses every download when the background-download preference is off, and does nothing
	 * otherwise.
	 */
	public void handlAllBackgroundDownload() {
		
		if (!bBackgroudDownload) {
			
			pauseAllDownload();
		}
	}

	/**
	 * Switches the floating picker between shown and hidden and keeps isPickershowing in step.
	 */
	public void handleProgressBarView() {
		
		if (DownloadManager.isPickershowing) {
			
			DownloadManager.isPickershowing = false;
			DownloadManager.rellayPickerLayout.setVisibility(View.GONE);
		} else {
			
			DownloadManager.isPickershowing = true;
			DownloadManager.rellayPickerLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every inflated minimise button shares the id R.id.xbtn_minimise, so the id check at the end
	 * handles all of them even though btnMinimise only holds the last one. The pause/resume branch
	 * chooses by stat.
	 */
	public void onClick(View v) {
		
		if (v == linlayHomeTab) {
			setMenuDetails(1);
		} else if (v == linlaySettingTab) {
			setMenuDetails(2);
		} else if (v == linlayStatsTab) {
			setMenuDetails(3);
		} else if (v == linlayFolderTab) {
			setMenuDetails(4);
		} else if (v == btnPauseResume) {
			if (stat == 0) {
				pauseAllDownload();
			} else {
				resumeAllDownload();
			}
		} else if (v == linlayClearAll) {
			if (arrCompletedDownloads != null) {
				for (DownloadInfo e : arrCompletedDownloads) {
					String Url = e.Url;
					mdatabaseHelper.updateDownloadingStatus("ShowInDownloadList", "0", Url);
				}
				if (arrCompletedDownloads != null)
					arrCompletedDownloads.clear();
				arrCompletedDownloads = mdatabaseHelper.getAllDownloadsToShowInList();
				arrAdapter = new DownloadCompleteListAdapter(DownloadManager.context, arrCompletedDownloads);
				DownloadFiles.setAdapter(arrAdapter);
				arrAdapter.notifyDataSetChanged();
			}
		} else if (v == txtvwClearAll) {
			showClearDownloadLogConfirmationDialog();
		}
		if (v.getId() == R.id.xbtn_minimise) {
			showMainView();
		}
	}

	/**
	 * Passes the percentage on to the registered StatusListener, if there is one.
	 */
	@Override
	public void onDownloadProgressChanged(int downloadedPercent, String url) {
		
		synchronized (url) {
			
			if (statusListener != null)
				statusListener.onItemDownloadProgressChanged(url, downloadedPercent);
		}
	}

	/**
	 * Starts the one-second speed loop only once; isTriggred stops repeated speed events from
	 * stacking more posted runnables.
	 */
	@Override
	public void onDownloadSpeedChanged() {
		
		if (!isTriggred) {

			SpeedHandler.postDelayed(sendUpdatesToUI, 1000);
			isTriggred = true;
		}
	}

	/**
	 * Any change in a downloader's known size changes the totals, so the total percentage is
	 * worked out again.
	 */
	@Override
	public void onDownloadingFileSizeChanged(Downloader downloader) {
		
		updateProgressMainDownloadProgress();
	}

	@Override
	public void onDownloadingStarted(Downloader downloader) {

	}

	/**
	 * CANCELLED and COMPLETE remove the downloader from the queue and recompute progress before
	 * notifying the listener. ERROR notifies without removing it. PAUSED, DOWNLOADING and ERROR
	 * refresh the pause/resume icon.
	 */
	@Override
	public void onDownloadingStatusChanged(DownloadStatus downloadStatus, Downloader downloader) {

		if (downloadStatus == DownloadStatus.CANCELLED) {
			removeFromDownloadList(downloader);
			updateProgressMainDownloadProgress();
			if (statusListener != null)
				statusListener.onStatusChanged(downloadStatus, downloader.getUrl(), downloader.getdownlodFilepath());
		} else if (downloadStatus == DownloadStatus.COMPLETE) {
			removeFromDownloadList(downloader);
			updateProgressMainDownloadProgress();
			if (statusListener != null)
				statusListener.onStatusChanged(downloadStatus, downloader.getUrl(), downloader.getdownlodFilepath());
		}
		if (downloadStatus == DownloadStatus.ERROR) {
			if (statusListener != null)
				statusListener.onStatusChanged(downloadStatus, downloader.getUrl(), downloader.getdownlodFilepath());
		}
		if (downloadStatus == DownloadStatus.PAUSED || downloadStatus == DownloadStatus.DOWNLOADING || downloadStatus == DownloadStatus.ERROR) {

			updatePauseAllResumeAllStatus();
		}
	}
	
	/**
	 * Pauses every queued downloader, unlike resumeAllDownload, which restarts only the head, then
	 * sets stat to 1 and shows the resume icon.
	 */
	public void pauseAllDownload() {
		
		if (mDownloadList == null || mDownloadList.isEmpty()) {

			return ;
		}
		else {		
			for (Downloader downloader : mDownloadList) {
				
				downloader.pause();
				stat = 1;
			}
			btnPauseResume.setImageResource(R.drawable.resume_icon);
		}
	}

	/**
	 * Removes only the list entry; the row view and the mHashMap entry stay.
	 */
	public void removeDownload(int index) {
		
		mDownloadList.remove(index);
	}

	/**
	 * Removes the row view at the same index as the list entry, posted through handler; a negative
	 * index is ignored.
	 */
	void removeFromDownloadList(final int index) {
		
		handler.post(new Runnable() {
			
			public void run() {
				
				if (index >= 0 && linlayScrollView != null && linlayScrollView.getChildCount() >= index) {
					linlayScrollView.removeViewAt(index);
				}
			}
		});
	}

	/**
	 * Acts only for URLs in mHashMap. The index is read before the list entry is removed, so the
	 * posted view removal targets the matching row while the list and map are updated at once.
	 */
	public void removeFromDownloadList(Downloader downloader) {
		
		if (mHashMap.containsKey(downloader.getUrl())) {
			int index = -1;
			if (mDownloadList.contains(downloader)) {

				index = mDownloadList.indexOf(downloader);
			}
			removeFromDownloadList(index);
			mDownloadList.remove(downloader);
			mHashMap.remove(downloader.getUrl());
			txtCurrentDownloads.setText("" + mDownloadList.size());
			txtTotalDownloads.setText("" + TotalDownloadsNumber);
		}
	}

	/**
	 * Clears the totals at once, then posts the UI reset: hides the pause button, stops the speed
	 * loop, zeroes the wheel and hides the picker.
	 */
	void resetProgress() {
		
		currentProgress = 0;
		DownloadManager.TotalSizeToDownoload = 0;
		DownloadManager.CurrentDownloadedSize = 0;
		handler.post(new Runnable() {
			public void run() {
				btnPauseResume.setVisibility(View.GONE);
				DownloadCount = 0;
				SpeedHandler.removeCallbacks(sendUpdatesToUI);
				circularProgressBar.setProgress(0);
				circularProgressBar.setText("" + mDownloadList.size());
				txtSpeed.setText("0 KB/s");
				isTriggred = false;
				rellayPickerLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The boolean is saved as "true" or "false", which matches the equalsIgnoreCase("true") reads
	 * elsewhere.
	 */
	public void setDownloadAutoStart(boolean isAutoStart) {
		
		DownloadManager.bAutoStart = isAutoStart;
		mdatabaseHelper.updateAutoStartStatus("" + isAutoStart);
	}

	public void setDownloadBackgroud(boolean isBackgroudDownload) {
		
		this.bBackgroudDownload = isBackgroudDownload;
		mdatabaseHelper.UpdateBackgroundDownloadStatus("" + isBackgroudDownload);
	}

	public void setDownloadCellular(boolean iscellular) {
		
		DownloadManager.bDownloadCellular = iscellular;
		mdatabaseHelper.UpdateDownloadCellularStatus("" + iscellular);
	}

	/**
	 * No-op until setMainProgressView has set the wheel; sets the wheel's circle colour.
	 */
	public void setIndicatorBackgroundColor(int color) {
		
		if (circularProgressBar != null) {
			
			circularProgressBar.setCircleColor(color);
		}
	}

	public void setIndicatorBackgroundColor(String ColorString) {
		
		if (circularProgressBar != null) {
			
			circularProgressBar.setCircleColor(ColorString);
		}
	}

	/**
	 * Sets the wheel's bar colour.
	 */
	public void setIndicatorDefaultColor(int color) {
		
		if (circularProgressBar != null) {
			
			circularProgressBar.setBarColor(color);
		}
	}

	public void setIndicatorDefaultColor(String ColorString) {
		
		if (circularProgressBar != null) {
			
			circularProgressBar.setBarColor(ColorString);
		}
	}

	/**
	 * Sets the wheel's rim colour.
	 */
	public void setIndicatorProgressColor(int color) {
		
		if (circularProgressBar != null) {
			
			circularProgressBar.setRimColor(color);
		}
		
	}

	public void setIndicatorProgressColor(String ColorString) {
		
		if (circularProgressBar != null) {
			
			circularProgressBar.setRimColor(ColorString);
		}
	}

	/**
	 * Changes the static cap for later add calls; downloads already queued are not affected.
	 */
	public void setMaxNumDownload(int maxCount) {
		
		DownloadManager.DEFAULT_NUM_CONN_PER_DOWNLOAD = maxCount;
	}

	/**
	 * Highlights the chosen tab icon and swaps the content. Tab 4 rebuilds the folder view each
	 * time so the completed list is fresh. Values other than 1 to 4 do nothing.
	 */
	void setMenuDetails(int iTab) {
		
		switch (iTab) {
		case 1:
			imgHome.setImageResource(R.drawable.home_blue_hover);
			imgSettings.setImageResource(R.drawable.settings);
			imgStats.setImageResource(R.drawable.stats);
			imgFolders.setImageResource(R.drawable.folder);

			linlayDetails.removeAllViews();
			linlayDetails.addView(vwHome);
			return;
		case 2:
			imgHome.setImageResource(R.drawable.home);
			imgSettings.setImageResource(R.drawable.setting_blue_hover);
			imgStats.setImageResource(R.drawable.stats);
			imgFolders.setImageResource(R.drawable.folder);

			linlayDetails.removeAllViews();
			linlayDetails.addView(vwSettings);
			return;
		case 3:
			imgHome.setImageResource(R.drawable.home);
			imgSettings.setImageResource(R.drawable.settings);
			imgStats.setImageResource(R.drawable.stats_blue_hover);
			imgFolders.setImageResource(R.drawable.folder);

			linlayDetails.removeAllViews();
			linlayDetails.addView(vwStats);
			return;
		case 4:
			imgHome.setImageResource(R.drawable.home);
			imgSettings.setImageResource(R.drawable.settings);
			imgStats.setImageResource(R.drawable.stats);
			imgFolders.setImageResource(R.drawable.folder_blue_hover);
			linlayDetails.removeAllViews();
			createFolderView();

			linlayDetails.addView(vwFolder);
			return;
		default:
			return;
		}
	}

	/**
	 * Only one listener is held; setStatusListener replaces it, and null turns forwarding off.
	 */
	StatusListener statusListener;

	public void setStatusListener(StatusListener statusListener) {
		
		this.statusListener = statusListener;
	}

	/**
	 * The main window is built first because setMenuDetails puts the tab views into its
	 * linlayDetails.
	 */
	void setupViews() {
		
		createMainWindow();
		createHomeView();
		createSettingsView();
		createStatsView();
		createFolderView();
	}

	/**
	 * Shows the value without the "/s" suffix that calculateSpeed adds.
	 */
	void showAverageSpeed(double speed) {
		
		txtSpeed.setText("" + showFileSize((long) speed));
	}

	/**
	 * A "Yes" answer runs clearDownloadLog and "No" closes the dialog; the dialog is built on the
	 * shared static context.
	 */
	@SuppressLint("NewApi")
	void showClearDownloadLogConfirmationDialog() {
		
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					clearDownloadLog();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}

		};

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.app_name));

		builder.setMessage("Clear download log?.").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
	}

	/**
	 * Same as showDownloadWindow, but anchored on the circular wheel.
	 */
	public void showDialog() {
		
		if (downloadView != null) {

			downloadView = null;
		}
		downloadView = new DownloadView(circularProgressBar, mainWindowView, DownloadManager.iSelectedIndex);
		downloadView.showLikePopDownMenu();
		DownloadManager.rellayPickerLayout.setVisibility(View.GONE);
	}

	void showMaximumSpeed() {
		
		txtMaximumSpeed.setText(showFileSize((long) maxSpeed));
	}

	/**
	 * Posts a wheel update: queue count as text, picker hidden when the queue is empty, and the
	 * current percentage.
	 */
	synchronized void showProgress() {
		
		handler.post(new Runnable() {
			public void run() {
				DownloadManager.circularProgressBar.setText("" + DownloadManager.mDownloadList.size());
				rellayPickerLayout.setVisibility(mDownloadList.isEmpty() ? View.GONE : View.VISIBLE);
				if (currentProgress >= 0) {

					circularProgressBar.setProgress((int) currentProgress);
				}
			}
		});
	}

	/**
	 * Empties the queue list and rebuilds it from the database without starting or adding to
	 * mHashMap. These entries start only through the network and preference branches in
	 * createDownloadingView.
	 */
	public void showUncompleteDownloadStatus() {
		
		mDownloadList.clear();
		UnCompletedDownloadItemlist = mdatabaseHelper.getAllUncompleteDownloadingList();
		for (String item : UnCompletedDownloadItemlist) {

			createDownloadingView(item, false, false);

		}
		circularProgressBar.setText("" + UnCompletedDownloadItemlist.length);
		showProgress();
	}

	/**
	 * All paused or errored gives the resume icon with stat 1; all downloading gives the pause
	 * icon with stat 0; a mix leaves both as they are. On an empty queue both counts equal 0, so
	 * both branches run and the pause icon with stat 0 wins.
	 */
	void updatePauseAllResumeAllStatus() {

		handler.post(new Runnable() {
			public void run() {
				int inProgressCount = 0;
				int totalPausedCount = 0;
				for (int i = 0; i < mDownloadList.size(); i++) {
					if (mDownloadList.get(i).getStatus() == DownloadStatus.PAUSED || mDownloadList.get(i).getStatus() == DownloadStatus.ERROR) {
						totalPausedCount++;
					} else if (mDownloadList.get(i).getStatus() == DownloadStatus.DOWNLOADING) {
						inProgressCount++;
					}

				}

				if (totalPausedCount == mDownloadList.size()) {
					btnPauseResume.setImageResource(R.drawable.resume_icon);
					stat = 1;
				}
				if (inProgressCount == mDownloadList.size()) {
					btnPauseResume.setImageResource(R.drawable.pause_icon);
					stat = 0;
				}
			}
		});
	}

	/**
	 * Sums every downloader's total and downloaded bytes. The float ratio times 100 is cut to a
	 * whole number: 30 MB of 120 MB gives 25. If either sum is zero, the previous percentage is
	 * kept. An empty queue resets the display instead.
	 */
	synchronized void updateProgressMainDownloadProgress() {
		try {
			TotalSizeToDownoload = 0;
			CurrentDownloadedSize = 0;
			for (int i = 0; i < mDownloadList.size(); i++) {
				TotalSizeToDownoload += mDownloadList.get(i).getTotalFileSize();
				CurrentDownloadedSize += mDownloadList.get(i).getDownloadedSize();
			}
			if (CurrentDownloadedSize != 0 && TotalSizeToDownoload != 0) {
				currentProgress = (int) ((float) (CurrentDownloadedSize) / (float) TotalSizeToDownoload * 100);
			}
			if (mDownloadList.size() > 0) {
				showProgress();
			} else {
				resetProgress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
