/*
 * Shows songs as pages in a ViewPager, where each page is a RecyclerView over the shared static
 * alAudio list, with arrows and an "n/total" indicator that follow the selected page. The host
 * BaseAct is captured in onAttach and registers this fragment as its download and highlight
 * listener. Playback highlight changes and download status or progress therefore come back here,
 * and this fragment rebinds or notifies matching rows of the current page's RecyclerView. Row
 * buttons arrive through PagerItemControlListener and either start playback, by writing BaseAct's
 * static playback fields and clicking its play/pause view, or start and cancel downloads, set a
 * ringtone or open caller tunes. initFragment must supply the static SongListPagerEnt before
 * onCreate; without it, view creation broadcasts a restart and finishes the activity.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SearchAct;
import com.brabelor.musiclib.helper.DataContainer;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.PagerItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.SongPagerRVListItemsAdapter;
import com.brabelor.musiclib.v2.adapter.SongRVListPagerAdapter;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.util.ArrayList;

public class SongListPagerFragment extends Fragment
		implements ViewPager.OnPageChangeListener, HighlightListener, PagerItemControlListener, DownloadListener {
	public static final String TAG = "SongListPagerFragment";
	/**
	 * Index of the selected page, written by onPageSelected; every row lookup goes through
	 * getRecyclerView(iPagerPosition), so only the visible page is ever updated.
	 */
	public int iPagerPosition = 0;
	View viewRoot;
	ViewPager viewPagerSongs;
	SongRVListPagerAdapter songRVListPagerAdapter;
	/**
	 * Set through initFragment and shared by all instances; onCreate copies it into
	 * mSongListPagerEnt.
	 */
	static SongListPagerEnt songListPagerEnt;
	SongListPagerEnt mSongListPagerEnt;
	private Utilities mUtilities;
	private BaseAct activity;
	/**
	 * Adapter position of the last highlighted row, shared across instances; callers turn it into
	 * a child index by subtracting the first visible position.
	 */
	public static int iLastHighlightPosition;
	private TextView txtvwPageIndicator;
	private ImageView imgvwLeftArrow, imgvwRightArrow;
	/**
	 * Shared list handed to the pager adapter; the download callbacks index it by RecyclerView
	 * adapter position, so row positions must match this list's order.
	 */
	public static ArrayList<AudioCls> alAudio = new ArrayList<>();
	DataContainer dataContainer;

	public SongListPagerFragment() {
		// Empty constructor
	}

	// static init function
	public static void initFragment(SongListPagerEnt songListPagerEnt) {
		// Must run before the fragment's onCreate, which is where the value is read.
		SongListPagerFragment.songListPagerEnt = songListPagerEnt;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseAct or this cast throws; registering here routes the activity's
		// download and highlight events to this instance.
		this.activity = (BaseAct) activity;
		this.activity.setDownloadListener(this);
		this.activity.setHighlightListener(this);

	}

	@Override
	public void removeHighlightOnListItems() {

		// getChildAt takes an index among attached children, not an adapter position, so the first
		// visible position is subtracted: last highlight 12 with first visible 9 gives child 3.
		LinearLayoutManager lm = (LinearLayoutManager) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getLayoutManager();
		View view = songRVListPagerAdapter.getRecyclerView(iPagerPosition).getChildAt(iLastHighlightPosition - lm.findFirstVisibleItemPosition());
		// An out-of-range child index yields null; the row is then off screen and is only marked
		// changed so it rebinds when it scrolls back in.
		if (view != null) {
			SongPagerRVListItemsAdapter.ViewHolder viewHolder = (SongPagerRVListItemsAdapter.ViewHolder) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getChildViewHolder(view);
			((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).bindViewHolder(viewHolder, iLastHighlightPosition);
		} else {
			((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyItemChanged(iLastHighlightPosition);
		}

	}

	@Override
	public void highlightOnListItem(int iPosition) {

		// Acts only when the list being played belongs to this list's artist and FAVOURITE_LIST_ID
		// is not 1; onItemClick sets both values, so songs started from this pager always pass.
		if ((BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID) && FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
			// Rows are rebound only when the highlight moves; for the same position the notify and
			// scroll below still run.
			if (iPosition != iLastHighlightPosition) {
				// reset previously highlighted item
				LinearLayoutManager lm = (LinearLayoutManager) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getLayoutManager();
				// Rebinding the old position first refreshes the row that was highlighted before
				// the new row is bound.
				View viewOne = songRVListPagerAdapter.getRecyclerView(iPagerPosition).getChildAt(iLastHighlightPosition - lm.findFirstVisibleItemPosition());
				if (viewOne != null) {
					SongPagerRVListItemsAdapter.ViewHolder viewHolder = (SongPagerRVListItemsAdapter.ViewHolder) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getChildViewHolder(viewOne);
					((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).bindViewHolder(viewHolder, iLastHighlightPosition);
				}

				// highlight selected item
				View viewTwo = songRVListPagerAdapter.getRecyclerView(iPagerPosition).getChildAt(iPosition - lm.findFirstVisibleItemPosition());
				if (viewTwo != null) {
					SongPagerRVListItemsAdapter.ViewHolder viewHolder = (SongPagerRVListItemsAdapter.ViewHolder) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getChildViewHolder(viewTwo);
					((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).bindViewHolder(viewHolder, iPosition);
				}
			}
			// Stored after both rebinds so the next call knows which row to reset.
			iLastHighlightPosition = iPosition;
			((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyDataSetChanged();
			// Posted so the scroll runs on a later pass of the view's message queue, after the
			// data-set change above has been queued.
			songRVListPagerAdapter.getRecyclerView(iPagerPosition).post(new Runnable() {
				@Override
				public void run() {
					songRVListPagerAdapter.getRecyclerView(iPagerPosition).getLayoutManager().smoothScrollToPosition(songRVListPagerAdapter.getRecyclerView(iPagerPosition), new RecyclerView.State(), iPosition);
				}
			});
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach runs before onCreate, so activity is already set here.
		mUtilities = new Utilities(activity);
		// Adopts the static entity when one exists and otherwise keeps what this instance already
		// holds.
		if (songListPagerEnt != null) {
			mSongListPagerEnt = songListPagerEnt;
		}
		if (mSongListPagerEnt == null) {
			mSongListPagerEnt = songListPagerEnt;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mSongListPagerEnt != null) {
			// The inflated hierarchy is cached in viewRoot, so a recreated view reuses it and only
			// refreshes the pager adapter.
			if (viewRoot == null) {
				viewRoot = inflater.inflate(mSongListPagerEnt.res_layout_songs_list_pager_screen, container, false);
				MyLog.d(TAG, "getArguments alAudio = " + alAudio.size());
				BaseAct.hideAdView(true);
				setupViews(viewRoot);
			} else {
				if (songRVListPagerAdapter != null){
					songRVListPagerAdapter.notifyDataSetChanged();
				}
			}
		}else{
			// Without an entity there is nothing to lay out: an app-specific RESTART_APP broadcast
			// is sent, the notification is removed, result 5 is set and the activity finishes,
			// returning the base Fragment view (null).
			Intent iAppDataUpdate = new Intent(getActivity().getApplicationContext().getPackageName() + ".RESTART_APP");
			activity.sendBroadcast(iAppDataUpdate);
			activity.removeNotification();
			activity.setResult(5);
			activity.finish();
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		return viewRoot;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes pages on return so downloads or playback changes made while away show up.
		if (songRVListPagerAdapter != null)
			songRVListPagerAdapter.notifyDataSetChanged();
	}

	/**
	 * @param viewRoot Root view of fragment layout
	 */
	@SuppressWarnings("deprecation")
	private void setupViews(View viewRoot) {
		viewPagerSongs = (ViewPager) viewRoot.findViewById(mSongListPagerEnt.res_id_vwpgrSongs);

		songRVListPagerAdapter = new SongRVListPagerAdapter(activity, alAudio, mSongListPagerEnt);
		songRVListPagerAdapter.setPagerItemControlListener(this);

		viewPagerSongs.setAdapter(songRVListPagerAdapter);

		txtvwPageIndicator = (TextView) viewRoot.findViewById(mSongListPagerEnt.res_id_txtvwPageIndicator);
		imgvwLeftArrow = (ImageView) viewRoot.findViewById(mSongListPagerEnt.res_id_imgvwLeftArrow);
		imgvwRightArrow = (ImageView) viewRoot.findViewById(mSongListPagerEnt.res_id_imgvwRightArrow);

		imgvwLeftArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// setCurrentItem triggers onPageSelected, which updates iPagerPosition; the arrow
				// is hidden at each edge, so it is not shown at the first or last page.
				viewPagerSongs.setCurrentItem(iPagerPosition - 1);
			}
		});

		imgvwRightArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewPagerSongs.setCurrentItem(iPagerPosition + 1);
			}
		});

		//after this change track count
		viewPagerSongs.setOnPageChangeListener(this);

		// The change listener does not fire for the initial page, so this sets the indicator and
		// arrows by hand; it must come after the findViewById calls above.
		onPageSelected(0);


		// The search icon lives in the activity's layout, hence activity.findViewById rather than
		// viewRoot.
		if (mSongListPagerEnt.Search_Required) {
			activity.imgvwSearchIcon = (ImageView) activity.findViewById(mSongListPagerEnt.res_id_imgvwSearchIcon);
			activity.imgvwSearchIcon.setVisibility(View.VISIBLE);
			activity.imgvwSearchIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent iSearch = new Intent(activity, SearchAct.class);
					if (alAudio != null) {
						// Lists over 400 songs reach SearchAct through its static field instead of
						// being parcelled into the Intent; smaller lists go as the SONG_LIST
						// extra.
						if (alAudio.size() > 400) {
							SearchAct.alAudioCls = alAudio;
						} else {
							iSearch.putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST", alAudio);
						}
					}
					// Request code 1; onActivityResult does not check it.
					startActivityForResult(iSearch, 1);
				}
			});
		}

		// Only a toast: views are still set up when offline.
		if (!mUtilities.isOnline()) {
			mUtilities.showToast(AppConstants.NetworkNotAvailable);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data Intent or a bad index throws inside this block and is caught below, leaving
		// playback untouched.
		try {
			if (data.hasExtra("com.brabelor.musiclib.SONG_LIST")) {

				// The result code is used as the index into the returned list: code 3 picks the
				// fourth song.
				AudioCls audioCls = (AudioCls) data.getParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST").get(resultCode);
				// Replaces the play queue with a one-song list, so playback is limited to the
				// chosen song.
				BaseAct.alBaseAudio = new ArrayList<>();
				BaseAct.alBaseAudio.add(audioCls);

				BaseAct.strSongURL = BaseAct.alBaseAudio.get(0).getStrSLink();
				BaseAct.strSongTitle = BaseAct.alBaseAudio.get(0).getStrTitle();

				// If any song already playing stop it and initialize new data
				if (BaseAct.mediaPlayer != null) {
					if (BaseAct.mediaPlayer.isPlaying())
						BaseAct.mediaPlayer.stop();
					BaseAct.mediaPlayer.reset();
					activity.skBar.setProgress(0);
					activity.skBar.setSecondaryProgress(0);
				}

				// Both flags are cleared before the simulated play/pause click, which then sees a
				// stopped player.
				BaseAct.bSongPlaying = false;
				BaseAct.bSongPaused = false;

				activity.imgvwPlayPause.performClick();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		iPagerPosition = arg0;

		// One-based display; the addition happens before the string join, so page 0 of 5 shows
		// "1/5".
		txtvwPageIndicator.setText(iPagerPosition + 1 + "/" + songRVListPagerAdapter.getCount());
		// With a single page both arrows end up hidden, since position 0 is also count - 1.
		if (iPagerPosition == 0) {
			imgvwLeftArrow.setVisibility(View.INVISIBLE);
		} else {
			imgvwLeftArrow.setVisibility(View.VISIBLE);
		}
		if (iPagerPosition == (songRVListPagerAdapter.getCount() - 1)) {
			imgvwRightArrow.setVisibility(View.INVISIBLE);
		} else {
			imgvwRightArrow.setVisibility(View.VISIBLE);
		}
		// Google Analytics event tracking
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen", "Songs Pager Changed",
				"Songs Pager Changed", null);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String strDownloadedURL, String strFilePath) {
		MyLog.d(TAG, "onDownloadStatusChanged status=" + status + "; Url=" + strDownloadedURL + "; filePath=" + strFilePath);
		// COMPLETE drops the progress entry; COMPLETE and DOWNLOADING hide the player's download
		// button for the current song, and any other status shows it again.
		if (status == Downloader.DownloadStatus.COMPLETE) {

			BaseAct.progressMapBase.remove(strDownloadedURL);

			if (strDownloadedURL.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}

		} else if (status == Downloader.DownloadStatus.DOWNLOADING) {

			if (strDownloadedURL.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}

		} else {

			if (strDownloadedURL.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}

		}

		// Only the current page's list is searched for the downloaded row.
		final RecyclerView rclvwSongs = songRVListPagerAdapter.getRecyclerView(iPagerPosition);

		try {
			// Locks on the URL String object itself, so it only serializes with blocks that
			// synchronize on that same instance.
			synchronized (strDownloadedURL) {
				LinearLayoutManager lm = (LinearLayoutManager) rclvwSongs.getLayoutManager();
				int i = lm.findFirstVisibleItemPosition();
				// With an empty list, first and last visible are both NO_POSITION (-1), so the
				// loop runs once at -1 and skips it.
				for (; i <= lm.findLastVisibleItemPosition(); i++) {

					if (i == RecyclerView.NO_POSITION) {
						continue;
					} else if (strDownloadedURL.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
						((SongPagerRVListItemsAdapter) rclvwSongs.getAdapter()).notifyItemChanged(i);
						break;
					} else {
						continue;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a position beyond alAudio, falls back to a posted full refresh
			// of the list adapter.
			rclvwSongs.post(new Runnable() {
				@Override
				public void run() {
					((SongPagerRVListItemsAdapter) rclvwSongs.getAdapter()).notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onItemDownloadProgressChanged(final String strDownloadingURL, final int iProgress) {
		MyLog.d(TAG, "onItemDownloadProgressChanged url=" + strDownloadingURL + "; iProgress=" + iProgress);

		synchronized (strDownloadingURL) {
			try {
				LinearLayoutManager lm = (LinearLayoutManager) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getLayoutManager();

				// Stored even when the row is off screen; the cancel handler removes this entry
				// and uses it to decide whether to show its toast.
				BaseAct.progressMapBase.put(strDownloadingURL, iProgress);

				for (int i = lm.findFirstVisibleItemPosition(); i <= lm.findLastVisibleItemPosition(); i++) {
					if (i == RecyclerView.NO_POSITION) {
						continue;
					} else if (strDownloadingURL.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
						// Same adapter-position to child-index conversion as in
						// removeHighlightOnListItems.
						View view = songRVListPagerAdapter.getRecyclerView(iPagerPosition).getChildAt(i - lm.findFirstVisibleItemPosition());
						if (view != null) {
							SongPagerRVListItemsAdapter.ViewHolder viewHolder = (SongPagerRVListItemsAdapter.ViewHolder) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getChildViewHolder(view);
							((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).bindViewHolder(viewHolder, i);
						} else {
							// The anonymous Runnable can only capture a final local, so the loop
							// index is copied.
							final int position = i;
							songRVListPagerAdapter.getRecyclerView(iPagerPosition).post(new Runnable() {
								@Override
								public void run() {
									((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyItemChanged(position);
								}
							});
						}
						break;
					} else {
						continue;
					}
				}

			} catch (Exception e) {
				// The fallback refreshes the pager adapter, not a single list.
				songRVListPagerAdapter.notifyDataSetChanged();
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onItemShareClicked(int iPosition, String strSongURL) {
	}

	@Override
	public void onPagerItemPlayPauseClicked(int iPosition, ArrayList<AudioCls> alAudio) {
		// Registers this fragment again before playback starts, so highlight callbacks for this
		// play reach this pager.
		activity.setHighlightListener(this);
		onItemClick(iPosition, alAudio);
		String strEventLabel = "Songs List Play Clicked" + alAudio.get(iPosition).getStrTitle();
		// Google Analytics event tracking

		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen",
				"Songs List Play Clicked", strEventLabel, null);
	}

	@Override
	public void onPagerItemRingtoneClicked(int iPosition, ArrayList<AudioCls> alAudio) {
		String strURL = alAudio.get(iPosition).getStrSLink();
		// Asks the download manager for the local file path of this song's URL.
		String mSongFileName = activity.downloadManager.getFilePath(strURL);
		String strTitle = alAudio.get(iPosition).getStrTitle();
		String strArtist = alAudio.get(iPosition).getStrArtist();
		activity.setAsRingTone(mSongFileName, strTitle, strArtist);
		String strEventLabel = "Songs List Ringtone Clicked - " + strTitle;
		// Google Analytics event tracking

		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen",
				"Songs List Ringtone Clicked", strEventLabel, null);
	}

	@Override
	public void onPagerItemDownloadClicked(final int iPosition, ArrayList<AudioCls> alAudio) {
		// Re-registered so status and progress for this download are delivered here.
		activity.setDownloadListener(this);
		String strTitle = alAudio.get(iPosition).getStrTitle();
		// Google Analytics event tracking
		String strEventLabel = "Item Download Button Clicked - " + strTitle;
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen", "Item Download Button Clicked",
				strEventLabel, null);

		// The row is refreshed at once, then again one second later to pick up state that changes
		// after the start call.
		activity.startItemDownloading(iPosition, alAudio.get(iPosition).getStrSLink());

		((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyItemChanged(iPosition);

		// Created on the calling UI thread; the delayed refresh runs on that thread's looper.
		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {
				((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyItemChanged(iPosition);
			}
		}, 1000);

	}

	@Override
	public void onPagerItemCancelClicked(final int iPosition, ArrayList<AudioCls> alAudio) {
		String strTitle = alAudio.get(iPosition).getStrTitle();
		String strURL = alAudio.get(iPosition).getStrSLink();

		// remove returns the last reported progress; null means no progress was ever reported, and
		// then no toast is shown.
		Integer iProgress = BaseAct.progressMapBase.remove(strURL);
		// Google Analytics event tracking
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen", "Songs List Cancel Clicked",
				"Songs List Cancel Clicked - " + strTitle, null);
		// The status is read before cancelling, because the cancel call changes it.
		DownloadManager.Status status = activity.downloadManager.getStatus(strURL);
		activity.downloadManager.cancelDownload(strURL);

		// For active, queued or incomplete downloads only: a toast is shown if progress was seen,
		// and the player's download button comes back if this is the current song.
		if (status == DownloadManager.Status.IN_PROGRESS || status == DownloadManager.Status.IN_QUEUE
				|| status == DownloadManager.Status.INCOMPLETE) {

			if (iProgress != null) {
				Toast toast = Toast.makeText(activity, "Song download cancelled", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			if (strURL.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}

		((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyItemChanged(iPosition);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After a second, the highlighted row is marked changed only when
				// activity.checkIfVisible reports it as not visible.
				if (!activity.checkIfVisible((LinearLayoutManager) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getLayoutManager(), iLastHighlightPosition)) {
					((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyItemChanged(iLastHighlightPosition);
				}
			}
		}, 1000);
	}

	@Override
	public void onPagerItemCallertuneClicked(int iPosition, ArrayList<AudioCls> alAudio) {

		ArrayList<CallerTuneCls> alCallerTune = alAudio.get(iPosition).getAlCallerTuneCls();
		// A null or empty caller-tune list shows DataNotAvailable; the analytics event below is
		// sent in both cases.
		if (alCallerTune != null && alCallerTune.size() > 0) {
			FragmentManager fm = activity.getSupportFragmentManager();
			CallertuneDialogFragment cdf = new CallertuneDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putString("song_title", alAudio.get(iPosition).getStrTitle());
			// Key under which the dialog receives the caller-tune list.
			bundle.putParcelableArrayList("com.brabelor.musiclib.CALLER_TUNE", alCallerTune);
			cdf.setArguments(bundle);
			cdf.show(fm, "CallertuneDialogFragment");
		} else {
			Toast toast = Toast.makeText(activity, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		String strTitle = alAudio.get(iPosition).getStrTitle();
		// Google Analytics event tracking
		String strEventLabel = "Songs List Callertune Clicked - " + strTitle;
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen", "Songs List Callertune Clicked",
				strEventLabel, null);

	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with the onStop call under the same screen name.
		AnalyticsHelper.getInstance(activity).onStart(AppConstants.Google_Analytics_ID, "Song List Pager");
	}

	@Override
	public void onStop() {
		AnalyticsHelper.getInstance(activity).onStop("Song List Pager");
		super.onStop();
	}

	/**
	 * Makes the given list the play queue and starts the song at iSelection through the activity's
	 * player controls.
	 */
	private void onItemClick(int iSelection, ArrayList<AudioCls> alBaseAudio) {
		BaseAct.strPlayFrom = TAG;
		// Copying LIST_ARTIST_ID and zeroing FAVOURITE_LIST_ID makes highlightOnListItem's guard
		// pass for this list.
		BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
		BaseAct.alBaseAudio = alBaseAudio;
		FavouriteListActivity.FAVOURITE_LIST_ID = 0;

		// Both indices are set to the same selection, so either field points at the chosen song.
		BaseAct.PLAY_SONG_NUMBER = iSelection;
		BaseAct.iPosition = iSelection;

		// Title of the song which is to be played
		BaseAct.strSongTitle = alBaseAudio.get(BaseAct.iPosition).getStrTitle();
		activity.txtvwTitle.setText(BaseAct.strSongTitle);

		BaseAct.strSongURL = alBaseAudio.get(BaseAct.iPosition).getStrSLink();

		// If any song already playing stop it and initialize new data
		if (BaseAct.mediaPlayer != null) {
			if (BaseAct.mediaPlayer.isPlaying())
				BaseAct.mediaPlayer.stop();
			BaseAct.bSongPlaying = false;
			// After reset the player has to be prepared again, so isPrepared is cleared along with
			// the playing flag.
			activity.isPrepared = false;
			BaseAct.mediaPlayer.reset();
			activity.skBar.setProgress(0);
			activity.skBar.setSecondaryProgress(0);
		}
		activity.removeNotification();
		// Radio mode is chosen when the category equals "radio", ignoring case.
		BaseAct.isRadioPlay = alBaseAudio.get(iSelection).getStrCategory().equalsIgnoreCase("radio");
		activity.showPlayer(iSelection, alBaseAudio.get(iSelection));
		// The simulated click on the player's play/pause view starts playback of the song selected
		// above.
		activity.imgvwPlayPause.performClick();
	}
}
