/*
 * Shows a song list split across ViewPager pages, with arrow buttons and an "n/total" indicator,
 * and drives the inherited player, download, ringtone and caller-tune features from per-item
 * callbacks. The layout and resource ids come from a SongListPagerEntity that the caller must hand
 * over through the static initActivity before the activity starts; without it, onCreate opens the
 * splash activity and finishes. Songs arrive as a parcelable list extra and are kept in the static
 * alAudioCls, which the pager adapter, search and item downloads all read. Playback state lives in
 * inherited fields (strSongURL, strTitle, alBaseAudio, iPosition), which item clicks and search
 * results overwrite before simulating a click on the play/pause button. Download callbacks update
 * the shared progress map and redraw only the list on the currently selected page.
 */
package com.brabelor.musiclib;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.entity.SongListPagerEntity;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.PagerItemControlListener;
import com.brabelor.musiclib.helper.SongListPagerAdapter;
import com.brabelor.musiclib.helper.SongPagerListItemsAdapter;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * This class is used to show all songs available.
 * 
 */

public class SongListPagerAct extends BaseActivity implements
		OnPageChangeListener, HighlightListener, PagerItemControlListener {

	/**
	 * TAG is also the intent-extra key checked in onCreate and the value stored in strPlayFrom
	 * when an item is played.
	 */
	public final String TAG = "SongListPagerAct";
	ViewPager viewPagerSongs;
	SongListPagerAdapter mSongListPagerAdapter;
	TextView txtvwPageIndicator;
	ImageView imgvwLeftArrow, imgvwRightArrow, imgvwSearch;
	/**
	 * Index of the selected page, set by onPageSelected; the arrows and every lookup of the
	 * visible page's ListView and song list depend on it.
	 */
	public int iPagerPosition = 0;
	SongListPagerEntity mSongListPagerEntity;
	/**
	 * Static handoff slot written by initActivity and read in onCreate; being static, it keeps the
	 * last entity for later launches that skip initActivity.
	 */
	public static SongListPagerEntity songListPagerEntity;
	public static String headerText = "";
	/**
	 * Static song list used by the pager adapter, the search launch and item downloads; it keeps
	 * the previous launch's list if the intent carries no SONG_LIST extra.
	 */
	public static ArrayList<AudioCls> alAudioCls;

	/**
	 * Receives data from Entity class
	 */
	public static void initActivity(SongListPagerEntity songListPagerEntity) {
		// Must be called before the activity is started, because onCreate reads this field to
		// decide whether it can build its layout at all.
		SongListPagerAct.songListPagerEntity = songListPagerEntity;
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = SongListPagerAct.class;
		mUtilities = new Utilities(this);

		// Copies the static entity into the instance whenever the static one is set; if both are
		// null the instance field stays null and the fallback branch below runs.
		if (songListPagerEntity != null || mSongListPagerEntity == null)
			mSongListPagerEntity = songListPagerEntity;

		if (mSongListPagerEntity != null) {
			setContentView(mSongListPagerEntity.res_layout_songs_list_pager);
			Intent intent = getIntent();
			if (intent.hasExtra("com.brabelor.musiclib.SONG_LIST")) {
				alAudioCls = intent.getExtras().getParcelableArrayList(
						"com.brabelor.musiclib.SONG_LIST");
				MyLog.d(TAG, "array size = " + alAudioCls.size());
			}
			// The base playback list switches to this list only when the intent also carries an
			// extra keyed by TAG; otherwise alBaseAudio keeps whatever playlist was active before.
			if (intent.hasExtra(TAG) && alAudioCls != null)
				this.alBaseAudio = alAudioCls;
			// An empty HEADER_TEXT leaves the previous static headerText in place; a missing extra
			// falls back to the entity's default header.
			if (intent.hasExtra("HEADER_TEXT")) {
				if (!intent.getExtras().getString("HEADER_TEXT").equals("")) {
					headerText = intent.getExtras().getString("HEADER_TEXT");
				}
			} else {
				headerText = mSongListPagerEntity.headerText;
			}
			// initViews needs the content view and alAudioCls to be set first, so it runs last.
			initViews();

		} else {
			// Fallback when no entity exists: reopen the splash activity named by baseEntity,
			// bringing an existing instance forward, then show an error toast and finish; a
			// failure to start the splash is only logged.
			try {
				Intent intent = new Intent();
				intent.setComponent(ComponentName
						.unflattenFromString(baseEntity.SplashActClass));
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast toast = Toast.makeText(this, AppConstants.DataNotAvailable
					+ "\n" + AppConstants.EntityNotAvailable, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
		}
	}

	private void initViews() {
		// The adapter gets the static song list and the entity, and reports item button taps back
		// through the PagerItemControlListener methods below.
		viewPagerSongs = (ViewPager) findViewById(mSongListPagerEntity.res_id_vwpgrSongs);
		mSongListPagerAdapter = new SongListPagerAdapter(
				SongListPagerAct.this, alAudioCls, mSongListPagerEntity);
		mSongListPagerAdapter.setPagerItemControlListener(this);
		viewPagerSongs.setAdapter(mSongListPagerAdapter);

		txtvwPageIndicator = (TextView) findViewById(mSongListPagerEntity.res_id_txtvwPageIndicator);

		imgvwLeftArrow = (ImageView) findViewById(mSongListPagerEntity.res_id_imgvwLeftArrow);
		imgvwRightArrow = (ImageView) findViewById(mSongListPagerEntity.res_id_imgvwRightArrow);

		txtvwHeaderTitle.setText(headerText);

		imgvwLeftArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Arrows step one page from iPagerPosition; ViewPager clamps out-of-range indexes,
				// and onPageSelected hides the arrow at each end.
				viewPagerSongs.setCurrentItem(iPagerPosition - 1);
			}
		});

		imgvwRightArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPagerSongs.setCurrentItem(iPagerPosition + 1);
			}
		});

		viewPagerSongs.setOnPageChangeListener(this);
		// Called directly because the listener is attached after the adapter, so the indicator and
		// arrows would otherwise stay unset until the first page change.
		onPageSelected(0);

		// When nothing has been chosen yet, the first song becomes current so the player controls
		// have a title and URL; an empty alAudioCls makes get(0) throw here.
		if (strTitle == null || strSongURL == null) {
			alBaseAudio = alAudioCls;
			strSongURL = alBaseAudio.get(0).getStrSLink();
			strTitle = alBaseAudio.get(0).getStrTitle();
		}

		if (mSongListPagerEntity.Search_Required) {
			imgvwSearch = (ImageView) findViewById(mSongListPagerEntity.res_id_imgvwSearchIcon);
			imgvwSearch
					.setImageResource(mSongListPagerEntity.res_drawable_searchIcon);
			imgvwSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SongListPagerAct.this,
							SearchAct.class);

					if (alAudioCls != null) {
						// Lists above 400 items are handed over through SearchAct's static field
						// instead of the intent; smaller ones travel as the SONG_LIST extra.
						if (alAudioCls.size() > 400) {
							SearchAct.alAudioCls = alAudioCls;
						} else {
							intent.putParcelableArrayListExtra(
									"com.brabelor.musiclib.SONG_LIST", alAudioCls);
						}
					}

					// Request code 1; the chosen song comes back through onActivityResult.
					startActivityForResult(intent, 1);
				}
			});
			imgvwSearch.setVisibility(View.VISIBLE);
		}

		// Offline, any progress dialog is closed and a network alert shown, but the list remains
		// usable.
		if (!mUtilities.isOnline(this)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();
			}
			mUtilities.showAlertDialog(AppConstants.NetworkNotAvailable, this);
		}
	}

	/**
	 * Makes the tapped song current and starts it: points the shared playback state at the given
	 * list and index, resets the player, then simulates a tap on the play/pause button.
	 */
	private void onListItemClicked(int position, ArrayList<AudioCls> alAudioList) {
		try {
			strPlayFrom = TAG;
			imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
			// Sets the base artist id equal to the list id, which is the condition
			// highlightOnListItem checks before highlighting rows.
			BASE_ARTIST_ID = BaseActivity.LIST_ARTIST_ID;
			this.alBaseAudio = alAudioList;

			// Zero leaves favourites mode; highlightOnListItem treats the value 1 as favourites
			// and clears highlights instead.
			FavouriteListActivity.FAVOURITE_LIST_ID = 0;

			PLAY_SONG_NUMBER = position;
			iPosition = position;

			strTitle = alBaseAudio.get(iPosition).getStrTitle();
			txtvwTitle.setText(strTitle);
			strSongURL = alBaseAudio.get(iPosition).getStrSLink();

			// if network is not there let the user try
			// to play from locally available files.

			if (!checkLocalFile()) {
				if (!mUtilities.isOnline(this)) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog.cancel();
					}
					alertDialog = mUtilities.showAlertDialog(
							AppConstants.NetworkNotAvailable, this);
				}
			}

			// The player is stopped, reset and its playing/prepared flags cleared so the simulated
			// click below starts the new song instead of toggling the old one.
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying())
					mediaPlayer.stop();
				bSongPlaying = false;
				isPrepared = false;
				mediaPlayer.reset();
				skBar.setProgress(0);
				skBar.setSecondaryProgress(0);
			}
			removeNotification();
			// Runs the play/pause handler registered in the base class, which reads the strSongURL
			// and strTitle set above.
			imgvwPlayPause.performClick();
			// All rows lose their highlight here; the highlight for the new song is applied later
			// through highlightOnListItem.
			removeHighlight();
			if (mSongListPagerEntity.showAdOnSongListItemClicked)
				showFullScreenAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Highlights single list item
	 * 
	 * @param position
	 */

	private void highlightListView(int position) {
		// Walks every adapter position, rebinding each row into its on-screen child (getChildAt
		// returns null for off-screen positions, so getView then builds a new view), and colours
		// the title: only the row at position is highlighted, and only if its link equals the
		// current song URL, ignoring case.
		MyLog.d("SongListAct", "highlightListView is called; position="
				+ position);
		try {
			ListView lstDataView = mSongListPagerAdapter
					.getListView(iPagerPosition);
			SongPagerListItemsAdapter mAdapter = (SongPagerListItemsAdapter) lstDataView
					.getAdapter();
			int iCount = mAdapter.getCount();
			for (int i = 0; i < iCount; i++) {
				View v = lstDataView.getChildAt(i
						- lstDataView.getFirstVisiblePosition());
				SongPagerListItemsAdapter.ViewHolder mHolder = (SongPagerListItemsAdapter.ViewHolder) lstDataView
						.getAdapter().getView(i, v, lstDataView).getTag();

				// The link comes from the page's list at position, not at i, so it is the same on
				// every pass; e.g. position 3 highlights row 3 and sets rows 0..count-1 otherwise
				// to normal.
				String strSLink = mSongListPagerAdapter.getItemAudioList(
						iPagerPosition).get(position).getStrSLink();

				if (i == position
						&& BaseActivity.strSongURL
								.equalsIgnoreCase(strSLink)) {
					mHolder.txtvwSongTitle
							.setTextColor(mSongListPagerEntity.res_color_item_highlight);
				} else {
					mHolder.txtvwSongTitle
							.setTextColor(mSongListPagerEntity.res_color_item_normal);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes all existing highlights
	 */

	private void removeHighlight() {
		// Same row walk as highlightListView, but every row gets the normal colour.
		MyLog.e(TAG, "removeHighlight is called");
		try {
			ListView lstDataView = mSongListPagerAdapter
					.getListView(iPagerPosition);
			SongPagerListItemsAdapter mAdapter = (SongPagerListItemsAdapter) lstDataView
					.getAdapter();
			int iCount = mAdapter.getCount();
			for (int i = 0; i < iCount; i++) {
				View v = lstDataView.getChildAt(i
						- lstDataView.getFirstVisiblePosition());
				SongPagerListItemsAdapter.ViewHolder mHolder = (SongPagerListItemsAdapter.ViewHolder) lstDataView
						.getAdapter().getView(i, v, lstDataView).getTag();

				mHolder.txtvwSongTitle
						.setTextColor(mSongListPagerEntity.res_color_item_normal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when a download's status changes; updates the download icon and
	 * refreshes the list
	 */

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status,
			String url, String filePath) {
		MyLog.e(TAG, "onDownloadStatusChanged status = " + status + ";  url="
				+ url);
		// Lets the base class handle the status first; the rest only adjusts this screen.
		super.onDownloadStatusChanged(status, url, filePath);
		try {
			// On completion the URL's progress entry is dropped, and the header download icon is
			// hidden if the finished file is the current song.
			if (status == Downloader.DownloadStatus.COMPLETE) {
				progressMapBase.remove(url);
				// set downlaod icon
				if (url.equalsIgnoreCase(strSongURL))
					imgvwDownload.setVisibility(View.INVISIBLE);
			} else {

				// For other statuses the current song's icon reappears only on ERROR or CANCELLED
				// so a new download can be started; any other status hides it.
				if (url.equalsIgnoreCase(strSongURL))
					imgvwDownload.setVisibility(status == Downloader.DownloadStatus.ERROR
							|| status == Downloader.DownloadStatus.CANCELLED ? View.VISIBLE : View.INVISIBLE);
			}

			// Only the selected page's adapter is refreshed, so its rows redraw their download
			// state from the progress map.
			SongPagerListItemsAdapter adptr = (SongPagerListItemsAdapter) mSongListPagerAdapter
					.getListView(iPagerPosition).getAdapter();
			adptr.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Display the progress bar when downlaading.
	 */
	@Override
	public void onItemDownloadProgressChanged(String url, int progress) {
		super.onItemDownloadProgressChanged(url, progress);

		MyLog.e(TAG, "onItemDownloadProgressChanged progress = " + progress
				+ ";  url=" + url);

		// Synchronizes on the url string object; the progress value is stored before any row is
		// redrawn so getView can read it.
		synchronized (url) {
			progressMapBase.put(url, progress);

			ListView lstDataView = mSongListPagerAdapter
					.getListView(iPagerPosition);

			// Scans only the visible rows of the selected page; the first row whose link matches
			// is rebound in place and the scan stops. Example: first visible 10, last 15, match at
			// 12 gives child index 2.
			for (int i = lstDataView.getFirstVisiblePosition(); i <= lstDataView
					.getLastVisiblePosition(); i++) {
				if (url.equalsIgnoreCase(mSongListPagerAdapter
						.getItemAudioList(iPagerPosition).get(i).getStrSLink())) {
					View v = lstDataView.getChildAt(i
							- lstDataView.getFirstVisiblePosition());
					SongPagerListItemsAdapter mAdapter = ((SongPagerListItemsAdapter) lstDataView
							.getAdapter());
					mAdapter.getView(i, v, lstDataView);

					break;
				}
			}
		}
	}

	@Override
	public void highlightOnListItem(int position) {
		// Highlights only when the playing list matches this list's id and favourites mode (value
		// 1) is off; otherwise all highlights are cleared.
		if (BaseActivity.LIST_ARTIST_ID == BaseActivity.BASE_ARTIST_ID
				&& FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
			highlightListView(position);
		} else {
			removeHighlightOnListItems();
		}
	}

	@Override
	public void removeHighlightOnListItems() {
		removeHighlight();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// The result code is used as the index into the returned SONG_LIST, and that song
			// becomes a one-item playlist; e.g. resultCode 5 picks the sixth song. Null data ends
			// in the catch block with nothing changed.
			if (data.hasExtra("com.brabelor.musiclib.SONG_LIST")) {
				AudioCls audioCls = (AudioCls) data
						.getParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST").get(
								resultCode);
				alBaseAudio = new ArrayList<AudioCls>();
				alBaseAudio.add(audioCls);
				iPosition = 0;
				strSongURL = alBaseAudio.get(0).getStrSLink();
				strTitle = alBaseAudio.get(0).getStrTitle();
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying())
						mediaPlayer.stop();
					mediaPlayer.reset();
					skBar.setProgress(0);
					skBar.setSecondaryProgress(0);
				}
				// Both flags are cleared so the simulated click starts the chosen song from the
				// beginning.
				bSongPlaying = false;
				bSongPaused = false;
				imgvwPlayPause.performClick();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		iPagerPosition = position;
		// Numeric addition happens before concatenation: position 0 of 4 pages shows "1/4" and
		// hides the left arrow; position 3 shows "4/4" and hides the right arrow.
		txtvwPageIndicator.setText(position + 1 + "/"
				+ mSongListPagerAdapter.getCount());

		if (position == 0) {
			imgvwLeftArrow.setVisibility(View.INVISIBLE);
		} else {
			imgvwLeftArrow.setVisibility(View.VISIBLE);
		}

		if (position == mSongListPagerAdapter.getCount() - 1) {
			imgvwRightArrow.setVisibility(View.INVISIBLE);
		} else {
			imgvwRightArrow.setVisibility(View.VISIBLE);
		}

		AnalyticsHelper.getInstance(this).TrackEvent(
				"Songs Pager Screen",
				"Songs Pager Changed",
				"Songs Pager Changed", null);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onBackPressed() {
		// Closes the screen directly instead of running the base class's back handling.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registered on every resume so the base class's highlight callbacks reach this screen.
		setHighlightListener(this);

		if (imgvwDownload != null) {
			// Header download button: checks in order for an SD card, a network connection and,
			// when required, a completed in-app purchase; any failed check returns early,
			// otherwise the current song is queued.
			imgvwDownload.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AnalyticsHelper.getInstance(SongListPagerAct.this)
							.TrackEvent(
									"Songs Pager Screen",
									"Download Button Clicked",
									"Download Button Clicked - " + strTitle,
									null);
					if (!mUtilities.isSDCardAvailable()) {
						Toast toast = Toast.makeText(SongListPagerAct.this,
								AppConstants.SDCardNotAvailable,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
					MyLog.d("SongsListAct", "DOWNLOAD BUTTON CLICKED");
					if (!mUtilities.isOnline(SongListPagerAct.this)) {
						mUtilities.showDialog(
								AppConstants.NetworkNotAvailable,
								SongListPagerAct.this);
						return;
					}

					if (mBaseEntity.IN_APP_REQUIRED) {
						if (!inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID)) {
							inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
							return;
						}
					}

					startDownloading();
				}
			});

			try {

				if (strSongURL != null) {
					// strSongURL is refreshed from alBaseAudio at iPosition; the icon shows unless
					// the download is complete or in progress and, in either of those cases, it
					// also shows again when the recorded file is missing from disk.
					strSongURL = alBaseAudio.get(iPosition).getStrSLink();
					Status status = downloadManager.getStatus(strSongURL);

					if (status != Status.COMPLETE
							&& status != Status.IN_PROGRESS) {
						imgvwDownload.setVisibility(View.VISIBLE);
					} else {
						String filepath = downloadManager
								.getFilePath(strSongURL);
						File file = new File(filepath);
						if (!file.exists()) {
							imgvwDownload.setVisibility(View.VISIBLE);
						} else {
							imgvwDownload.setVisibility(View.INVISIBLE);
						}
					}
				} else {
					imgvwDownload.setVisibility(View.INVISIBLE);
				}

			} catch (Exception ep) {
				ep.printStackTrace();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			AnalyticsHelper.getInstance(this).onStart(
					AppConstants.Google_Analytics_ID,
					"Songs Pager Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		// Analytics is stopped before the superclass call, which is the reverse of the order used
		// in onStart.
		AnalyticsHelper.getInstance(this).onStop(
				"Songs Pager Screen");
		super.onStop();
	}

	/**
	 * Starts the download process
	 */

	protected void startDownloading() {

		// Queues the current song (strSongURL): refuses when the queue already holds
		// SongListAct.MAX_DOWNLOADS entries, and otherwise downloads only if there is free space
		// and the song is not already complete.
		boolean bSpaceLeft = mUtilities.isFreeSpaceAvailableOnSDCard();

		try {
			if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS) {
				imgvwDownload.setVisibility(bSpaceLeft ? View.INVISIBLE : View.VISIBLE);
				if (downloadManager.getStatus(strSongURL) != Status.COMPLETE
						&& bSpaceLeft) {
					// The file name is the URL text after its last slash, e.g. "x/y/song.mp3"
					// gives "song.mp3"; a URL with no slash is used whole.
					String sFname = "" + strSongURL;
					int postfix = sFname.lastIndexOf("/");
					if (postfix != -1) {
						sFname = sFname.substring(postfix + 1);
					}
					// Target folder is the default download folder plus the quality subfolder
					// chosen by getQualityFolder.
					String sFilePath = new DownloadHelper(this)
							.getStrDefaultFolder()
							+ File.separator + getQualityFolder() + File.separator;
					MyLog.d(TAG, TAG + " path=" + sFilePath + "; filename="
							+ sFname);
					downloadManager.addToDownloadList(strSongURL, sFilePath,
							sFname);
					MyLog.d(TAG, TAG + "saved path="
							+ downloadManager.getFilePath(strSongURL));
				} else {
					// This branch covers two cases: with free space the song was already complete,
					// otherwise the card is full.
					Toast toast = Toast.makeText(this,
							bSpaceLeft ? "Song Already Downloaded.." : getString(R.string.no_free_space), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(this, "We cannot add more than "
						+ SongListAct.MAX_DOWNLOADS + " file for downloading.",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception ep) {
			ep.printStackTrace();
		}
	}

	@Override
	public void onItemShareClicked(int position, String Url) {

	}

	@Override
	public void onPagerItemPlayPauseClicked(int position,
			ArrayList<AudioCls> array) {

		// Playback goes through the same path as a list tap; the title is read afterwards only for
		// the analytics label.
		onListItemClicked(position, array);

		String strTitle = array.get(position).getStrTitle();

		AnalyticsHelper.getInstance(this).TrackEvent(
				"Songs Pager Screen",
				"Songs List Play Clicked",
				"Songs List Play Clicked - " + strTitle, null);
	}

	@Override
	public void onPagerItemDownloadClicked(int position,
			ArrayList<AudioCls> array) {

		String url = array.get(position).getStrSLink();
		String strTitle = array.get(position).getStrTitle();

		AnalyticsHelper.getInstance(this).TrackEvent(
				"Songs Pager Screen",
				"Item Download Button Clicked",
				"Item Download Button Clicked - " + strTitle, null);

		// With purchase required and not yet done, a purchase is requested and the download is
		// skipped.
		if (mBaseEntity.IN_APP_REQUIRED) {
			if (!inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID)) {
				inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
				return;
			}
		}
		startItemDownloading(position, url);
	}

	@Override
	public void onPagerItemRingtoneClicked(int position,
			ArrayList<AudioCls> array) {

		String url = array.get(position).getStrSLink();
		// The ringtone is set from the file path the download manager recorded for this song's
		// link.
		String strFilePath = downloadManager.getFilePath(url);
		String strTitle = array.get(position).getStrTitle();

		setAsRingTone(strFilePath, strTitle, array.get(position).getStrArtist());

		AnalyticsHelper.getInstance(this).TrackEvent(
				"Songs Pager Screen",
				"Songs List Ringtone Clicked",
				"Songs List Ringtone Clicked - " + strTitle,
				null);
	}

	@Override
	public void onPagerItemCallertuneClicked(int position,
			ArrayList<AudioCls> array) {

		String strTitle = array.get(position).getStrTitle();

		AnalyticsHelper.getInstance(this).TrackEvent(
				"Songs Pager Screen",
				"Songs List Callertune Clicked",
				"Songs List Callertune Clicked - " + strTitle,
				null);

		ArrayList<CallerTuneCls> alCallerTuneCls = array.get(position)
				.getAlCallerTuneCls();
		// CallerTuneAct opens only when the song has at least one caller-tune entry; otherwise a
		// data-not-available toast is shown.
		if (alCallerTuneCls != null && alCallerTuneCls.size() > 0) {
			Intent callerTuneActIntent = new Intent(this, CallerTuneAct.class);
			callerTuneActIntent.putExtra("song_title", array.get(position)
					.getStrTitle());
			callerTuneActIntent.putParcelableArrayListExtra(
					"com.brabelor.musiclib.CALLER_TUNE", alCallerTuneCls);
			startActivityForResult(callerTuneActIntent, 1);
		} else {
			Toast toast = Toast.makeText(this, AppConstants.DataNotAvailable,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	public void onPagerItemCancelClicked(int position,
			ArrayList<AudioCls> array) {

		String url = array.get(position).getStrSLink();
		String strTitle = array.get(position).getStrTitle();

		Status status = downloadManager.getStatus(url);
		// Only an in-progress download is cancelled: each queued downloader whose URL matches,
		// ignoring case, is cancelled and its progress entry dropped.
		if (status == Status.IN_PROGRESS) {
			for (int i = 0; i < downloadManager.getDownloadList().size(); i++) {
				Downloader download = downloadManager.getDownload(i);
				if (url.equalsIgnoreCase(download.getUrl())) {
					download.cancel();
					progressMapBase.remove(url);
					Toast toast = Toast.makeText(this,
							"Song download cancelled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				// Runs on every pass of the loop, restoring the header download icon when the
				// cancelled song is the one currently selected.
				if (url.equalsIgnoreCase(strSongURL)) {
					imgvwDownload.setVisibility(View.VISIBLE);
				}
			}
		}

		AnalyticsHelper.getInstance(this).TrackEvent(
				"Songs Pager Screen",
				"Songs List Cancel Clicked",
				"Songs List Cancel Clicked - " + strTitle,
				null);
	}

	/**
	 * Queues an arbitrary song from a page item with the same queue, space and completion checks
	 * as startDownloading; the header icon is hidden only when position equals iPosition and there
	 * is space.
	 */
	private void startItemDownloading(int position, String strSongUrl) {
		boolean bSpaceLeft = mUtilities.isFreeSpaceAvailableOnSDCard();

		try {
			if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS) {
				if (position == iPosition && bSpaceLeft) {
					imgvwDownload.setVisibility(View.INVISIBLE);
				}
				if (downloadManager.getStatus(strSongUrl) != Status.COMPLETE
						&& bSpaceLeft) {
					String sFname = "" + strSongUrl;
					int postfix = sFname.lastIndexOf("/");
					if (postfix != -1) {
						sFname = sFname.substring(postfix + 1);
					}
					String sFilePath = new DownloadHelper(this)
							.getStrDefaultFolder()
							+ File.separator + getQualityFolder() + File.separator;
					MyLog.d(TAG, TAG + " path=" + sFilePath + "; filename="
							+ sFname);
					// Logs alAudioCls at position next to the URL that was passed in, so the two
					// can be compared in the log.
					MyLog.d(TAG, TAG + " pos=" + position + ";u="
							+ alAudioCls.get(position).getStrSLink() + "; url="
							+ strSongUrl);
					downloadManager.addToDownloadList(strSongUrl, sFilePath,
							sFname);
					MyLog.d(TAG, TAG + "saved path="
							+ downloadManager.getFilePath(strSongUrl));
				} else {
					Toast toast = Toast.makeText(this,
							bSpaceLeft ? "Song Already Downloaded.." : getString(R.string.no_free_space), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(this, "we cannot add more than "
						+ SongListAct.MAX_DOWNLOADS + " files for downloading.",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// With the queue full the header icon stays visible so the download can be tried
				// again later.
				imgvwDownload.setVisibility(View.VISIBLE);
			}
		} catch (Exception ep) {
			ep.printStackTrace();
		}
	}

}
