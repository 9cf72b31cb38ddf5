/*
 * Shows a RecyclerView of AudioCls songs and handles their row actions (play, download, cancel,
 * callertune, ringtone), download status and progress, and highlight requests. State is shared
 * through static fields of BaseAct, such as strSongURL, progressMapBase, mediaPlayer and
 * imgvwDownload. initFragment must be called before onCreate; if it is not, onCreateView
 * broadcasts a restart and finishes the activity. layoutManager and songExpRVListAdapter are only
 * created in onCreateView, and the callbacks rely on them.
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
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.SongExpRVListAdapter;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.SongExpListEnt;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.util.ArrayList;

/**
 * Hands itself to the host activity as highlight and download listener, and to the adapter as the
 * receiver of row callbacks.
 */
public class SongExpListFragment extends Fragment implements
		HighlightListener, ItemControlListener,DownloadListener
{
	public static final String TAG = "SongExpListFragment";
	BaseAct activity;

	RecyclerView rclvwSongs;

	LinearLayoutManager layoutManager;
	
	private ArrayList<AudioCls> alAudio;
	
	SongExpRVListAdapter songExpRVListAdapter;
	
	
	/**
	 * Static, so every instance sees the value from the latest initFragment call; onCreate copies
	 * it into mSongExpListEnt.
	 */
	private static SongExpListEnt songExpListEnt;

	/**
	 * Adapter position of the last highlighted row, starting at 0; removeHighlightOnListItems
	 * rebinds this row.
	 */
	private int iLastHighlightPosition = 0;
	
	SongExpListEnt mSongExpListEnt;
	
	public static int lastCollapsePosition=-1;
	public static int lastExpandPosition=-1;
	

	/**
	 * Starts with an empty list, so alAudio is non-null even when the arguments carry no song
	 * list.
	 */
	public SongExpListFragment()
	{
		alAudio = new ArrayList<AudioCls>();
	}

	public static void initFragment(SongExpListEnt songExpListEnt)
	{

		SongExpListFragment.songExpListEnt = songExpListEnt;
	}

	
	/**
	 * Starts playing the song at the given list position through the
	 * player's play/pause button.
	 */
	private void onListItemClicked(int iPosition, int iType)
	{
		
		// Marks this screen and its artist list as the playback source; alBaseAudio holds a
		// reference to the same list object, not a copy.
		BaseAct.strPlayFrom = "SongExpListFragment";
		BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
		BaseAct.alBaseAudio = alAudio;

		// The value 0 matters because highlightOnListItem only records a position when this id is
		// not 1.
		FavouriteListActivity.FAVOURITE_LIST_ID = 0;

		BaseAct.PLAY_SONG_NUMBER = iPosition;
		// Play song from list
		BaseAct.iPosition = iPosition;
		BaseAct.strSongTitle = alAudio.get(BaseAct.iPosition).getStrTitle();
		activity.txtvwTitle.setText(BaseAct.strSongTitle);
		BaseAct.strSongURL = alAudio.get(BaseAct.iPosition).getStrSLink();
		// when Play is clicked from list item
		if (BaseAct.mediaPlayer != null)
		{

			// Any current player is stopped and reset to the idle state, and the seek bar is
			// cleared, so the new URL can be prepared from scratch.
			if (BaseAct.mediaPlayer.isPlaying())
				BaseAct.mediaPlayer.stop();
			BaseAct.bSongPlaying = false;
			activity.isPrepared = false;
			BaseAct.mediaPlayer.reset();
			activity.skBar.setProgress(0);
			activity.skBar.setSecondaryProgress(0);

		}
		activity.removeNotification();
		
		// Playback starts through a simulated click on the shared play/pause button. The static
		// song fields are assigned first, so the click is handled with the new selection.
		BaseAct.imgvwPlayPause.performClick();
		
	}
	
	private void setupViews(View view)
	{
		// Layout resource ids come from the entity. The adapter wraps alAudio, so this must run
		// after the argument list has replaced the constructor's empty list.
		rclvwSongs = (RecyclerView) 
				view.findViewById(mSongExpListEnt.res_id_rclvwSongs);
		
		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rclvwSongs.setLayoutManager(layoutManager);
		rclvwSongs.addItemDecoration(new DividerItemDecoration(
				getActivity(), DividerItemDecoration.VERTICAL_LIST));
		rclvwSongs.setHasFixedSize(true);
		
		songExpRVListAdapter = new SongExpRVListAdapter(activity,mSongExpListEnt,alAudio,BaseAct.downloadManager, this);
		rclvwSongs.setAdapter(songExpRVListAdapter);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host must be a BaseAct; any other activity causes a ClassCastException here.
		this.activity = (BaseAct) activity;
		this.activity.setDownloadListener(this);
		this.activity.setHighlightListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// A non-null static entity overwrites the instance field; when the static is null, the
		// field stays as it was.
		if(songExpListEnt!=null)
			mSongExpListEnt = songExpListEnt;
		if(mSongExpListEnt==null)
			mSongExpListEnt = songExpListEnt;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// A null entity means initFragment was never called. The else branch sends the
		// package-prefixed RESTART_APP broadcast, sets result code 5 and finishes the activity.
		if (mSongExpListEnt != null)
		{
			View viewExpSongScreen = inflater
					.inflate(mSongExpListEnt.res_layout_exp_song_screen,
							container, false);
			// getArguments is used without a null check, so arguments must be set before the view
			// is created.
			if (getArguments().containsKey(
					"com.brabelor.musiclib.SONG_LIST"))
			{
				alAudio = getArguments().getParcelableArrayList(
						"com.brabelor.musiclib.SONG_LIST");
			}
			setupViews(viewExpSongScreen);
			return viewExpSongScreen;
		} else
		{
			Intent restartIntent = new Intent(getActivity()
					.getApplicationContext().getPackageName()
					+ ".RESTART_APP");
			activity.sendBroadcast(restartIntent);
			activity.removeNotification();
			activity.setResult(5);
			activity.finish();
		}
		// This line is only reached on the restart branch; the base Fragment implementation
		// returns no view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
	}
	
	/**
	 * Shows the shared download icon for the playing song only when the status is neither COMPLETE
	 * nor DOWNLOADING. Then the matching visible row is refreshed.
	 */
	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String URL,
			String sFilePath)
	{
		MyLog.d(TAG, "onDownloadStatusChanged status=" + status + "; Url="
				+ URL + "; filePath=" + sFilePath + "");
		
		if (status == Downloader.DownloadStatus.COMPLETE)
		{
			// Finished downloads lose their progress entry, so rows no longer treat them as in
			// progress.
			BaseAct.progressMapBase.remove(URL);

			if (URL.equalsIgnoreCase(BaseAct.strSongURL))
			{
				BaseAct.imgvwDownload.setVisibility(View.INVISIBLE);
			}

		} else if (status == Downloader.DownloadStatus.DOWNLOADING)
		{
			if (URL.equalsIgnoreCase(BaseAct.strSongURL))
			{
				BaseAct.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		} else
			// for other status as file incomplete, in queue etc
			{
			if (URL.equalsIgnoreCase(BaseAct.strSongURL))
			{
				BaseAct.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}

		try
		{
			synchronized (URL)
			{
				int first = layoutManager.findFirstVisibleItemPosition();
				int last = layoutManager.findLastVisibleItemPosition();
				// Only rows on screen are scanned, and the first URL match ends the loop. With
				// nothing visible, both bounds are NO_POSITION (-1), so the single pass at i = -1
				// is skipped by the check below.
				for (int i = first; i <= last; i++)
				{
					if ((i != RecyclerView.NO_POSITION)
							&& URL.equalsIgnoreCase(alAudio.get(i).getStrSLink()))
					{
						MyLog.d(TAG, "onDownloadStatusChanged notifyItemChanged start i=" + i + "; Url=" + URL
								+ ";");

						songExpRVListAdapter.notifyItemChanged(i);

						MyLog.d(TAG, "onDownloadStatusChanged notifyItemChanged finish i=" + i + "; Url=" + URL
								+ ";");

						break;
					}
				}
			}

		} catch (Exception e)
		{
			// On any failure, a full data refresh is posted to the RecyclerView's message queue
			// instead.
			e.printStackTrace();

			MyLog.d(TAG, "onDownloadStatusChanged Exception e=" + e.getMessage());

			rclvwSongs.post(new Runnable()
			{

				@Override
				public void run()
				{

					songExpRVListAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	@Override
	public void onItemCallertuneClicked(int pos, String strActiveSongURL)
	{
		ArrayList<CallerTuneCls> alCallerTuneCls = alAudio.get(pos)
				.getAlCallerTuneCls();
		// With callertunes present, a dialog receives the title and list; otherwise a centred "not
		// available" toast appears. The analytics event is sent in both cases.
		if (alCallerTuneCls != null && alCallerTuneCls.size() > 0)
		{
			FragmentManager fm = activity.getSupportFragmentManager();
			CallertuneDialogFragment callertuneDialogFragment = new CallertuneDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putString("song_title",
					alAudio.get(pos).getStrTitle());
			bundle.putParcelableArrayList("com.brabelor.musiclib.CALLER_TUNE",
					alCallerTuneCls);
			callertuneDialogFragment.setArguments(bundle);
			callertuneDialogFragment.show(fm, "CallertuneDialogFragment");
		} else
		{
			Toast toast = Toast.makeText(activity,
					AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		String strSongName = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Exp Screen",
				"Songs List Callertune Clicked",
				"Songs List Callertune Clicked" + " - " + strSongName,
				null);
	}
	
	@Override
	public void onItemCancelClicked(final int pos, String strActiveSongURL)
	{
		String strSongName = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen",
				"Songs List Cancel Clicked",
				"Songs List Cancel Clicked" + " - " + strSongName,
				null);

		// Status is read before cancelDownload so that the pre-cancel state decides the outcome.
		// The toast appears only if a progress entry existed.
		DownloadManager.Status status = BaseAct.downloadManager.getStatus(strActiveSongURL);
		BaseAct.downloadManager.cancelDownload(strActiveSongURL);
		Integer objProgress = BaseAct.progressMapBase.remove(strActiveSongURL);
		if ((status == DownloadManager.Status.IN_PROGRESS)
				|| (status == DownloadManager.Status.IN_QUEUE)
				|| (status == DownloadManager.Status.INCOMPLETE))
		{
			if (objProgress != null)
			{
				Toast toast = Toast.makeText(activity,
						"Song download cancelled", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			if (strActiveSongURL.equalsIgnoreCase(BaseAct.strSongURL))
			{
				BaseAct.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}
		songExpRVListAdapter.notifyItemChanged(pos);

		// The Handler uses the calling thread's looper. The row is refreshed immediately and again
		// after 1000 ms.
		Handler handlerNotify = new Handler();
		handlerNotify.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				songExpRVListAdapter.notifyItemChanged(pos);

			}
		}, 1000);
	}
	
	@Override
	public void onItemDownloadClicked(final int pos,
			String strActiveSongURL)
	{
		// setDownloadListener
		activity.setDownloadListener(this);
		String strSongName = alAudio.get(pos).getStrTitle();
		AnalyticsHelper
				.getInstance(activity)
				.TrackEvent(
						"Songs Exp Screen",
						"Item Download Button Clicked",
						"Item Download Button Clicked" + " - " + strSongName,
						null);
		// The refresh of the row one second later follows the same pattern as in
		// onItemCancelClicked.
		activity.startItemDownloading(pos, strActiveSongURL);

		Handler handlerNotify = new Handler();
		handlerNotify.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{

				songExpRVListAdapter.notifyItemChanged(pos);

			}
		}, 1000);
	}
	
	@Override
	public void onItemDownloadProgressChanged(String Url, int iProgress)
	{
		MyLog.d(TAG, "onItemDownloadProgressChanged url=" + Url + "; iProgress="
				+ iProgress + "");

		synchronized (Url)
		{
			// The progress is recorded before the visible-row check, so rows bound later also see
			// it.
			BaseAct.progressMapBase.put(Url, iProgress);
			int first = layoutManager.findFirstVisibleItemPosition();
			int last = layoutManager.findLastVisibleItemPosition();
			for (int i = first; i <= last; i++)
			{
				if ((i != RecyclerView.NO_POSITION)
						&& Url.equalsIgnoreCase(alAudio.get(i).getStrSLink()))
				{
					// Child index is the adapter position minus the first visible position. For
					// example, with row 5 first on screen and a match at i = 7, child 2 is rebound
					// directly.
					View view = rclvwSongs.getChildAt(i
							- layoutManager.findFirstVisibleItemPosition());
					if (view != null)
					{
						SongExpRVListAdapter.ViewHolder holder = (SongExpRVListAdapter.ViewHolder) rclvwSongs
								.getChildViewHolder(view);
						songExpRVListAdapter.bindViewHolder(holder, i);
					} else
					{
						// If no child view exists at that index, the refresh is posted through
						// notifyItemChanged instead.
						final int j = i;
						rclvwSongs.post(new Runnable()
						{

							@Override
							public void run()
							{

								songExpRVListAdapter.notifyItemChanged(j);

							}
						});
					}
					break;
				}
			}

		}

	}
	
	/**
	 * Favourite clicks have no effect on this screen.
	 */
	@Override
	public void onItemFavouriteClicked(int position, String strActiveSongURL)
	{

	}
	
	@Override
	public void onItemPlayPauseClicked(int pos, String strActiveSongURL)
	{

		onListItemClicked(pos, 0);
		String strSongName = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Exp Screen",
				"Songs List Play Clicked",
				"Songs List Play Clicked" + " - " + strSongName,
				null);

	}
	
	@Override
	public void onItemRingtoneClicked(int pos, String strActiveSongURL)
	{
		// The ringtone uses the file path the download manager holds for this URL, plus the row's
		// title and artist.
		String filePath = BaseAct.downloadManager.getFilePath(strActiveSongURL);
		String ringtoneName = alAudio.get(pos).getStrTitle();
		String strArtist = alAudio.get(pos).getStrArtist();
		activity.setAsRingTone(filePath, ringtoneName, strArtist);
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen",
				"Songs List Ringtone Clicked", "Songs List Ringtone Clicked",
				null);
	}
	
	@Override
	public void onItemShareClicked(int pos, String strSongTitle)
	{

	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		// The adapter is null when onCreateView took the restart branch, hence the check before
		// rebinding all rows.
		if (songExpRVListAdapter != null)
			songExpRVListAdapter.notifyDataSetChanged();

	}
	
	@Override
	public void onStart()
	{
		super.onStart();

		AnalyticsHelper.getInstance(activity).onStart(
				AppConstants.Google_Analytics_ID, "Song Exp List");
	}
	
	@Override
	public void onStop()
	{
		// The analytics screen stop is reported before the base class stops.
		AnalyticsHelper.getInstance(activity).onStop("Song Exp List");
		super.onStop();
	}
	
	@Override
	public void highlightOnListItem(final int position)
	{
		// The position is stored only when the playing artist matches this list and favourites
		// list 1 is not active. The refresh and scroll happen either way.
		if (BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID
				&& FavouriteListActivity.FAVOURITE_LIST_ID != 1)
		{
			iLastHighlightPosition = position;
		}

		songExpRVListAdapter.notifyDataSetChanged();
		// The scroll is posted to the view's queue, so it runs after this call returns and after
		// the data refresh has been requested.
		rclvwSongs.post(new Runnable()
		{

			@Override
			public void run()
			{
				layoutManager.smoothScrollToPosition(rclvwSongs, new RecyclerView.State(), position);

			}
		});

	}

	@Override
	public void removeHighlightOnListItems()
	{
		// If the last highlight is on screen, only that row is rebound; otherwise every row is
		// refreshed. For example, with position 3 and row 0 first visible, child 3 is used.
		View v = rclvwSongs
				.getChildAt(iLastHighlightPosition - layoutManager.findFirstVisibleItemPosition());
		if (v != null)
		{
			SongExpRVListAdapter.ViewHolder holder = (SongExpRVListAdapter.ViewHolder) rclvwSongs
					.getChildViewHolder(v);
			songExpRVListAdapter.bindViewHolder(holder, iLastHighlightPosition);
		}
		else
			songExpRVListAdapter.notifyDataSetChanged();
	}
}
