/*
 * Shows the favourite songs stored in a local database as a vertical RecyclerView list and handles
 * the list's row actions and the hosting BaseAct's highlight and download callbacks. The static
 * entity must be set through initFavouriteListFragment before the fragment is created, because it
 * supplies the layout and view ids; without it onCreateView asks for an app restart and finishes
 * the activity. The order is onAttach (registers the listeners), onCreate (loads the songs), then
 * onCreateView (builds the adapter over the same list). Playback state is shared through BaseAct's
 * static fields, and FavouriteListActivity.FAVOURITE_LIST_ID == 1 marks this list as the playing
 * source, which gates highlighting and publishing the list.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.FavouriteRVListAdapter;
import com.brabelor.musiclib.v2.adapter.FavouriteRVListAdapter.ViewHolder;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.FavouriteListEnt;
import com.brabelor.musiclib.v2.listener.AdapterListener;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class FavouriteListFragment extends Fragment implements
		HighlightListener, ItemControlListener, AdapterListener, DownloadListener, OnRVItemClickListener {
	public static final String TAG = "FavouriteListFragment";	
	/**
	 * Stores the index of last highlighted item
	 */
	public static int iLastHighlightPosition;
	private RecyclerView rclvwSongs;
	private Utilities mUtilities;
	public DatabaseHelper_Favourites databaseHelper_Favourites;
	/**
	 * Stores the details of audio item
	 */
	private ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
	/**
	 * Set by initFavouriteListFragment and copied into mFavouriteListEnt in onCreate; it carries
	 * the layout and RecyclerView resource ids.
	 */
	public static FavouriteListEnt favouriteListEnt;
	FavouriteListEnt mFavouriteListEnt;
	/**
	 * Set in onAttach; the host must be a BaseAct or the cast there throws ClassCastException.
	 */
	BaseAct activity;
	FavouriteRVListAdapter favouriteRVListAdapter;
	LinearLayoutManager layoutManager;

	/**
	 * Must run before the fragment reaches onCreate, otherwise onCreateView takes the restart
	 * branch.
	 */
	public static void initFavouriteListFragment(FavouriteListEnt tFavouriteListEnt){
		favouriteListEnt = tFavouriteListEnt;
	}
	
	/**
	 * Opens a network connection, so callers must run it off the UI thread, as onItemClick does.
	 * Returns false only when online and the reported length is zero or negative; getContentLength
	 * gives -1 when the length is unknown, so that also deletes the song. Offline, no Utilities,
	 * or any exception (bad URL, I/O) returns true. The deleted song stays in alAudio until
	 * refreshAdapter reloads it.
	 */
	private boolean checkSongIfAvailable(AudioCls audioCls) {
		if (mUtilities != null && mUtilities.isOnline(activity)) {
			try {
				// Creates a connection to the song link and gets the content
				// length reported for it
				URL url = new URL(audioCls.getStrSLink());
				URLConnection urlconn = url.openConnection();
				int iContentLength = urlconn.getContentLength();
				if (iContentLength <= 0) {
					databaseHelper_Favourites.deleteSong(audioCls);
					// The method runs on a worker thread, and a Toast must be created and shown on
					// the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast toast = Toast
									.makeText(
											activity,
											"Song is not available. Song Removed from Favourites",
											Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					});
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	private void setupViews(View rootview){
		// Needs mFavouriteListEnt to be non-null; onCreateView only calls this after checking it.
		rclvwSongs = (RecyclerView)rootview.findViewById(mFavouriteListEnt.res_id_rclvwFavouriteSongs);
		
		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rclvwSongs.setLayoutManager(layoutManager);
		rclvwSongs.addItemDecoration(new DividerItemDecoration(getActivity(),
				LinearLayoutManager.VERTICAL));
		rclvwSongs.setHasFixedSize(true);

		// The adapter gets the same alAudio reference, not a copy, so it sees changes made to that
		// list; this fragment is passed as both callbacks.
		favouriteRVListAdapter = new FavouriteRVListAdapter(activity,
				mFavouriteListEnt, alAudio, BaseAct.downloadManager, this, this);
		favouriteRVListAdapter.setAdapterListener(this);
		
		rclvwSongs.setAdapter(favouriteRVListAdapter);
	}
	
	/**
	 * This function will receive audio list position and highlight the pointed
	 * row
	 * 
	 * @param iPos
	 * @return void
	 */
	@Override
	public void highlightOnListItem(int iPos) {

		// Rows are highlighted only while this list is the playback source that onItemClick set.
		if (FavouriteListActivity.FAVOURITE_LIST_ID == 1) {
			if (iPos != iLastHighlightPosition) {
				// getChildAt expects an index among attached children, so the adapter position is
				// shifted by the first visible position; for example, last highlight 7 with first
				// visible 5 gives child 2. Off-screen rows give null and are skipped.
				View view = rclvwSongs.getChildAt(iLastHighlightPosition - layoutManager.findFirstVisibleItemPosition());
				if(view != null){
					RecyclerView.ViewHolder holder = rclvwSongs.getChildViewHolder(view);
					favouriteRVListAdapter.bindViewHolder((ViewHolder) holder, iLastHighlightPosition);
				}
				
				view = rclvwSongs.getChildAt(iPos - layoutManager.findFirstVisibleItemPosition());
				if(view != null){
					RecyclerView.ViewHolder holder = rclvwSongs.getChildViewHolder(view);
					favouriteRVListAdapter.bindViewHolder((ViewHolder) holder, iPos);
				}
			}
			// Saved even when iPos is unchanged, and the full notify below rebinds every row
			// anyway.
			iLastHighlightPosition = iPos;
			favouriteRVListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void removeHighlightOnListItems() {
		// Unlike highlightOnListItem, this does not check FAVOURITE_LIST_ID and rebinds only the
		// last highlighted row if it is visible.
		View view = rclvwSongs.getChildAt(iLastHighlightPosition - layoutManager.findFirstVisibleItemPosition());
		if(view != null){
			RecyclerView.ViewHolder holder = rclvwSongs.getChildViewHolder(view);
			favouriteRVListAdapter.bindViewHolder((ViewHolder) holder,iLastHighlightPosition);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseAct) activity;
		// BaseAct forwards download and highlight events only to the listeners registered here.
		this.activity.setDownloadListener(this);
		this.activity.setHighlightListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach runs before onCreate, so activity is already set here.
		mUtilities = new Utilities(activity);
		databaseHelper_Favourites = new DatabaseHelper_Favourites(activity);
		
		// A null static entity leaves mFavouriteListEnt null, which onCreateView treats as lost
		// state.
		if(favouriteListEnt != null)
			mFavouriteListEnt = favouriteListEnt;
		if(mFavouriteListEnt == null)
			mFavouriteListEnt = favouriteListEnt;
		
		// Replaces the empty list from the field initializer; setupViews later gives this
		// reference to the adapter.
		alAudio = databaseHelper_Favourites.getAllSongs();
		if (FavouriteListActivity.FAVOURITE_LIST_ID == 1) {
			// Publishes the same list object, so BaseAct's track index points into this list.
			BaseAct.alBaseAudio = alAudio;
		}

		if (alAudio.size() < 1) {
			mUtilities.showToast(AppConstants.FavouritesNotAvailable);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootview;
		if(mFavouriteListEnt != null){
			rootview= inflater.inflate(mFavouriteListEnt.res_layout_favourite_list_screen, container, false);
			setupViews(rootview);
			BaseAct.hideAdView(true);
		}else{
			// The action string is the package name plus ".RESTART_APP". Result code 5 is returned
			// to the caller before the activity finishes.
			Intent intent = new Intent(getActivity().getApplicationContext().getPackageName() + ".RESTART_APP");
			activity.sendBroadcast(intent);
			activity.removeNotification();
			activity.setResult(5);
			activity.finish(); // finish activity
			// Fragment's default returns null, so there is no UI and setupViews never runs; the
			// view, layout manager and adapter stay null.
			rootview = super.onCreateView(inflater, container, savedInstanceState);
		}

		return rootview;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebinds rows so download state that changed while the fragment was paused is shown.
		if (favouriteRVListAdapter != null)
			favouriteRVListAdapter.notifyDataSetChanged();
	}

	/**
	 * To check the file download status change status and change the UI
	 * accordingly
	 */
	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus downloadStatus, String url,
			String filePath) {
		// COMPLETE drops the URL's progress entry and hides the player's download button if it is
		// the current song; DOWNLOADING also hides it; every other status shows it again. The URL
		// is matched case-insensitively.
		MyLog.d(TAG, "onDownloadStatusChanged status=" + downloadStatus + "; Url="
				+ url + "; filePath=" + filePath);
		// hides the player's download button once the current song is complete
		if (downloadStatus == Downloader.DownloadStatus.COMPLETE) {
			BaseAct.progressMapBase.remove(url);
			if (url.equalsIgnoreCase((BaseAct.strSongURL))) {
				BaseAct.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		}

		else if (downloadStatus == Downloader.DownloadStatus.DOWNLOADING) {
			if (url.equalsIgnoreCase((BaseAct.strSongURL))) {
				BaseAct.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		}
		// shows the player's download button again
		else {
			if (url.equalsIgnoreCase((BaseAct.strSongURL))) {
				BaseAct.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}

		try {
			synchronized (url) {
				// value to hold first item which is visible to the users
				int firstPosition = layoutManager.findFirstVisibleItemPosition();
				// value to hold last item which is visible to the users
				int lastPosition = layoutManager.findLastVisibleItemPosition();
				// When nothing is visible, both bounds are -1, which equals
				// ListView.INVALID_POSITION, so that single pass is skipped. Only the first
				// matching visible row is refreshed.
				for (int iPosition = firstPosition; iPosition <= lastPosition; iPosition++) {
					if (iPosition != ListView.INVALID_POSITION) {
						if (url.equalsIgnoreCase((alAudio.get(iPosition).getStrSLink()))) {
							favouriteRVListAdapter.notifyItemChanged(iPosition);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as an index past the end after the list shrank, falls back to a
			// full refresh. It is posted to the view so it runs on the UI thread.
			e.printStackTrace();
			rclvwSongs.post(new Runnable() {
				@Override
				public void run() {
				    favouriteRVListAdapter.notifyDataSetChanged();
				}
			});
		}

	}

	/**
	 * To check the download progress change of a file and it will change the
	 * UI
	 * 
	 * @param strUrl
	 *            of type String
	 * @param iProgress
	 *            of type Integer
	 * @return Void
	 */
	@Override
	public void onItemDownloadProgressChanged(String strUrl, int iProgress) {
		MyLog.d(TAG, "FavouriteListFragment onItemDownloadProgressChanged url=" + strUrl
				+ "; iProgress=" + iProgress);
		synchronized (strUrl) {
			// Progress is stored per URL in the shared map before any row is touched; completion
			// and cancellation remove the entry.
			BaseAct.progressMapBase.put(strUrl, iProgress);

			// value to hold first item which is visible to the users
			int firstPosition = layoutManager.findFirstVisibleItemPosition();
			// value to hold last item which is visible to the users
			int lastPosition = layoutManager.findLastVisibleItemPosition();
			for (int iPosition = firstPosition; iPosition <= lastPosition; iPosition++) {
				if (iPosition != ListView.INVALID_POSITION) {
					// Skips positions outside the list, such as visible rows left over after the
					// list was cleared.
					if (iPosition >= alAudio.size() || iPosition <= -1)
						continue;
					try {
						if (strUrl.equalsIgnoreCase((alAudio.get(iPosition).getStrSLink()))) {
							View view = rclvwSongs
									.getChildAt(iPosition - layoutManager.findFirstVisibleItemPosition());
							if (view != null) {
								RecyclerView.ViewHolder holder = rclvwSongs
										.getChildViewHolder(view);
								// A visible row is rebound at once to show the new progress.
								favouriteRVListAdapter.bindViewHolder((ViewHolder) holder,
										iPosition);
							} else {
								// The anonymous Runnable needs a final copy, because iPosition
								// keeps changing in the loop.
								final int iItemPosition = iPosition;
								rclvwSongs.post(new Runnable() {
									@Override
									public void run() {
										favouriteRVListAdapter.notifyItemChanged(iItemPosition);
									}
								});
							}
							break;
						}
					} catch (Exception excep) {
						excep.printStackTrace();
					}
				}
			}
		}
	}
	
	@Override
	public void onItemPlayPauseClicked(final int pos, String url) {
		// Play is handled as a row click, which resets the player and starts the chosen song; the
		// view argument is unused there.
		onItemClick(null, pos);
		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Favourites Screen",
				"Favourites List Play Clicked",
				"Favourites List Play Clicked - " + title, null);
	}

	@Override
	public void onItemFavouriteClicked(final int pos, String url) {
		// Marking a favourite here only records an analytics event.
		AnalyticsHelper.getInstance(getActivity()).TrackEvent("Favourite", url, url, null);
	}

	@Override
	public void onItemShareClicked(final int pos, String url) {
	}

	@Override
	public void onItemDownloadClicked(final int pos, String url) {
		// Registers again so this download's callbacks reach this fragment even if another
		// listener was set on the activity after onAttach.
		activity.setDownloadListener(this);
		String strTitle = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Favourites Screen",
				"Item Download Button Clicked",
				"Item Download Button Clicked - " + strTitle,
				null);
		activity.startItemDownloading(pos, url);
		// The Handler uses the calling thread's looper (the UI thread for clicks). Refreshing the
		// row after one second lets it show the state the download manager has set by then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				favouriteRVListAdapter.notifyItemChanged(pos);
			}
		}, 1000);
	}

	@Override
	public void onItemCancelClicked(final int pos, String url) {
		String strTitle = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Favourites Screen",
				"Favourites List Cancel Clicked",
				"Favourites List Cancel Clicked - " + strTitle,
				null);

		// The status is read before cancelling, because the toast and the button change apply only
		// if the download was queued, running or incomplete.
		DownloadManager.Status status = BaseAct.downloadManager
				.getStatus(url);
		BaseAct.downloadManager.cancelDownload(url);
		BaseAct.progressMapBase.remove(url);
		if (status == DownloadManager.Status.IN_PROGRESS
				|| status == DownloadManager.Status.INCOMPLETE
				|| status == DownloadManager.Status.IN_QUEUE) {
			Toast toast = Toast.makeText(activity, "Song download cancelled",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if (url.equalsIgnoreCase((BaseAct.strSongURL))) {
				BaseAct.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}
		// Refreshes at once, then refreshes the clicked row again after one second, as
		// onItemDownloadClicked does.
		favouriteRVListAdapter.notifyDataSetChanged();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				favouriteRVListAdapter.notifyItemChanged(pos);
			}
		}, 1000);
	}

	@Override
	public void onItemRingtoneClicked(final int pos, String url) {
		// Uses the file path the download manager holds for this URL.
		String filePath = BaseAct.downloadManager.getFilePath(url);
		String title = alAudio.get(pos).getStrTitle();
		String authorName = alAudio.get(pos).getStrArtist();
		activity.setAsRingTone(filePath, title, authorName);
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Favourites Screen",
				"Favourites List Ringtone Clicked " + title,
				"Favourites List Ringtone Clicked " + title, null);
	}

	@Override
	public void onItemCallertuneClicked(final int pos, String url) {
		ArrayList<CallerTuneCls> alCallerTuneCls = alAudio.get(pos)
				.getAlCallerTuneCls();
		// A null or empty caller-tune list shows a toast instead of the dialog.
		if (alCallerTuneCls != null && alCallerTuneCls.size() > 0) {
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			CallertuneDialogFragment alertdFragment = new CallertuneDialogFragment();
			Bundle fragmentBundle = new Bundle();
			// The dialog reads the title and the parcelable list from these argument keys.
			fragmentBundle.putString("song_title",
					alAudio.get(pos).getStrTitle());
			fragmentBundle.putParcelableArrayList(
					"com.brabelor.musiclib.CALLER_TUNE", alCallerTuneCls);
			alertdFragment.setArguments(fragmentBundle);
			alertdFragment.show(fragmentManager, "CallertuneDialogFragment");
		} else {
			Toast toast = Toast.makeText(activity,
					AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// The analytics event is recorded in both branches.
		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Favourites Screen",
				"Favourites List Callertune Clicked",
				"Favourites List Callertune Clicked - " + title,
				null);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with onStop, which ends the same screen name.
		AnalyticsHelper.getInstance(activity).onStart(
				AppConstants.Google_Analytics_ID,
				"Favourite List");
	}

	@Override
	public void onStop() {
		AnalyticsHelper.getInstance(activity).onStop("Favourite List");
		super.onStop();
	}

	@Override
	public void refreshAdapter() {
		if (this.alAudio != null) {
			// The old list may also be held by BaseAct.alBaseAudio and the old adapter, so
			// clearing it empties them too before the new list replaces it.
			this.alAudio.clear();
		}

		if (databaseHelper_Favourites != null) {
			// A new adapter is built over the reloaded list instead of notifying the old one.
			this.alAudio = databaseHelper_Favourites.getAllSongs();
			favouriteRVListAdapter = new FavouriteRVListAdapter(activity,
					mFavouriteListEnt, alAudio, BaseAct.downloadManager, this,
					this);
			favouriteRVListAdapter.setAdapterListener(this);

			if (rclvwSongs != null) {
				rclvwSongs.setAdapter(favouriteRVListAdapter);
			}

			if (this.alAudio.size() == 0) {
				mUtilities.showToast(AppConstants.FavouritesNotAvailable);
			}
		}

		if (FavouriteListActivity.FAVOURITE_LIST_ID == 1) {
			BaseAct.alBaseAudio = alAudio;
			// Finds the playing song by title, ignoring case, and takes the first match; for
			// titles [A, B, C] and current title "b", iPosition becomes 1. With no match,
			// iPosition keeps its old value.
			for (int i = 0; i < BaseAct.alBaseAudio.size(); i++) {
				if (BaseAct.alBaseAudio.get(i).getStrTitle()
						.equalsIgnoreCase(BaseAct.strSongTitle)) {
					BaseAct.iPosition = i;
					break;
				}
			}
			highlightOnListItem(BaseAct.iPosition);
		}

	}

	@Override
	public void onItemClick(View view, int iPos) {
		// These statics make BaseAct play from this list; setting FAVOURITE_LIST_ID to 1 turns on
		// highlighting and list publishing here.
		BaseAct.strPlayFrom = "FavouriteListFragment";
		BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
		BaseAct.alBaseAudio = alAudio;
		FavouriteListActivity.FAVOURITE_LIST_ID = 1;
		BaseAct.iPosition = iPos;
		BaseAct.strSongTitle = alAudio.get(
				BaseAct.iPosition).getStrTitle();
		activity.txtvwTitle.setText(BaseAct.strSongTitle);
		BaseAct.strSongURL = alAudio.get(BaseAct.iPosition)
				.getStrSLink();

		// the check goes to the network, so it runs off the UI thread
		final AudioCls audioCls = alAudio.get(BaseAct.iPosition);
		// The check does not block playback: the code below continues at once. A missing song is
		// only deleted from the database and announced.
		new Thread(new Runnable() {
			@Override
			public void run() {
				checkSongIfAvailable(audioCls);
			}
		}).start();

		// The shared player is stopped and reset before the new song, and both progress values are
		// set to zero.
		if (BaseAct.mediaPlayer != null) {
			if (BaseAct.mediaPlayer.isPlaying()) {
				BaseAct.mediaPlayer.stop();
			}
			BaseAct.bSongPlaying = false;
			BaseAct.mediaPlayer.reset();
			activity.skBar.setProgress(0);
			activity.skBar.setSecondaryProgress(0);
		}
		activity.removeNotification();
		activity.showPlayer(iPos, alAudio.get(iPos));
		// Playback starts through the play/pause button's own click handler, not a direct call.
		BaseAct.imgvwPlayPause.performClick();
	}
}
