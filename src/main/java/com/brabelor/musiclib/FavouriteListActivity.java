/*
 * Shows the user's favourite songs, read from databaseHelper_Favourites, in a ListView, and lets
 * the user play, highlight, remove and download them. Much of its state is static and shared with
 * BaseActivity, including alAudio, alBaseAudio, iPosition, strTitle, strSongURL and
 * FAVOURITE_LIST_ID, so whatever one screen sets here the next one sees. initFavouriteListEntity
 * must run before launch, or onCreate finishes at once. onCreate loads the songs and initViews
 * builds the adapter and click handlers. A row click goes through onListItemClicked, which sets
 * the shared playback fields, checks the link on a worker thread and starts playback. Download
 * callbacks then keep the download icon and the rows in step with the DownloadManager.
 */
package com.brabelor.musiclib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.entity.FavouriteListEntity;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.FavHighlightListener;
import com.brabelor.musiclib.helper.FavouriteListAdapter;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class FavouriteListActivity extends BaseActivity implements
		FavHighlightListener, ItemControlListener {
	/**
	 * The array order matters: onOptionClicked treats index 0 as remove one song and index 1 as
	 * remove all.
	 */
	private static final String[] Favourites_Options_Items = {
			"Remove from Favourites", "Remove All from Favourites" };
	/**
	 * True between onResume and onPause.
	 */
	public static boolean isActive = false;
	/**
	 * A value of 1 means the favourites list is the active playback queue. onListItemClicked sets
	 * it, and onBackPressed sets it back to 0. initViews, onResume, refreshAdapter and
	 * highlightFavOnListItemClicked all branch on it.
	 */
	public static int FAVOURITE_LIST_ID = 0;
	public static ArrayList<AudioCls> alAudio;
	private ListView lstvwSongs;
	String strTAG = "FavouriteListActivity";
	/**
	 * Indexed by list position in startItemDownloading and startDownloading, and cleared in
	 * onPause.
	 */
	ArrayList<ImageView> alPlays;
	Context cntxt;
	FavouriteListEntity mFavouriteListEntity;
	/**
	 * Static hand-off slot filled by initFavouriteListEntity; onCreate copies it into
	 * mFavouriteListEntity.
	 */
	public static FavouriteListEntity favouriteListEntity;
	FavouriteListAdapter mFavouriteListAdapter;

	/**
	 * Makes a network connection, so onListItemClicked calls it only from a worker thread. It
	 * returns true when offline, when mUtilities is null or when the request throws. It returns
	 * false only when the reported length is not positive.
	 */
	private boolean checkSongIfAvailable(final AudioCls song) {
		boolean isSongAvailable = true;
		URL url;
		URLConnection urlc;
		if (mUtilities != null) {
			if (mUtilities.isOnline(cntxt)) {
				try {
					url = new URL(song.getStrSLink());
					urlc = url.openConnection();
					// getContentLength connects and reads the headers. It gives -1 when the length
					// is unknown, so a missing length also counts as unavailable.
					if (urlc.getContentLength() <= 0) {
						isSongAvailable = false;
						// This runs on the worker thread, so deleting the song, the toast and the
						// list reload are posted to the UI thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								databaseHelper_Favourites.deleteSong(song);
								Toast toast = Toast
										.makeText(cntxt,
												"Song is not available. Song Removed to Favourites",
												Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								onRestart();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return isSongAvailable;
	}

	/**
	 * Walks every song index and, for each one, has the adapter rebind the matching child view. It
	 * colours the title with the highlight colour only at iPosii, and only when the shared
	 * strTitle matches that row's title. Every other row gets the normal colour. For rows that are
	 * off screen, getChildAt returns null, so getView builds a detached view.
	 */
	private void highlightListView(int iPosii) {
		FavouriteListAdapter.ViewHolder viewHolder;

		MyLog.d("SongListAct", "highlightListView is called; position="
				+ iPosii);
		int totalCount = 0;
		try {

			totalCount = alAudio.size();
			for (int i = 0; i < totalCount; i++) {
				ListAdapter listAdapter = lstvwSongs
						.getAdapter();
				int wantedPosition = i; // Whatever position you're looking for
				int firstPosition = lstvwSongs.getFirstVisiblePosition();
				int wantedChild = wantedPosition - firstPosition;
				// Say, first visible position is 8, you want position 10,
				// wantedChild will now be 2
				// So that means your view is child #2 in the ViewGroup:
				View wantedView = lstvwSongs.getChildAt(wantedChild);
				if (listAdapter != null) {
					wantedView = listAdapter.getView(i, wantedView, lstvwSongs);
					viewHolder = (FavouriteListAdapter.ViewHolder) wantedView.getTag();
					// If iPosii is out of range, this throws on the first pass and the outer catch
					// ends the whole loop.
					String currentSong = alAudio.get(iPosii).getStrTitle();
					if (i == iPosii && strTitle.equalsIgnoreCase(currentSong)) {
						viewHolder.txtvwTitle
								.setTextColor(mFavouriteListEntity.res_color_item_highlight);
					} else {
						viewHolder.txtvwTitle
								.setTextColor(mFavouriteListEntity.res_color_item_normal);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must be called before the activity starts; otherwise onCreate sees no entity and finishes.
	 */
	public static void initFavouriteListEntity(FavouriteListEntity object) {
		favouriteListEntity = object;
	}

	private void initViews() {
		txtvwHeaderTitle.setText(mFavouriteListEntity.headerText);
		// When favourites drive playback, reload them from the database so the shared queue holds
		// current rows.
		if (FAVOURITE_LIST_ID == 1) {
			alAudio = databaseHelper_Favourites.getAllSongs();
			alBaseAudio = alAudio;
		}
		lstvwSongs = (ListView) findViewById(mFavouriteListEntity.res_id_favourite_listview);
		mFavouriteListAdapter = new FavouriteListAdapter(alAudio, this,
				mFavouriteListEntity, downloadManager, this);

		if (mFavouriteListEntity.Typeface_Required)
			mFavouriteListAdapter.setTypeface(mFavouriteListEntity.typeface);
		mFavouriteListAdapter.setItemControlListener(this);
		lstvwSongs.setAdapter(mFavouriteListAdapter);

		lstvwSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Points the shared artist id and queue at this list before playback starts, so
				// later next/previous steps walk the favourites.
				BaseActivity.BASE_ARTIST_ID = BaseActivity.LIST_ARTIST_ID;
				BaseActivity.alBaseAudio = alAudio;
				onListItemClicked(position, 0);
			}
		});

		lstvwSongs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				showOptionsDialog(pos);
				// Returning true consumes the long press, so no ordinary click follows the options
				// dialog.
				return true;
			}
		});
		MyLog.d("SongListAct", "mBaseEntity.Play_First_Song="
				+ mBaseEntity.Play_First_Song);
		if (mFavouriteListEntity.showAdOnActivityLaunch)
			showFullScreenAd();
		// Offline: drop any progress dialog, and warn about the network only when there are songs
		// to play.
		if (!mUtilities.isOnline(this)) {
			if (progressDialog != null)
				progressDialog.dismiss();
			if (alAudio.size() > 0)
				alertDialog = mUtilities.showDialog(
						AppConstants.NetworkNotAvailable, this);
		}
		// Restores the highlight on the playing row after the list is rebuilt.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			highlightFavOnListItemClicked(iPosition);
		}
		try {
			// With no prior track, seed the shared title and URL from iPosition in this list. An
			// empty list throws IndexOutOfBoundsException, which is only logged. Any other failure
			// shows the DataNotAvailable toast.
			if (strSongURL == null || strTitle == null) {
				alBaseAudio = alAudio;
				strTitle = alBaseAudio.get(iPosition).getStrTitle();
				strSongURL = alBaseAudio.get(iPosition).getStrSLink();
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
			Toast toast = Toast.makeText(FavouriteListActivity.this,
					AppConstants.DataNotAvailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * The shared title, URL, position and queue are all set before the play/pause button is
	 * clicked from code, so that click already sees the chosen song. Any running playback is
	 * stopped and reset first, and the highlight is cleared before the new row is highlighted.
	 */
	private void onListItemClicked(int position, int ListId) {

		if (mFavouriteListEntity.showAdOnFavListItemClicked)
			showFullScreenAd();

		strPlayFrom = "FavouriteListActivity";
		try {
			BASE_ARTIST_ID = BaseActivity.LIST_ARTIST_ID;
			alBaseAudio = alAudio;
			// Marks favourites as the active queue, so later reloads in onResume and
			// refreshAdapter also update alBaseAudio.
			FAVOURITE_LIST_ID = 1;
			BaseActivity.iPosition = position;
			BaseActivity.strTitle = alAudio.get(BaseActivity.iPosition)
					.getStrTitle();
			txtvwTitle.setText(BaseActivity.strTitle);
			strSongURL = alAudio.get(BaseActivity.iPosition).getStrSLink();
			final AudioCls song = alAudio.get(BaseActivity.iPosition);
			// the check connects to the song's link: off the UI thread
			new Thread(new Runnable() {

				@Override
				public void run() {
					checkSongIfAvailable(song);
				}
			}).start();
			// reset() returns the player to idle for the new source. The seek bar's main and
			// buffered progress go back to 0.
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying())
					mediaPlayer.stop();
				bSongPlaying = false;
				mediaPlayer.reset();
				skBar.setProgress(0);
				skBar.setSecondaryProgress(0);
			}
			removeNotification();
			removeHighlight();
			imgvwPlayPause.performClick();
			highlightFavOnListItemClicked(position);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same rebinding walk as highlightListView, but every row gets the normal colour. Any
	 * exception, such as a null adapter, stops the walk part way.
	 */
	private void removeHighlight() {
		MyLog.d("SongListAct", "removeHighlight is called; ");
		FavouriteListAdapter.ViewHolder viewHolder;
		int totalCount = 0;
		try {
			totalCount = alAudio.size();
			for (int i = 0; i < totalCount; i++) {
				ListAdapter listAdapter = lstvwSongs
						.getAdapter();
				int firstPosition = lstvwSongs.getFirstVisiblePosition();
				int wantedChild = i - firstPosition;
				View wantedView = lstvwSongs.getChildAt(wantedChild);
				wantedView = listAdapter.getView(i, wantedView, lstvwSongs);
				viewHolder = (FavouriteListAdapter.ViewHolder) wantedView.getTag();
				viewHolder.txtvwTitle
						.setTextColor(mFavouriteListEntity.res_color_item_normal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queues the row's URL only while fewer than MAX_DOWNLOADS entries exist. It refuses, with a
	 * toast, when the file is already COMPLETE or the SD card lacks space. The global download
	 * icon is hidden only when the row is the current song and space exists.
	 */
	private void startItemDownloading(int position, String url) {
		boolean isSpaceAvailable = mUtilities.isFreeSpaceAvailableOnSDCard();
		try {
			if (downloadManager.getDownloadList().size() < MAX_DOWNLOADS) {

				if (position == iPosition && isSpaceAvailable)
					imgvwDownload.setVisibility(View.INVISIBLE);

				if (downloadManager.getStatus(url) == DownloadManager.Status.COMPLETE
						|| !isSpaceAvailable) {
					Toast toast = Toast.makeText(this,
							isSpaceAvailable ? "Song Already Downloaded.." : getString(R.string.no_free_space), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// When the refused row is the current song, its play view in alPlays is shown
					// again.
					if (strSongURL.equalsIgnoreCase(alAudio.get(position)
							.getStrSLink()))
						alPlays.get(position).setVisibility(View.VISIBLE);
					return;
				}
				String fileName = "";
				String path;
				// path and fileName serve only the log line. The name is the text after the last
				// '/', so ".../a/song.mp3" gives "song.mp3". A URL without '/' gives lastIndexOf
				// -1, so the whole URL is used.
				path = new DownloadHelper(this).getStrDefaultFolder()
						+ url.substring(url.lastIndexOf("/") + 1);
				fileName += url.substring(url.lastIndexOf("/") + 1);
				MyLog.d("SongListAct", "path=" + path + "; filename="
						+ fileName);
				downloadManager.getFilePath(url);

				downloadManager.addToDownloadList(url);
			} else {
				Toast toast = Toast.makeText(
						cntxt,
						"we can not add more than " + MAX_DOWNLOADS
								+ " files for downloading.", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				imgvwDownload.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true only when the manager knows a path for the URL and that file exists. It toggles
	 * the download icon to match. A null path returns false and leaves the icon as it was.
	 */
	public boolean checkLocalFile(String strURL) {
		File fileLocal;
		String path = downloadManager.getFilePath(strURL);
		if (path != null) {
			fileLocal = new File(path);
			if (fileLocal.exists()) {
				imgvwDownload.setVisibility(View.INVISIBLE);
				return true;
			} else {
				imgvwDownload.setVisibility(View.VISIBLE);
				return false;
			}
		}
		return false;
	}

	@Override
	public void highlightFavOnListItemClicked(int position) {
		if (FAVOURITE_LIST_ID == 1) {
			highlightListView(position);
		} else {
			removeHighlightFavOnListItems();
		}
	}

	@Override
	public void onBackPressed() {
		if (mFavouriteListEntity.Exit_From_Here) {
			showExitDialog();
		} else {
			// Once nothing is playing and the shared queue is empty, clear the favourites flag, so
			// initViews, onResume and refreshAdapter stop reloading it as the queue.
			if (!bSongPlaying && FAVOURITE_LIST_ID == 1
					&& alBaseAudio.size() <= 0) {
				FAVOURITE_LIST_ID = 0;

			}
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = FavouriteListActivity.class;
		if (favouriteListEntity != null)
			mFavouriteListEntity = favouriteListEntity;
		if (mFavouriteListEntity == null) {
			mFavouriteListEntity = favouriteListEntity;
		}
		if (mFavouriteListEntity != null) {
			cntxt = this;
			Intent i = getIntent();
			i.getExtras();
			alAudio = databaseHelper_Favourites.getAllSongs();
			if (i.hasExtra("FavouriteListActivity") && alAudio != null) {
				alBaseAudio = alAudio;
			}
			try {
				setContentView(mFavouriteListEntity.res_layout_favourite_list_screen);
				initViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty list still opens the screen, with a dialog saying so.
			if (alAudio.size() < 1) {
				alertDialog = mUtilities.showDialog(
						"Favourites List is Empty", this);
			}
		} else {
			finish();
		}
	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus ds, String url,
			String filePath) {
		// COMPLETE drops the URL's progress entry. COMPLETE or DOWNLOADING hides the icon for the
		// current song, and any other status shows it. notifyDataSetChanged then redraws every row
		// with the new state.
		super.onDownloadStatusChanged(ds, url, filePath);
		try {
			if (ds == Downloader.DownloadStatus.COMPLETE) {
				progressMapBase.remove(url);
				if (url.equalsIgnoreCase(strSongURL))
					imgvwDownload.setVisibility(View.INVISIBLE);
			} else if (ds == Downloader.DownloadStatus.DOWNLOADING) {
				if (url.equalsIgnoreCase(strSongURL))
					imgvwDownload.setVisibility(View.INVISIBLE);
			} else {
				if (url.equalsIgnoreCase(strSongURL))
					imgvwDownload.setVisibility(View.VISIBLE);
			}

			mFavouriteListAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemCallertuneClicked(int position, String songURL) {
		AnalyticsHelper.getInstance(this).TrackEvent("Favourites Screen",
				"Songs List Callertune Clicked",
				"Songs List Callertune Clicked", null);
	}

	@Override
	public void onItemCancelClicked(int position, String songURL) {
		AnalyticsHelper.getInstance(this).TrackEvent("Favourites Screen",
				"Songs List Cancel Clicked", "Songs List Cancel Clicked", null);
		DownloadManager.Status status = downloadManager.getStatus(songURL);

		// Only in-progress downloads can be cancelled. Every downloader whose URL matches,
		// ignoring case, is cancelled and loses its progress entry.
		if (status == DownloadManager.Status.IN_PROGRESS) {
			for (int i = 0; i < downloadManager.getDownloadList().size(); i++) {
				Downloader download = downloadManager
						.getDownload(i);
				if (songURL.equalsIgnoreCase(download.getUrl())) {
					download.cancel();
					progressMapBase.remove(songURL);
					Toast toast = Toast.makeText(this, "Song download cancelled",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}
	}

	@Override
	public void onItemDownloadClicked(int position, String url) {
		AnalyticsHelper.getInstance(this).TrackEvent("Favourites Screen",
				"Item Download Button Clicked",
				"Item Download Button Clicked", null);

		// When in-app purchase is required and not yet done, the purchase flow opens instead of
		// the download.
		if (mBaseEntity.IN_APP_REQUIRED
				&& !inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID)) {
			inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
		} else
			startItemDownloading(position, url);
	}

	@Override
	public void onItemDownloadProgressChanged(String url, int progress) {
		super.onItemDownloadProgressChanged(url, progress);
		// Records the progress under the URL, then looks for that URL among the visible rows only,
		// first to last visible position. The first match is rebound through the adapter and the
		// loop breaks; rows off screen pick the value up when next bound.
		synchronized (url) {
			progressMapBase.put(url, progress);
			int firstPos, lastPos;
			firstPos = lstvwSongs.getFirstVisiblePosition();
			lastPos = lstvwSongs.getLastVisiblePosition();
			MyLog.d(strTAG, "progress= " + progress + "; url=" + url);
			for (int i = firstPos; i <= lastPos; i++) {
				if (url.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
					int wantedPosition = i; // Whatever position you're looking
											// for
					int firstPosition = lstvwSongs.getFirstVisiblePosition();
					int wantedChild = wantedPosition - firstPosition;
					// Say, first visible position is 8, you want position 10,
					// wantedChild will now be 2
					// So that means your view is child #2 in the ViewGroup:
					View wantedView = lstvwSongs.getChildAt(wantedChild);
					ListAdapter listAdapter = lstvwSongs
							.getAdapter();
					wantedView = listAdapter.getView(i, wantedView,
							lstvwSongs);
					break;
				}
			}
		}
	}

	@Override
	public void onItemFavouriteClicked(int nPosition, String strURL) {

	}

	@Override
	public void onItemPlayPauseClicked(int position, String url) {
		onListItemClicked(position, 0);
		AnalyticsHelper.getInstance(this).TrackEvent("Favourites Screen",
				"Songs List Play Clicked", "Songs List Play Clicked", null);
	}

	@Override
	public void onItemRingtoneClicked(int position, String url) {
		setAsRingTone(downloadManager.getFilePath(url),
				alAudio.get(position).getStrTitle(), alAudio.get(position)
						.getStrArtist());
		AnalyticsHelper.getInstance(this).TrackEvent("Favourites Screen",
				"Songs List Ringtone Clicked", "Songs List Ringtone Clicked",
				null);
	}

	@Override
	public void onItemShareClicked(int position, String url) {

	}

	/**
	 * Index 0 deletes the long-pressed song and index 1 deletes all songs. A failed delete or any
	 * other index returns silently, with no toast and no refresh. Success toasts and then rebuilds
	 * the list through refreshAdapter.
	 */
	protected void onOptionClicked(int item, int list_position) {
		String strMessage = "";
		switch (item) {
		case 0:
			if (databaseHelper_Favourites.deleteSong(alAudio.get(list_position))) {
				strMessage = "Song Removed from Favourites";
			} else {
				return;
			}
			break;
		case 1:
			if (databaseHelper_Favourites.deleteAllSongs()) {
				strMessage = "Removed All Songs from Favourites";
			} else {
				return;
			}
			break;
		default:
			return;
		}
		Toast toast = Toast.makeText(this, strMessage, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		refreshAdapter();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
		if (alPlays != null) {
			alPlays.clear();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (FAVOURITE_LIST_ID == 1) {
			alAudio = databaseHelper_Favourites.getAllSongs();
			alBaseAudio = alAudio;
		}

		setFavHighlightListener(this);
		isActive = true;
		MyLog.d(strTAG, "bSongPlaying=" + bSongPlaying + ";  bSongPaused="
				+ bSongPaused + "; iposition=" + iPosition);
		if (imgvwDownload != null) {
			imgvwDownload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AnalyticsHelper.getInstance(FavouriteListActivity.this)
							.TrackEvent("Favourites Screen",
									"Download Button Clicked",
									"Download Button Clicked", null);
					if (!mUtilities.isSDCardAvailable()) {
						Toast toast = Toast.makeText(FavouriteListActivity.this,
								AppConstants.SDCardNotAvailable,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}

					MyLog.d("SongsListAct", "DOWNLOAD BUTTON CLICKED");
					if (!mUtilities.isOnline(cntxt)) {
						mUtilities.showDialog(AppConstants.NetworkNotAvailable,
								FavouriteListActivity.this);
						return;
					}
					if (mBaseEntity.IN_APP_REQUIRED
							&& !inapp
									.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID)) {
						inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
					} else
						startDownloading();
				}
			});
			try {
				// An iPosition outside alBaseAudio throws here; the catch leaves the icon
				// unchanged.
				String url = alBaseAudio.get(iPosition).getStrSLink();
				DownloadManager.Status status = downloadManager.getStatus(url);
				// The icon is hidden only when the manager reports COMPLETE or IN_PROGRESS and the
				// file already exists on disk.
				if (status == DownloadManager.Status.COMPLETE
						|| status == DownloadManager.Status.IN_PROGRESS) {
					String path = downloadManager.getFilePath(url);
					File file = new File(path);
					if (file.exists())
						imgvwDownload.setVisibility(View.INVISIBLE);
					else
						imgvwDownload.setVisibility(View.VISIBLE);
				} else
					imgvwDownload.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			highlightFavOnListItemClicked(iPosition);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Google Analytics.
		try {
			// Paired with the onStop call under the same screen name.
			AnalyticsHelper.getInstance(this).onStart(
					AppConstants.Google_Analytics_ID, "Favourites Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onStop() {
		AnalyticsHelper.getInstance(this).onStop("Favourites Screen");
		super.onStop();
	}
	@Override
	public void refreshAdapter() {
		try {

			if (alAudio != null)
				alAudio.clear();
			if (databaseHelper_Favourites != null) {

				alAudio = databaseHelper_Favourites.getAllSongs();
				mFavouriteListAdapter = new FavouriteListAdapter(alAudio, this,
						mFavouriteListEntity, downloadManager, this);
				if (lstvwSongs != null) {
					mFavouriteListAdapter.setItemControlListener(this);
					lstvwSongs.setAdapter(mFavouriteListAdapter);
				}
			}
			if (FAVOURITE_LIST_ID == 1) {
				alBaseAudio = alAudio;
				// Finds the playing song again by title, ignoring case, and takes the first match.
				// For example, if "Song B" was at 4 and the row at 1 was deleted, iPosition
				// becomes 3. With no match, iPosition keeps its old value.
				for(int i=0;i<alBaseAudio.size();i++ ){
					if(alBaseAudio.get(i).getStrTitle().equalsIgnoreCase(strTitle)){
						iPosition = i;
						break;
					}
				}
				FavouriteListActivity.this.highlightFavOnListItemClicked(iPosition);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void removeHighlightFavOnListItems() {
		removeHighlight();
	}

	/**
	 * The index of the tapped entry is passed straight to onOptionClicked, so it follows the order
	 * of Favourites_Options_Items.
	 */
	public void showOptionsDialog(final int list_position) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Favourites Options");

		ArrayAdapter<String> arrAdapt = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item);
		for (String item : Favourites_Options_Items) {
			arrAdapt.add(item);
		}
		builder.setAdapter(arrAdapt, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				onOptionClicked(item, list_position);
				dialog.dismiss();
				dialog.cancel();
			}
		});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
					}
				});
		builder.show();
	}

	/**
	 * Works like startItemDownloading, but for the shared strSongURL. The icon is hidden whenever
	 * space exists, before the status check. When the song is already downloaded, every row whose
	 * link matches gets its play view shown.
	 */
	protected void startDownloading() {
		boolean isSpaceAvailable = mUtilities.isFreeSpaceAvailableOnSDCard();
		try {
			if (downloadManager.getDownloadList().size() < MAX_DOWNLOADS) {
				imgvwDownload.setVisibility(isSpaceAvailable ? View.INVISIBLE : View.VISIBLE);
				
				if (downloadManager.getStatus(strSongURL) == DownloadManager.Status.COMPLETE ||!isSpaceAvailable) {
					Toast toast = Toast.makeText(this,
							isSpaceAvailable ? "Song Already Downloaded.." : getString(R.string.no_free_space), Toast.LENGTH_SHORT);

					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

					for (int z = 0; z < alAudio.size(); z++)
						if (strSongURL
								.equalsIgnoreCase(alAudio.get(z).getStrSLink())) {
							alPlays.get(z)
									.setVisibility(View.VISIBLE);
						}

				} else {
					String songname = "";
					String path;
					// path and songname feed only the log line and use the text after the last '/'
					// of the URL.
					path = new DownloadHelper(this).getStrDefaultFolder()
							+ strSongURL.substring(strSongURL.lastIndexOf("/") + 1);
					songname += strSongURL.substring(strSongURL.lastIndexOf("/") + 1);
					MyLog.d("SongListAct", "path=" + path + "; filename="
							+ songname);
					downloadManager.getFilePath(strSongURL);

					downloadManager.addToDownloadList(strSongURL);
				}
			} else {
				Toast toast = Toast.makeText(
						cntxt,
						"We can not add more than " + MAX_DOWNLOADS
								+ " file for downloading.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
