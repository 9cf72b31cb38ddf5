/*
 * Shows a list of songs, received as an intent extra, in an expandable list where each group is a
 * song and its first child row is used for download progress; at most one group stays expanded at
 * a time. Configuration such as layout ids, colours, header text and back behaviour comes from a
 * static SongExpListEntity that initActivity must set before launch, or onCreate sends the app
 * back to its splash screen. Row buttons feed the ItemControlListener callbacks, which play,
 * download, cancel or set tones using the inherited player, download manager and current-song
 * fields. Download status and progress callbacks update a shared progress map, count errors per
 * URL and redraw the matching visible rows.
 */
package com.brabelor.musiclib;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.entity.SongExpListEntity;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.helper.SongExpListAdapter;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.io.File;
import java.util.ArrayList;

public class SongExpListAct extends BaseActivity implements ItemControlListener, HighlightListener {

	/**
	 * Per-instance copy of the configuration, read for layout and view ids, item colours, header
	 * text and the Exit_From_Here back-press flag.
	 */
	private SongExpListEntity mSongExpListEntity;

	/**
	 * Static hand-off slot written by initActivity; onCreate copies it into mSongExpListEntity.
	 */
	public static SongExpListEntity songExpListEntity;

	SongExpListAdapter mSongExpListAdapter;
	/**
	 * Static, so it is shared by every instance; onCreate replaces it whenever the SONG_LIST extra
	 * is present, and the adapter, row callbacks and highlighting all index into it by group
	 * position.
	 */
	public static ArrayList<AudioCls> alAudio;
	private ExpandableListView explstvwSongs;
	/**
	 * Static positions of the last expanded and last collapsed group, with -1 meaning none; they
	 * outlive a single instance.
	 */
	public static int lastExpandPosition = -1;
	public static int lastCollapsePosition = -1;
	/**
	 * Display width in pixels, used to place the group indicator.
	 */
	int width;
	boolean bCollapse = false;
	private static final String TAG = "SongExpListAct";

	/**
	 * Must run before the activity is started; if the slot is still null, onCreate takes the
	 * restart path and finishes.
	 */
	public static void initActivity(SongExpListEntity entity) {
		songExpListEntity = entity;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The entity decides whether Back asks to exit the app or just closes this screen.
		if (mSongExpListEntity.Exit_From_Here) {
			showExitDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		childActivity = SongExpListAct.class;

		// A non-null static entity always replaces the instance copy.
		if (songExpListEntity != null)
			mSongExpListEntity = songExpListEntity;

		if (mSongExpListEntity == null)
			mSongExpListEntity = songExpListEntity;
		if (mSongExpListEntity != null) {
			setContentView(mSongExpListEntity.res_layout_exp_song_screen);
			Intent intent = getIntent();
			// A missing or empty list leaves alBaseAudio as it was, but alAudio is still
			// overwritten (possibly with null).
			if (intent.hasExtra("com.brabelor.musiclib.SONG_LIST")) {
				alAudio = intent.getParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST");

				if (alAudio != null && alAudio.size() > 0) {
					alBaseAudio = alAudio;
				}
			}

			// With the SongExpListAct extra, alBaseAudio follows alAudio even when the list is
			// empty.
			if (intent.hasExtra("SongExpListAct") && alAudio != null) {
				alBaseAudio = alAudio;
			}
			initViews();

		}
		else {

			// Without configuration the screen cannot be built: it broadcasts
			// "<package>.RESTART_APP", starts the splash activity named in baseEntity, shows a
			// centred toast and finishes.
			sendBroadcast(new Intent(getApplicationContext().getPackageName()
					+ ".RESTART_APP"));
			removeNotification();
			try {
				Intent i = new Intent();
				i.setComponent(ComponentName
						.unflattenFromString(baseEntity.SplashActClass));
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Toast error = Toast.makeText(
					this,
					AppConstants.EntityNotAvailable, Toast.LENGTH_SHORT);
			error.setGravity(Gravity.CENTER, 0, 0);
			error.show();
			finish();
		}
	}

	private void initViews() {

		explstvwSongs = (ExpandableListView) findViewById(mSongExpListEntity.res_id_explstvwSongs);
		// The adapter is built from alAudio as it stands now, so alAudio must be assigned before
		// initViews runs.
		mSongExpListAdapter = new SongExpListAdapter(this, alAudio, mSongExpListEntity, downloadManager, this);
		mSongExpListAdapter.setItemControlListener(this);
		explstvwSongs.setAdapter(mSongExpListAdapter);

		if (mSongExpListEntity.headerText != null)
			txtvwHeaderTitle.setText(mSongExpListEntity.headerText + "");

		explstvwSongs.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				// Returning false lets the list perform its default expand or collapse.
				return false;
			}

		});

