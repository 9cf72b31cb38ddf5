/*
 * Shows a song list from the shared static alAudio in a RecyclerView whose layout and view ids
 * come from a SongListEnt handed over statically through initFragment, which must be called before
 * the fragment is created. On attach it registers itself with the host BaseAct as download and
 * highlight listener, and the adapter sends row actions (download, cancel, caller tune, ringtone,
 * share, play) back into it. Download progress and status callbacks update the shared
 * BaseAct.progressMapBase and the player's download icon, then refresh only the visible row whose
 * link matches the URL. A row tap copies this list and the chosen position into BaseAct's static
 * playback state, resets the media player and triggers the play button.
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
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.SongRVListAdapter;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.SongListEnt;
import com.brabelor.musiclib.v2.listener.AdapterListener;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.util.ArrayList;

public class SongListFragment extends Fragment implements HighlightListener,ItemControlListener,AdapterListener,DownloadListener,OnRVItemClickListener{

	public static final String TAG = "SongListFragment";
	/**
	 * Static, so every instance and BaseAct share it; the adapter gets this same reference, and a
	 * row tap assigns it to BaseAct.alBaseAudio.
	 */
	public static ArrayList<AudioCls>alAudio = new ArrayList<AudioCls>();
	RecyclerView rclvwSongs;
	private Utilities mUtilities;
	/**
	 * Adapter position of the currently highlighted row, static so it survives fragment
	 * recreation; read by removeHighlightOnListItems before it is overwritten.
	 */
	public static int iLastHighlightPosition;
	/**
	 * Static handoff set by initFragment and copied into mSongListEnt in onCreate.
	 */
	static SongListEnt songListEnt;
	private SongListEnt mSongListEnt;
	BaseAct activity;
	SongRVListAdapter songRVListAdapter;
	LinearLayoutManager layoutManager;
	public SongListFragment() {
	}

	/**
	 * Must run before onCreate of the next instance; otherwise mSongListEnt stays null and
	 * onCreateView finishes the activity.
	 */
	public static void initFragment(SongListEnt songListEnti) {
		songListEnt = songListEnti;
	}

	private void setupViews(View view){
		
		rclvwSongs = (RecyclerView) view.findViewById(mSongListEnt.res_id_rclvwSongs);
		layoutManager = new LinearLayoutManager(getActivity());                
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rclvwSongs.setHasFixedSize(true);
		rclvwSongs.setLayoutManager(layoutManager);
		
		rclvwSongs.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL_LIST));
		
		// The fragment is passed twice, once for each of the adapter's listener parameters, along
		// with the shared list itself.
		songRVListAdapter = new SongRVListAdapter(activity,mSongListEnt,alAudio,BaseAct.downloadManager,this,this);
		songRVListAdapter.setAdapterListener(this);
		rclvwSongs.setAdapter(songRVListAdapter);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseAct, or this cast throws ClassCastException.
		this.activity = (BaseAct) activity;
		this.activity.setDownloadListener(this);
		this.activity.setHighlightListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach has already run, so activity is set here.
		mUtilities = new Utilities(activity);
		// Both checks copy the static entity; if it is still null, mSongListEnt stays null and
		// onCreateView takes the restart path.
		if(songListEnt!=null){
			mSongListEnt = songListEnt;
		}
		if(mSongListEnt==null){
			mSongListEnt = songListEnt;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(mSongListEnt!=null){
		View view = inflater.inflate(mSongListEnt.res_layout_song_screen, container,false);
		MyLog.d(TAG, "getArguments alAudio = "+alAudio.size());
		setupViews(view);
		BaseAct.hideAdView(true);
		return view;
		}else{
			// Without an entity there is no layout to inflate, so a package-named RESTART_APP
			// broadcast is sent, the notification removed and the activity finished with result
			// code 5.
			Intent i=new Intent(getActivity().getApplicationContext().getPackageName()+".RESTART_APP");
			activity.sendBroadcast(i);
			activity.removeNotification();
			activity.setResult(5);
			activity.finish();
		}
		// Reached only on the restart path; the base Fragment implementation returns no view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String downloadUrl, String strFilePath) {
		MyLog.d(TAG, "onDownloadStatusChanged status="+status+"; Url="+downloadUrl+"; filePath="+strFilePath);
		final String url = downloadUrl;
		// The player's download icon is changed only when the URL is the loaded song: hidden when
		// complete or downloading, shown for any other status so it can be retried.
		if(status==Downloader.DownloadStatus.COMPLETE){
			BaseAct.progressMapBase.remove(downloadUrl);
			if(url.equalsIgnoreCase(BaseAct.strSongURL)){
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		}else if(status!=Downloader.DownloadStatus.DOWNLOADING){
			if(url.equalsIgnoreCase(BaseAct.strSongURL)){
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}else if(status==Downloader.DownloadStatus.DOWNLOADING){
			if(url.equalsIgnoreCase(BaseAct.strSongURL)){
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		}
		try {
			synchronized (url) {
				// Scans only visible positions. With first 3 and last 7 it checks 3 to 7 and
				// notifies the first match; rows off screen pick up the change when next bound.
				for(int i=layoutManager.findFirstVisibleItemPosition();i<=layoutManager.findLastVisibleItemPosition();i++){
					if(i!=RecyclerView.NO_POSITION){
						String downloiadUrl = alAudio.get(i).getStrSLink();
						if(url.equalsIgnoreCase(downloiadUrl)){
							MyLog.d(TAG, "onDownloadStatusChanged notifyItemChanged start i="+i+"; Url="+url+";");
							songRVListAdapter.notifyItemChanged(i);
							MyLog.d(TAG, "onDownloadStatusChanged notifyItemChanged finish i="+i+"; Url="+url+";");
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.d(TAG, "onDownloadStatusChanged Exception e="+e.getMessage());
			// On any failure, such as an index outside a list that has shrunk, the whole list is
			// refreshed on the view's queue.
			rclvwSongs.post(new Runnable() {
				@Override
				public void run() {
					songRVListAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onItemCallertuneClicked(final int pos, String downloadUrl) {
		
		final ArrayList<CallerTuneCls>alCallerTune = alAudio.get(pos).getAlCallerTuneCls();
		// A null or empty caller tune list shows the not available toast instead of the dialog.
		if (alCallerTune != null && alCallerTune.size() > 0) {
			FragmentManager fm = activity.getSupportFragmentManager();
			CallertuneDialogFragment callertuneDialog = new CallertuneDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putString("song_title", alAudio.get(pos).getStrTitle());
			bundle.putParcelableArrayList("com.brabelor.musiclib.CALLER_TUNE", alCallerTune);
			callertuneDialog.setArguments(bundle);
			callertuneDialog.show(fm, "CallertuneDialogFragment");
		} else {
			Toast toast = Toast.makeText(activity,AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// The analytics event is sent whether or not the dialog opened.
		final String strTitle = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen", "Songs List Callertune Clicked", "Songs List Callertune Clicked - "+strTitle,null);
	}

	@Override
	public void onItemCancelClicked(final int pos, String downloadUrl) {
		final String url = downloadUrl;
		final String strTitle = alAudio.get(pos).getStrTitle();
		// remove returns the last reported progress; non-null means progress had been seen, and
		// only then is the cancel toast shown.
		Integer iProgress = BaseAct.progressMapBase.remove(url);
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen", "Songs List Cancel Clicked", "Songs List Cancel Clicked - "+strTitle,null);
		// Status is read before cancelDownload so the check reflects the state the download was
		// in.
		DownloadManager.Status songStatus = activity.downloadManager.getStatus(url);
		activity.downloadManager.cancelDownload(url);
		if(songStatus==DownloadManager.Status.IN_PROGRESS||songStatus==DownloadManager.Status.IN_QUEUE||songStatus==DownloadManager.Status.INCOMPLETE){
			if(iProgress!=null){
				Toast toast = Toast.makeText(activity,"Song download cancelled", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			if(url.equalsIgnoreCase(BaseAct.strSongURL)){
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}
		songRVListAdapter.notifyItemChanged(pos);
		// The row is refreshed at once and again after 1000 ms so it shows the state the download
		// manager settles into.
		new Handler().postDelayed(new Runnable() {
		    @Override
		    public void run() {
		    	songRVListAdapter.notifyItemChanged(pos);
		    }
		}, 1000);
	}

	@Override
	public void onItemDownloadClicked(final int pos, String downloadUrl) {
		// Re-registers so status and progress for this download come back to this fragment even if
		// another listener was set since attach.
		activity.setDownloadListener(this);
		final String strTitle = alAudio.get(pos).getStrTitle();
		 AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen", "Item Download Button Clicked", "Item Download Button Clicked - "+strTitle,null);
		 activity.startItemDownloading(pos, downloadUrl);
		 songRVListAdapter.notifyItemChanged(pos);
		 new Handler().postDelayed(new Runnable() {
			    @Override
			    public void run() {
			    	songRVListAdapter.notifyItemChanged(pos);
			    }
		}, 1000);

	}

	@Override
	public void onItemDownloadProgressChanged(String url, int iProgress) {
		MyLog.d(TAG, "onItemDownloadProgressChanged url="+url+"; iProgress="+iProgress);
		synchronized (url) {
			try {
				// Latest percentage per URL goes into the shared map; COMPLETE status and cancel
				// remove the entry.
				BaseAct.progressMapBase.put(url, iProgress);
				for(int i=layoutManager.findFirstVisibleItemPosition();i<=layoutManager.findLastVisibleItemPosition();i++){
					if(i!=RecyclerView.NO_POSITION){
						String downloiadUrl = alAudio.get(i).getStrSLink();
						if(url.equalsIgnoreCase(downloiadUrl)){
							// Child index is position minus first visible: first visible 4 and
							// match at 6 gives child 2, which is rebound in place; if no child
							// exists a notifyItemChanged is posted.
							View v = rclvwSongs.getChildAt(i-layoutManager.findFirstVisibleItemPosition());
							if(v!=null){
								SongRVListAdapter.ViewHolder vh =(SongRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(v);
								songRVListAdapter.bindViewHolder(vh, i);
							}else{
								final int itemPostion = i;
								rclvwSongs.post(new Runnable() {
									@Override
									public void run() {
										songRVListAdapter.notifyItemChanged(itemPostion);
									}
								});
							}
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}

	@Override
	public void onItemFavouriteClicked(int pos, String songTitleOrEmoticons) {
		// Only records an analytics event; the favourite change is handled elsewhere.
		String strTitle =songTitleOrEmoticons;
		AnalyticsHelper.getInstance(getActivity()).TrackEvent("Favourite", strTitle, strTitle, null);

	}

	@Override
	public void onItemPlayPauseClicked(int pos, String downloadUrl) {
		// Play or pause goes through the same path as a row tap, with no view.
		onItemClick(null, pos);
		final String strTitle = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen", "Songs List Play Clicked - "+strTitle, "Songs List Play Clicked - "+strTitle,null);
		
	}

	@Override
	public void onItemRingtoneClicked(int pos, String downloadUrl) {
	
		// Path of the downloaded file for this URL, passed with the title and artist to set as
		// ringtone.
		String strPath =  activity.downloadManager.getFilePath(downloadUrl);
		final String strTitle = alAudio.get(pos).getStrTitle();
		final String strArtist = alAudio.get(pos).getStrArtist();
		activity.setAsRingTone(strPath,strTitle,strArtist);
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen", "Songs List Ringtone Clicked : "+strTitle, "Songs List Ringtone Clicked : "+strTitle,null);

	}

	@Override
	public void onItemShareClicked(int pos, String downloadUrl) {
		activity.createShareIntent(downloadUrl);
		
		
	}

	@Override
	public void refreshAdapter() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is null until onCreateView has run.
		if(songRVListAdapter!=null){
			songRVListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
        AnalyticsHelper.getInstance(activity).onStart(AppConstants.Google_Analytics_ID, "Song List");
    }
    
	@Override
	public void onStop() {
        // Analytics stop is sent before super.onStop.
        AnalyticsHelper.getInstance(activity).onStop("Song List");
		super.onStop();
	}
	
	@Override
	public void removeHighlightOnListItems() {
		// Rebinds the old highlighted row from its visible child; when it is off screen,
		// notifyItemChanged updates it when next laid out.
		View v = rclvwSongs.getChildAt(iLastHighlightPosition-layoutManager.findFirstVisibleItemPosition());
		if(v!=null){
			SongRVListAdapter.ViewHolder vh =(SongRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(v);
			songRVListAdapter.bindViewHolder(vh, iLastHighlightPosition);
		}else{
			songRVListAdapter.notifyItemChanged(iLastHighlightPosition);
		}
	}
	
	@Override
	public void highlightOnListItem(int iPositionNew) {
		/*
		 * only highlight when the playing list is this list and not the
		 * favourite list
		 */
		if (BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
			// When the position changes, the visible old and new rows are rebound at once; the
			// stored position is then updated and the whole list refreshed.
			if(iPositionNew!=iLastHighlightPosition){
				View v = rclvwSongs.getChildAt(iLastHighlightPosition-layoutManager.findFirstVisibleItemPosition());
				if(v!=null){
					SongRVListAdapter.ViewHolder vh =(SongRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(v);
					songRVListAdapter.bindViewHolder(vh, iLastHighlightPosition);
				}
				View viewNew = rclvwSongs.getChildAt(iPositionNew-layoutManager.findFirstVisibleItemPosition());
					if(viewNew!=null){
					SongRVListAdapter.ViewHolder vh =(SongRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(viewNew);
					songRVListAdapter.bindViewHolder(vh, iPositionNew);
				}
			}
			iLastHighlightPosition = iPositionNew;
			songRVListAdapter.notifyDataSetChanged();
			// Posted so the visibility check runs after layout; if the new row is off screen the
			// list scrolls smoothly to it.
			rclvwSongs.post(new Runnable() {
				@Override
				public void run() {
					if(!activity.checkIfVisible(layoutManager, iLastHighlightPosition)){
						layoutManager.smoothScrollToPosition(rclvwSongs, new RecyclerView.State(), iLastHighlightPosition);
					}
				}
			});
		}

	}

	@Override
	public void onItemClick(View view, int iPosition) {
		// Order matters: the old highlight is cleared using iLastHighlightPosition before any
		// playback state changes.
		activity.setHighlightListener(this);
		removeHighlightOnListItems();
		BaseAct.strPlayFrom = TAG;
		// Setting BASE_ARTIST_ID to this list's id and FAVOURITE_LIST_ID to 0 meets the condition
		// that highlightOnListItem checks before highlighting here.
		BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
		BaseAct.alBaseAudio= alAudio;
		FavouriteListActivity.FAVOURITE_LIST_ID = 0;
		BaseAct.PLAY_SONG_NUMBER = iPosition;
		BaseAct.iPosition = iPosition;
		BaseAct.strSongTitle = alAudio.get(BaseAct.iPosition).getStrTitle();
		activity.txtvwTitle.setText(BaseAct.strSongTitle);
		BaseAct.strSongURL  = alAudio.get(BaseAct.iPosition).getStrSLink();
		// A running player is stopped and reset, and the seek bar cleared, before the new song is
		// shown.
		if(BaseAct.mediaPlayer!=null){
			if(BaseAct.mediaPlayer.isPlaying()){
				BaseAct.mediaPlayer.stop();
			}
			BaseAct.bSongPlaying = false;
			activity.isPrepared = false;
			BaseAct.mediaPlayer.reset();
			activity.skBar.setProgress(0);
			activity.skBar.setSecondaryProgress(0);
		}
		activity.removeNotification();
		activity.showPlayer(iPosition,alAudio.get(iPosition));
		// Offline with the song not fully downloaded, a toast is shown and playback does not
		// start; otherwise the play button click starts it.
		if(!mUtilities.isOnline()&&activity.downloadManager
				.getStatus(BaseAct.strSongURL) != DownloadManager.Status.COMPLETE){
			mUtilities.showToast(AppConstants.NetworkNotAvailable);
			return;
		}
		activity.imgvwPlayPause.performClick();
	}
	
}
