/*
 * Binds a list of AudioCls songs to list rows, showing each song's title, its album or artist, its
 * download state, its favourite state and its play and ringtone buttons. The SongListPagerEntity
 * passed in supplies the layout, view ids, colours, drawables and feature flags, so one adapter
 * serves differently configured lists. Download state comes from the shared
 * BaseActivity.downloadManager and progress percentages from SongListPagerAct.progressMapBase.
 * Favourites are read and toggled in DatabaseHelper_Favourites. Download, cancel, play and
 * ringtone taps go to the PagerItemControlListener, which must be set before any row is tapped
 * because the handlers call it without a check.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.SongListPagerAct;
import com.brabelor.musiclib.entity.SongListPagerEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class SongPagerListItemsAdapter extends BaseAdapter {

	/**
	 * Gets the tapped row's position together with the whole song list on every forwarded click.
	 * It stays null until setPagerItemControlListener is called.
	 */
	private PagerItemControlListener controlListener;
	public final String TAG = "SongPagerListItemsAdapter";
	SongListPagerAct activity;
	LayoutInflater inflater;
	/**
	 * Only read by the log line in getView; setPagerPosition sets it.
	 */
	int iPagerPosition;
	/**
	 * Supplies the layout and view ids, the highlight colours, the drawables and the flags that
	 * switch the ringtone, favourite and play-pause features on or off.
	 */
	SongListPagerEntity songListPagerEntity;
	ArrayList<AudioCls> alAudioCls;

	Utilities mUtilities;
	DatabaseHelper_Favourites databaseHelper_Favourites;

	/**
	 * The caller's list is kept by reference, so changes made to it appear here after the adapter
	 * is told the data changed.
	 */
	public SongPagerListItemsAdapter(SongListPagerAct activity,
			ArrayList<AudioCls> alAudioCls,
			SongListPagerEntity songListPagerEntity) {
		this.activity = activity;
		this.alAudioCls = alAudioCls;
		this.songListPagerEntity=songListPagerEntity;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.mUtilities = new Utilities(activity);
		this.databaseHelper_Favourites = new DatabaseHelper_Favourites(activity);
	}
	/**
	 * Caches the views found once per inflated row. imgvwSongRingtone stays null when
	 * Item_Ringtone_Required is false, so each use of it checks that same flag.
	 */
	public class ViewHolder {
		public TextView txtvwSongTitle;
		public TextView txtvwSongArtist;
		public ProgressBar progBarDownload;
		public ImageView imgvwSongPlay;
		public ImageView imgvwSongRingtone;
		public ImageView imgvwSongFavourite;
		public ImageView imgvwSongDownload;
		public ImageView imgvwSongCancel;
	}
	@Override
	public int getCount() {
		return alAudioCls.size();
	}
	@Override
	public Object getItem(int index) {
		return alAudioCls.get(index);
	}
	@Override
	public long getItemId(int index) {
		// Returns the song's own id instead of the row position.
		return alAudioCls.get(index).getiId();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MyLog.e(TAG, "getView pager = "+iPagerPosition + ";  position = "+position);
		ViewHolder holder;
		View v;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// views are looked up once.
		if (convertView == null) {
			MyLog.e(TAG, "getView with settag holder position = "+position);
			holder = new ViewHolder();
			v = inflater.inflate(songListPagerEntity.res_layout_songs_pager_list_item, parent, false);
			holder.txtvwSongTitle = (TextView) v
					.findViewById(songListPagerEntity.res_id_txtvwSongTitle);
			holder.txtvwSongArtist = (TextView) v
					.findViewById(songListPagerEntity.res_id_txtvwSongArtist);
			holder.progBarDownload = (ProgressBar) v
					.findViewById(songListPagerEntity.res_id_progBarDownload);
			holder.imgvwSongPlay = (ImageView) v
					.findViewById(songListPagerEntity.res_id_imgvwSongPlay);
			if(songListPagerEntity.Item_Ringtone_Required)
			{
				holder.imgvwSongRingtone=(ImageView)v.findViewById(songListPagerEntity.res_id_imgvwSongRingtone);
			}
			holder.imgvwSongFavourite=(ImageView)v.findViewById(songListPagerEntity.res_id_imgvwSongFavourite);
			holder.imgvwSongDownload=(ImageView)v.findViewById(songListPagerEntity.res_id_imgvwSongDownload);
			holder.imgvwSongCancel=(ImageView)v.findViewById(songListPagerEntity.res_id_imgvwSongCancel);
			// Storing the holder on the view lets recycled rows skip the findViewById lookups.
			v.setTag(holder);
		} else {
			MyLog.e(TAG, "getView with gettag holder position = "+position);
			holder = (ViewHolder) convertView.getTag();
			v = convertView;
		}
		// A newly inflated view reports a height of 0 until it has been laid out, so this minimum
		// only takes effect on rows that have already been laid out.
		holder.progBarDownload.setMinimumHeight(v.getHeight());
		// Every state is applied again on each bind, because a recycled row still shows whatever
		// the previous song set.
		setItemStatus(holder, position);
		return v;
	}

	@Override
	public boolean isEnabled(int position) {

		// When the play-pause feature is on, whole-row taps are disabled and interaction goes
		// through the row's buttons.
		if(songListPagerEntity.Item_Play_Pause_Required)
		{
			return false;
		}
		return true;
	}
	private void setItemStatus(final ViewHolder holder, final int position) {
		// The source link is the key used for the download status, the progress map and the
		// favourites lookup.
		String strSLink = alAudioCls.get(position).getStrSLink();
		Status currentStatus = BaseActivity.downloadManager.getStatus(strSLink);

		holder.txtvwSongTitle.setText(alAudioCls.get(position).getStrTitle());
		String data;
		if(songListPagerEntity.bShowAlbumName)
		{
			data=alAudioCls.get(position).getStrAlbum();
		}
		else
		{
			data=alAudioCls.get(position).getStrArtist();
		}
		holder.txtvwSongArtist.setText(data);
		// An empty or null subtitle is hidden with GONE, so it takes no space in the row.
		if(data==null || data.equalsIgnoreCase(""))
		{
			holder.txtvwSongArtist.setVisibility(View.GONE);
		}
		else
		{
			holder.txtvwSongArtist.setVisibility(View.VISIBLE);
		}
		
		boolean bIsDownloaded = (currentStatus == Status.COMPLETE);

		if (bIsDownloaded) {
			holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
			holder.progBarDownload.setVisibility(View.INVISIBLE);
			holder.imgvwSongCancel.setVisibility(View.INVISIBLE);
			if(songListPagerEntity.Item_Ringtone_Required)
			{
				holder.imgvwSongRingtone.setVisibility(View.VISIBLE);
			}
		} else {
			if(songListPagerEntity.Item_Ringtone_Required)
			{
				holder.imgvwSongRingtone.setVisibility(View.INVISIBLE);
			}
			// Statuses other than IN_PROGRESS and INCOMPLETE leave these three views as they are
			// at this step.
			if (currentStatus == Status.IN_PROGRESS) {
				holder.progBarDownload.setVisibility(View.VISIBLE);
				holder.imgvwSongCancel.setVisibility(View.VISIBLE);
				holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
			}
			if (currentStatus == Status.INCOMPLETE) {
				holder.imgvwSongCancel.setVisibility(View.INVISIBLE);
				holder.progBarDownload.setVisibility(View.INVISIBLE);
				holder.imgvwSongDownload.setVisibility(View.VISIBLE);
			}
		}

		// The checks run in order: storage, then the queue limit, then the network. Only when all
		// three pass is the button hidden and the download handed to the listener. For example, a
		// tap while the download list already holds MAX_DOWNLOADS entries only shows the limit
		// toast.
		holder.imgvwSongDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!mUtilities.isSDCardAvailable()) {
					Toast tstMsg = Toast.makeText(activity,
							AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
					tstMsg.setGravity(Gravity.CENTER, 0, 0);
					tstMsg.show();
					return;
				}
				if (BaseActivity.downloadManager.getDownloadList().size() >= SongListAct.MAX_DOWNLOADS) {
					Toast tstMsg = Toast.makeText(
							activity,
							"We cannot add more than "
									+ SongListAct.MAX_DOWNLOADS
									+ " files for downloading.",
							Toast.LENGTH_SHORT);
					tstMsg.setGravity(Gravity.CENTER, 0, 0);
					tstMsg.show();
					holder.imgvwSongDownload.setVisibility(View.VISIBLE);
					return;
				}
				if (!mUtilities.isOnline(activity)) {
					holder.imgvwSongDownload.setVisibility(View.VISIBLE);
					if(mUtilities!=null)
					{
						mUtilities.showDialog(AppConstants.NetworkNotAvailable, activity);
					}
					
					return;
				}
				holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
				controlListener.onPagerItemDownloadClicked(position, alAudioCls);
			}
		});

		// Hides the cancel button right away, then lets the listener cancel the download.
		holder.imgvwSongCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.imgvwSongCancel.setVisibility(View.INVISIBLE);
				controlListener.onPagerItemCancelClicked(position, alAudioCls);
			}
		});

		// For songs that are not downloaded, the progress map overrides the visibilities set
		// above. A value of 42 shows the bar at 42 together with the cancel button. A value of
		// 100, a negative value or a missing entry hides both, so an IN_PROGRESS song that has no
		// map entry also ends up hidden.
		if (!bIsDownloaded) {
			if (SongListPagerAct.progressMapBase.containsKey(strSLink)) {
				int iPercent = SongListPagerAct.progressMapBase.get(strSLink);
				if (iPercent >= 0 && iPercent < 100) {
					holder.progBarDownload.setVisibility(View.VISIBLE);
					holder.progBarDownload.setProgress(iPercent);
					holder.imgvwSongCancel.setVisibility(View.VISIBLE);
				} else {
					holder.progBarDownload.setVisibility(View.INVISIBLE);
					holder.imgvwSongCancel.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.progBarDownload.setVisibility(View.INVISIBLE);
				holder.imgvwSongCancel.setVisibility(View.INVISIBLE);
			}

		}

		if (BaseActivity.mediaPlayer != null) {
			if (BaseActivity.mediaPlayer.isPlaying() ) {
				// The title is highlighted only when all of these hold: the playing index equals
				// this position, both artist ids match, FAVOURITE_LIST_ID is not 1, and the
				// playing title equals this song's title, ignoring case. While nothing is playing,
				// the text colour is not set.
				if (BaseActivity.iPosition == position && BaseActivity.LIST_ARTIST_ID==BaseActivity.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1 && BaseActivity.strTitle.equalsIgnoreCase(alAudioCls.get(position).getStrTitle())) {
					holder.txtvwSongTitle.setTextColor(songListPagerEntity.res_color_item_highlight);
				} else {
					holder.txtvwSongTitle.setTextColor(songListPagerEntity.res_color_item_normal);
				}
			}
		}
		
		if(songListPagerEntity.Favourite_Required)
		{
			holder.imgvwSongFavourite.setVisibility(View.VISIBLE);
			// The heart icon reflects whether the database holds a song under this link.
			if (databaseHelper_Favourites.getSong(alAudioCls.get(position).getStrSLink()) != null) {
				holder.imgvwSongFavourite.setImageResource(songListPagerEntity.res_drawable_favourite_selected);
			} else {
				holder.imgvwSongFavourite.setImageResource(songListPagerEntity.res_drawable_favourite_normal);
			}
			holder.imgvwSongFavourite.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				    // The song is read and looked up again when the tap happens, so the toggle
				    // follows the database rather than the icon shown. The icon changes only when
				    // the delete or add succeeds.
				    AudioCls currentSong = alAudioCls.get(position);  

					if (databaseHelper_Favourites.getSong(currentSong.getStrSLink()) != null) {
						boolean bDeleted = databaseHelper_Favourites.deleteSong(currentSong);
						if(bDeleted)
						{
							Toast tstMsg = Toast.makeText(activity, "Song Removed from Favourites", Toast.LENGTH_SHORT);
							tstMsg.setGravity(Gravity.CENTER, 0, 0);
							tstMsg.show();
							holder.imgvwSongFavourite.setImageResource(songListPagerEntity.res_drawable_favourite_normal);
						}
						else
						{
							Toast tstMsg = Toast.makeText(activity, "Unable to remove Song from Favourites", Toast.LENGTH_SHORT);
							tstMsg.setGravity(Gravity.CENTER, 0, 0);
							tstMsg.show();
						}
					} else {
						boolean bAdded = databaseHelper_Favourites.addSong(currentSong);
						if(bAdded)
						{
							Toast tstMsg = Toast.makeText(activity, "Song Added to Favourites", Toast.LENGTH_SHORT);
							tstMsg.setGravity(Gravity.CENTER, 0, 0);
							tstMsg.show();
							holder.imgvwSongFavourite.setImageResource(songListPagerEntity.res_drawable_favourite_selected);
						}
						else
						{
							Toast tstMsg = Toast.makeText(activity, "Unable to add Song to Favourites", Toast.LENGTH_SHORT);
							tstMsg.setGravity(Gravity.CENTER, 0, 0);
							tstMsg.show();
						}
					}
				}
			});
		}

		holder.imgvwSongPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			   	 controlListener.onPagerItemPlayPauseClicked(position, alAudioCls);
			}
		});
		// The list item always shows the play icon
		if (BaseActivity.mediaPlayer != null) {
			// The play drawable is applied only while a media player exists.
			holder.imgvwSongPlay.setImageResource(songListPagerEntity.res_drawable_list_play);
		}
		if(songListPagerEntity.Item_Ringtone_Required)
		{
			// Shows the ringtone button for downloaded songs only, matching the visibility set
			// earlier in the download-state block.
			if (bIsDownloaded) {
				holder.imgvwSongRingtone.setVisibility(View.VISIBLE);
			} else {
				holder.imgvwSongRingtone.setVisibility(View.INVISIBLE);
			}
			holder.imgvwSongRingtone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					controlListener.onPagerItemRingtoneClicked(position, alAudioCls);
				}
			});
		}
	}
	/**
	 * Must be called before any row is tapped, because all four forwarded clicks use this
	 * listener.
	 */
	public void setPagerItemControlListener(PagerItemControlListener listener)
	{
		this.controlListener=listener;
	}
	/**
	 * The value is used only in getView's log output.
	 */
	public void setPagerPosition(int iPagerPosition) {
		this.iPagerPosition=iPagerPosition;
	}
	
}