		if (imgvwRegister != null)
			imgvwRegister.setVisibility(View.GONE);

		explstvwSongs.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// If the last expanded group has since been collapsed, forget it so the collapse
				// below is not repeated.
				if (lastExpandPosition == lastCollapsePosition) {
					lastExpandPosition = -1;
				}

				// only one group stays expanded at a time
				if ((lastExpandPosition != -1) && (lastExpandPosition != lastCollapsePosition)) {

					// Collapsing the older group fires onGroupCollapse, so lastCollapsePosition
					// changes before the assignment below. Example: group 2 open, user expands 5:
					// group 2 collapses, lastCollapsePosition becomes 2, lastExpandPosition
					// becomes 5.
					explstvwSongs.collapseGroup(lastExpandPosition);
				}

				lastExpandPosition = groupPosition;

				if (lastExpandPosition == lastCollapsePosition) {
					lastCollapsePosition = -1;
				}

				MyLog.d(TAG, "after onGroupExpand " + "lastExpandPosition=" + lastExpandPosition
						+ "; lastCollapsePosition=" + lastCollapsePosition);
			}
		});

		explstvwSongs.setOnGroupCollapseListener(new OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				lastCollapsePosition = groupPosition;

				MyLog.d(TAG, "after onGroupCollapse " + "lastExpandPosition=" + lastExpandPosition
						+ "; lastCollapsePosition=" + lastCollapsePosition);
			}
		});

		explstvwSongs.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// Returning false leaves child clicks to the default handling; child-row buttons
				// are wired through the adapter instead.
				return false;
			}
		});

		ViewTreeObserver vto = explstvwSongs.getViewTreeObserver();
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		width = metrics.widthPixels;

		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				// Runs after every layout pass and puts the indicator at the right edge, 1% of
				// screen width inside the list. Example: width 1080 and list right 1080 give a
				// left bound of (int)(1080 - 10.8) = 1069.
				explstvwSongs.setIndicatorBounds((int) (explstvwSongs.getRight() - width * 0.01f),
						explstvwSongs.getWidth());
			}
		});

		try {
			// When no current song is set, the song at iPosition becomes current and alBaseAudio
			// is pointed at this list; a null list or out-of-range iPosition throws and shows the
			// DataNotAvailable toast instead.
			if (strSongURL == null || strTitle == null) {

				alBaseAudio = alAudio;
				strTitle = alBaseAudio.get(iPosition).getStrTitle();
				strSongURL = alBaseAudio.get(iPosition).getStrSLink();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast error = Toast.makeText(this, AppConstants.DataNotAvailable, Toast.LENGTH_SHORT);
			error.setGravity(Gravity.CENTER, 0, 0);
			error.show();
		}
		// Offline: any open progress dialog is closed before the network alert is shown.
		if (!mUtilities.isOnline(this)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();
			}
			showAlertDialog(AppConstants.NetworkNotAvailable);
		}

	}

	private void cancelItemDownload(String url) {
		// Every row whose link matches the URL ignoring case is cancelled, so duplicated songs are
		// all cancelled.
		for (int i = 0; i < alAudio.size(); i++) {
			if (url.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
				onItemCancelClicked(i, url);
			}
		}

	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String url, String filePath) {
		super.onDownloadStatusChanged(status, url, filePath);
		MyLog.d(TAG, "onDownloadStatusChanged url=" + url + "; status=" + status + "; errorcount=" + errorCount.get(url));
		try {

			if (status == Downloader.DownloadStatus.COMPLETE) {
				Toast error = Toast.makeText(this, "Song download completed", Toast.LENGTH_SHORT);
				error.setGravity(Gravity.CENTER, 0, 0);
				error.show();
			}
			// Any status other than DOWNLOADING removes the URL from the progress map, so its row
			// stops showing progress.
			if (status != Downloader.DownloadStatus.DOWNLOADING) {

				progressMapBase.remove(url);
			}

			if (status == Downloader.DownloadStatus.ERROR) {

				// Errors are counted per URL in the inherited errorCount map. Example: first error
				// stores 1; after the 20th the stored value is 20; the 21st gives 21 > 20, so the
				// count is reset to 0 and the download cancelled.
				Integer errcount = errorCount.get(url);

				if (errcount == null)
					errcount = 1;
				else
					errcount++;

				// give up on the download after too many errors
				if (errcount > 20) {
					errcount = 0;
					cancelItemDownload(url);
				}

				errorCount.put(url, errcount);

			}
			// Redraws rows so status and progress changes show up.
			if (mSongExpListAdapter != null)
				mSongExpListAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemShareClicked(int position, String url) {
	}

	@Override
	public void onItemCancelClicked(int position, String url) {
		downloadManager.getStatus(url);
		// The progress entry is removed before cancelling so the row does not keep showing
		// progress; position is only used to look up the title for analytics, so it must be a
		// valid index into alAudio.
		progressMapBase.remove(url);
		downloadManager.cancelDownload(url);

		mSongExpListAdapter.notifyDataSetChanged();
		String songName = alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(SongExpListAct.this).TrackEvent(
				"Songs Exp Screen",
				"Songs List Cancel Clicked",
				"Songs List Cancel Clicked - " + songName, null);
	}

	private void refreshSongsAdapter() {
		// A fresh adapter over the current alAudio replaces the old one, so every row is rebuilt.
		mSongExpListAdapter = new SongExpListAdapter(this, alAudio, mSongExpListEntity, downloadManager,
				this);
		explstvwSongs.setAdapter(mSongExpListAdapter);

	}

	@Override
	public void onItemPlayPauseClicked(int position, String url) {
		// Playing a row goes through the same path as a list click, with type 0.
		onListItemClicked(position, 0);

		String strSongTitle = alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Exp Screen",
				"Songs List Play Clicked",
				"Songs List Play Clicked - " + strSongTitle, null);
	}

	@Override
	public void onItemDownloadClicked(int position, String url) {
		String strSongTitle = alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Exp Screen",
				"Item Download Button Clicked",
				"Item Download Button Clicked - " + strSongTitle, null);

		// When in-app purchase is required and not completed, the purchase flow starts and nothing
		// is downloaded.
		if ((mBaseEntity.IN_APP_REQUIRED) && !inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID)) {
			inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
			return;
		}

		startItemDownloading(position, url);
	}

	private void startItemDownloading(int position, String url) {

		// Free space is checked once and decides both the button state and which message is shown.
		boolean bStorage = mUtilities.isFreeSpaceAvailableOnSDCard();

		try {
			// New downloads are only queued while the manager's list is shorter than
			// MAX_DOWNLOADS.
			if (downloadManager.getDownloadList().size() < MAX_DOWNLOADS) {
				// The top download button is hidden only when this row is the current song and
				// there is room to store it.
				if (position == iPosition && bStorage)
					imgvwDownload.setVisibility(View.INVISIBLE);
				// With space available, reaching the else branch means the file is already
				// COMPLETE, hence the "Already Downloaded" text; without space the no-free-space
				// string is shown.
				if ((downloadManager.getStatus(url) != DownloadManager.Status.COMPLETE)
						&& bStorage) {

					// The file name is the URL's last path segment, e.g. ".../songs/a.mp3" gives
					// "a.mp3"; a URL with no slash gives lastIndexOf -1, so the whole URL is kept.
					String strSongFileName = "" + url.substring(url.lastIndexOf("/") + 1);

					DownloadHelper downloadHelper = new DownloadHelper(this);
					// Files go to the default folder plus a quality subfolder, ending in a
					// separator so the file name can be appended.
					String folderPath = downloadHelper.getStrDefaultFolder()
							+ File.separator + getQualityFolder()
							+ File.separator;

					MyLog.d(TAG, TAG + " path=" + folderPath + "; filename="
							+ strSongFileName);
					MyLog.d(TAG, TAG + " pos=" + position + ";u=" + alAudio.get(position).getStrSLink()
							+ "; url=" + url);
					downloadManager.addToDownloadList(url, folderPath, strSongFileName);

					MyLog.d(TAG, TAG + "saved path="
							+ downloadManager.getFilePath(url));
				}
				else {
					Toast error = Toast.makeText(this, bStorage ? "Song Already Downloaded.." : getString(R.string.no_free_space), Toast.LENGTH_SHORT);
					error.setGravity(Gravity.CENTER, 0, 0);
					error.show();
				}
			}
			else {
				Toast error = Toast.makeText(this, "we can not add more than " + SongListAct.MAX_DOWNLOADS
						+ " files for downloading.", Toast.LENGTH_LONG);
				error.setGravity(Gravity.CENTER, 0, 0);
				error.show();
				imgvwDownload.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemFavouriteClicked(int position, String url) {

	}

	@Override
	public void onItemRingtoneClicked(int position, String url) {
		// Uses whatever path the download manager holds for this URL as the ringtone file.
		String fileName = downloadManager.getFilePath(url);
		String strTitle = alAudio.get(position).getStrTitle();
		String artistName = alAudio.get(position).getStrArtist();
		setAsRingTone(fileName, strTitle, artistName);

		String songName = alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(SongExpListAct.this).TrackEvent(
				"Songs Exp Screen",
				"Songs List Ringtone Clicked",
				"Songs List Ringtone Clicked - " + songName, null);

	}

	@Override
	public void onItemCallertuneClicked(int position, String url) {
		ArrayList<CallerTuneCls> alCallerTuneCls = alAudio.get(position).getAlCallerTuneCls();
		// With caller-tune data the tune screen opens with request code 1, otherwise a
		// DataNotAvailable toast appears; the analytics event is sent either way.
		if ((alCallerTuneCls != null) && (alCallerTuneCls.size() > 0)) {
			Intent i = new Intent(this, CallerTuneAct.class);
			String strSongTitle = alAudio.get(position).getStrTitle();

			i.putExtra("song_title", strSongTitle);
			i.putParcelableArrayListExtra("com.brabelor.musiclib.CALLER_TUNE", alCallerTuneCls);
			startActivityForResult(i, 1);

		}
		else {
			Toast error = Toast.makeText(this, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
			error.setGravity(Gravity.CENTER, 0, 0);
			error.show();
		}

		String songName = alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(SongExpListAct.this).TrackEvent(
				"Songs Exp Screen",
				"Songs List Callertune Clicked",
				"Songs List Callertune Clicked - " + songName, null);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Closes any open popup so it is not left attached when the screen leaves the foreground.
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registered on each resume so highlight callbacks reach this activity.
		setHighlightListener(this);
		if (imgvwDownload != null) {
			// The top download button acts on the current song and checks, in order, SD card,
			// network and purchase before downloading.
			imgvwDownload.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalyticsHelper.getInstance(SongExpListAct.this).TrackEvent(
							"Songs Exp Screen",
							"Download Button Clicked",
							"Download Button Clicked - " + strTitle, null);

					if (!mUtilities.isSDCardAvailable()) {
						Toast error = Toast.makeText(SongExpListAct.this, AppConstants.SDCardNotAvailable,
								Toast.LENGTH_SHORT);
						error.setGravity(Gravity.CENTER, 0, 0);
						error.show();
						return;
					}

					MyLog.d("SongsListAct", "DOWNLOAD BUTTON CLICKED");
					if (!mUtilities.isOnline(SongExpListAct.this)) {
						mUtilities.showDialog(AppConstants.NetworkNotAvailable, SongExpListAct.this);

						return;
					}

					if ((mBaseEntity.IN_APP_REQUIRED)
							&& !inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID)) {
						inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
						return;
					}
					else {
						startDownloading();
					}
				}
			});

			try {
				// Refreshes the current URL from alBaseAudio at iPosition; the button is hidden
				// when the download is complete or in progress and the file exists, shown
				// otherwise, and hidden when there is no current song.
				if (strSongURL != null) {
					strSongURL = alBaseAudio.get(iPosition).getStrSLink();
					DownloadManager.Status dlStatus = downloadManager.getStatus(strSongURL);
					if ((dlStatus == DownloadManager.Status.COMPLETE) || (dlStatus == DownloadManager.Status.IN_PROGRESS)) {
						String fileName = downloadManager.getFilePath(strSongURL);
						File songFile = new File(fileName);
						if (songFile.exists()) {

							imgvwDownload.setVisibility(View.INVISIBLE);
						}
						else
							imgvwDownload.setVisibility(View.VISIBLE);
					}
					else
						imgvwDownload.setVisibility(View.VISIBLE);
				}
				else
					imgvwDownload.setVisibility(View.INVISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mSongExpListAdapter != null)
			mSongExpListAdapter.notifyDataSetChanged();
	}

	/**
	 * Downloads the current song (strSongURL) under the same limit, storage and completion checks
	 * as startItemDownloading.
	 */
	protected void startDownloading() {

		boolean bStorage = mUtilities.isFreeSpaceAvailableOnSDCard();

		try {
			if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS) {
				// Here the button state depends only on storage: hidden when there is space,
				// visible when there is not.
				imgvwDownload.setVisibility(bStorage ? View.INVISIBLE : View.VISIBLE);
				if ((downloadManager.getStatus(strSongURL) != DownloadManager.Status.COMPLETE)
						&& bStorage) {

					String strSongFileName = "" + strSongURL.substring(strSongURL.lastIndexOf("/") + 1);

					DownloadHelper downloadHelper = new DownloadHelper(this);
					String folderPath = downloadHelper.getStrDefaultFolder()
							+ File.separator + getQualityFolder()
							+ File.separator;

					MyLog.d(TAG, TAG + " path=" + folderPath + "; filename="
							+ strSongFileName);
					downloadManager.addToDownloadList(strSongURL, folderPath, strSongFileName);

					MyLog.d(TAG, TAG + "saved path="
							+ downloadManager.getFilePath(strSongURL));
				}
				else {
					Toast error = Toast.makeText(this, bStorage ? "Song Already Downloaded.." : getString(R.string.no_free_space), Toast.LENGTH_SHORT);
					error.setGravity(Gravity.CENTER, 0, 0);
					error.show();
				}
			}
			else {
				Toast error = Toast.makeText(this, "We cannot add more than " + SongListAct.MAX_DOWNLOADS
						+ " file for downloading.", Toast.LENGTH_SHORT);
				error.setGravity(Gravity.CENTER, 0, 0);
				error.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		try {
			// Analytics failures are caught so they cannot stop the screen from starting.
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID,
					"Songs Exp Screen");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		// Stop the analytics tracking

		AnalyticsHelper.getInstance(this).onStop("Songs Exp Screen");
		super.onStop();
	}

	public void refreshPlayerList() {
		try {
			// Reloads the shared song list from the favourites database only when the favourites
			// list is the active one.
			if (FavouriteListActivity.FAVOURITE_LIST_ID == 1) {
				if (databaseHelper_Favourites != null)
					alBaseAudio = databaseHelper_Favourites.getAllSongs();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void onListItemClicked(int position, int typeId) {

		try {

			// Marks this list, artist and position as the playing source and clears the favourites
			// flag before anything else reads the shared state.
			strPlayFrom = "SongExpListAct";
			BASE_ARTIST_ID = LIST_ARTIST_ID;

			alBaseAudio = alAudio;

			FavouriteListActivity.FAVOURITE_LIST_ID = 0;
			PLAY_SONG_NUMBER = position;
			iPosition = position;
			strTitle = alAudio.get(iPosition).getStrTitle();
			txtvwTitle.setText(strTitle);
			strSongURL = alAudio.get(iPosition).getStrSLink();

			// Any current playback is stopped and reset, with both seek-bar progress values set to
			// zero, before the new song starts.
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {

					mediaPlayer.stop();
				}
				bSongPlaying = false;
				isPrepared = false;

				mediaPlayer.reset();
				skBar.setProgress(0);
				skBar.setSecondaryProgress(0);
			}

			removeNotification();
			removeHighlight();

			// The simulated click on the play/pause button runs after the new position, title and
			// URL have been set.
			imgvwPlayPause.performClick();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void highlightOnListItem(int pos) {
		// Highlighting only applies while the playing list is this artist's list and the
		// favourites list is not active; otherwise all highlights are cleared.
		if (LIST_ARTIST_ID == BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
			highlightListView(pos);
		} else {
			removeHighlightOnListItems();
		}

	}

	private void highlightListView(int position) {

		MyLog.d("SongListAct", "highlightListView is called; " + "position=" + position);
		try {

			int count = alAudio.size();

			for (int i = 0; i < count; i++) {
				// Each song index is turned into a row view by subtracting the first visible
				// position; rows off screen give a null view.
				View view = explstvwSongs.getChildAt(i
						- explstvwSongs.getFirstVisiblePosition());
				SongExpListAdapter.ViewHolderGroup holder = (SongExpListAdapter.ViewHolderGroup) explstvwSongs
						.getExpandableListAdapter()
						.getGroupView(i, false, view, explstvwSongs).getTag();
				String title = alAudio.get(position).getStrTitle();
				// A row is highlighted only when its index is pos and the current title matches
				// that song's title, so a position alone is not enough.
				if (i == position && strTitle.equalsIgnoreCase(title)) {

					holder.txtvwSongTitle
							.setTextColor(mSongExpListEntity.res_color_item_highlight);
				} else {
					holder.txtvwSongTitle
							.setTextColor(mSongExpListEntity.res_color_item_normal);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void removeHighlightOnListItems() {
		removeHighlight();
	}

	private void removeHighlight() {
		MyLog.d("SongListAct", "removeHighlight is called; ");

		try {
			int firstPos = explstvwSongs.getFirstVisiblePosition();
			int lastPos = explstvwSongs.getLastVisiblePosition();

			// Only visible positions are visited, and each one is treated as a group index.
			for (int i = firstPos; i <= lastPos; i++) {
				boolean isExpanded = explstvwSongs.isGroupExpanded(i);
				View view = null;
				// groups below the expanded one are shifted by its child row
				if ((lastExpandPosition != -1) && (i > lastExpandPosition) && !isExpanded) {
					// Example: group 2 expanded with one child row and first visible 0: group 3
					// sits at index 4, so getChildAt(3 + 1 - 0) is used.
					view = explstvwSongs.getChildAt(i + 1
							- explstvwSongs.getFirstVisiblePosition());
					isExpanded = explstvwSongs.isGroupExpanded(i);
					MyLog.e(TAG, TAG + " incremented pos = " + i + "; exp = " + isExpanded);
				}

				if (view == null) {

					view = explstvwSongs.getChildAt(i
							- explstvwSongs.getFirstVisiblePosition());
				}
				SongExpListAdapter.ViewHolderGroup holder = (SongExpListAdapter.ViewHolderGroup) explstvwSongs
						.getExpandableListAdapter()
						.getGroupView(i, isExpanded, view, explstvwSongs).getTag();

				holder.txtvwSongTitle.setTextColor(mSongExpListEntity.res_color_item_normal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemDownloadProgressChanged(String url, int progress) {
		super.onItemDownloadProgressChanged(url, progress);
		MyLog.d(TAG, "onItemDownloadProgressChanged url=" + url + "; progress=" + progress);

		// Locks on the URL object passed in while the map and rows are updated.
		synchronized (url) {
			progressMapBase.put(url, progress);

			// Visible list positions are used directly as indices into alAudio to find the row for
			// this URL.
			for (int i = explstvwSongs.getFirstVisiblePosition(); i <= explstvwSongs
					.getLastVisiblePosition(); i++) {
				try {

					if (url.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {

						MyLog.e(TAG, TAG + " before pos = " + i);

						boolean isExpanded = explstvwSongs.isGroupExpanded(i);

						View view = null;
						long packedPosition;
						int positionInList;
						View theView = null;

						// groups below the expanded one are shifted by its child row
						if ((lastExpandPosition != -1) && (i > lastExpandPosition) && !isExpanded) {
							view = explstvwSongs.getChildAt(i + 1
									- explstvwSongs.getFirstVisiblePosition());
							isExpanded = explstvwSongs.isGroupExpanded(i + 1);
							MyLog.e(TAG, TAG + " incremented pos = " + i + "; exp = " + isExpanded);

							// The child row of the next group is found through its packed position
							// converted to a flat list position.
							packedPosition = ExpandableListView
									.getPackedPositionForChild(i + 1, 0);
							positionInList = explstvwSongs
									.getFlatListPosition(packedPosition);
							theView = explstvwSongs.getChildAt(positionInList);

						}

						MyLog.e(TAG, TAG + " isExpanded = " + isExpanded + "; pos = " + i
								+ "; lastExpandPosition = " + lastExpandPosition);

						if (view == null) {

							view = explstvwSongs.getChildAt(i
									- explstvwSongs.getFirstVisiblePosition());
						}

						MyLog.e(TAG,
								TAG + " getChildAt = " + (i - explstvwSongs.getFirstVisiblePosition()));

						// Rebinding the existing row view through the adapters redraws it in place
						// without refreshing the whole list.
						explstvwSongs.getAdapter().getView(i, view, explstvwSongs);

						explstvwSongs.getExpandableListAdapter()
								.getGroupView(i, isExpanded, view, explstvwSongs);

						// The first child of group i is the row that is updated, unless the
						// shifted branch already found a view.
						packedPosition = ExpandableListView.getPackedPositionForChild(i, 0);
						positionInList = explstvwSongs.getFlatListPosition(packedPosition);
						if (theView == null) {
							theView = explstvwSongs.getChildAt(positionInList);
						}

						explstvwSongs.getExpandableListAdapter().getChildView(i, 0, true, theView,
								explstvwSongs);

						// Stops at the first match, so a duplicate URL further down keeps its old
						// drawing until the next refresh.
						break;
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}

		}
	}
}
