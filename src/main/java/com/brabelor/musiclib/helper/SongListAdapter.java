/*
 * Shows a list of songs as rows, with each row's layout, view ids, colours, drawables and optional
 * controls (play/pause, ringtone, favourite, download) all taken from a SongListEntity. getView
 * inflates a row or reuses a recycled one through a ViewHolder, then SetControlsAsPerSongStatus
 * rebinds every part of it. The download and cancel state comes from DownloadManager.getStatus and
 * the shared SongListAct.progressMapBase map. The title highlight and play icon come from
 * BaseActivity's static player fields, and the favourite icon from DatabaseHelper_Favourites.
 * Download, cancel, play and ringtone taps go to the ItemControlListener given through
 * setItemControlListener, while favourite taps write to the database directly and then call
 * activity.refreshPlayerList.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.entity.SongListEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class SongListAdapter extends BaseAdapter
{
	private final String TAG = "SongListAdapter";
	Context cntxtAdapter;
	ArrayList<AudioCls> alAudio;
	/**
	 * Static, so every instance of this adapter shares one inflater, and each constructor call
	 * replaces it with one taken from its own context.
	 */
	private static LayoutInflater inflater = null;
	SongListEntity songListEntity;
	ArrayList<AudioCls> alFavouriteAudio;
	/**
	 * Every download, cancel, play/pause and ringtone click handler forwards to this listener, so
	 * it has to be set before any of those rows can be tapped.
	 */
	private ItemControlListener controlListener;
	private DownloadManager downloadManager;
	private SongListAct activity;
	DatabaseHelper_Favourites databaseHelper;
	Utilities mUtilities;
	/**
	 * Applied to both text views only while SongListEntity.Typeface_Required is true and
	 * setTypeface has been given a non-null value.
	 */
	private Typeface typeface;
	
	
	/**
	 * Caches the views of an inflated row so they are looked up once. An optional image view stays
	 * null when its SongListEntity flag is off.
	 */
	public class ViewHolder
	{
		public TextView txtvwTitle;
		public TextView txtvwArtist;
		public ProgressBar progBarDownload;
		public ImageView imgvwListPlayPause, imgvwFavouriteIcon,
		imgvwRingtone, imgvwItemDownload, imgvwDownloadCancel;
		public int iPosition;
	}

	Typeface AlbumFont, SongFont;

	/**
	 * The song list is held by reference, so changes the caller makes to it appear once the list
	 * view is refreshed.
	 */
	public SongListAdapter(ArrayList<AudioCls> alAudio, Context context,
			SongListEntity songListEntity, DownloadManager downloadManager, SongListAct activity)
	{
		this.cntxtAdapter = context;
		this.alAudio = alAudio;
		this.songListEntity = songListEntity;
		alFavouriteAudio = new ArrayList<AudioCls>();
		inflater = (LayoutInflater) cntxtAdapter
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.downloadManager = downloadManager;
		mUtilities = new Utilities(context);
		this.activity = activity;
		databaseHelper = new DatabaseHelper_Favourites(cntxtAdapter);
	}
	
	@Override
	public int getCount()
	{
		// A null song list gives an empty list view instead of an exception.
		if (alAudio != null)
		{
			return alAudio.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		return alAudio.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Uses the song's own id as the row id, although hasStableIds reports false.
		return alAudio.get(position).getiId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		MyLog.e(TAG, "getView position = "+position);
		ViewHolder holder = null;
		// A null view means nothing can be recycled. Otherwise the holder stored in the tag is
		// reused, and every field is rebound below.
		if (view == null)
		{
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false applies the parent's layout params
			// without adding the row to it.
			view = inflater.inflate(
					songListEntity.res_layout_song_list_item, parent, false);
			holder.txtvwTitle = (TextView) view
					.findViewById(songListEntity.res_id_txtvwSongTitle);
			holder.txtvwArtist = (TextView) view
					.findViewById(songListEntity.res_id_txtvwSongArtist);
			holder.progBarDownload = (ProgressBar) view
					.findViewById(songListEntity.res_id_progBarDownload);
			holder.imgvwDownloadCancel = (ImageView) view
					.findViewById(songListEntity.res_id_imgvwDownloadCancel);
			
			// Optional views are looked up only when their flag is on, and
			// SetControlsAsPerSongStatus checks the same flags before it touches them.
			if (songListEntity.Item_Play_Pause_Required)
			{
				holder.imgvwListPlayPause = (ImageView) view
						.findViewById(songListEntity.res_id_imgvwListPlayPauseID);
			}
			if (songListEntity.Item_Ringtone_Required)
			{
				holder.imgvwRingtone = (ImageView) view
						.findViewById(songListEntity.res_id_imgvwRingtone);
			}
			if (songListEntity.Favourite_Required)
			{
				holder.imgvwFavouriteIcon = (ImageView) view
						.findViewById(songListEntity.res_id_favourite_icon);
			}
			if (songListEntity.Item_Download_Required)
			{
				holder.imgvwItemDownload = (ImageView) view
						.findViewById(songListEntity.res_id_imgvwItemDownloadID);

			}
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}
		
			// Any exception while binding is printed and swallowed, so the row is still returned,
			// perhaps only partly updated.
			try
			{
				SetControlsAsPerSongStatus(holder, position, view);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		return view;
	}

	private void SetControlsAsPerSongStatus(final ViewHolder holder,
			final int position, final View view)
	{
		// The song link is the key used for the download status, the progress map, the favourites
		// table and the comparison with the player's data source.
		final String url = alAudio.get(position).getStrSLink();
		DownloadManager.Status status = downloadManager.getStatus(url);

		boolean bSongInFavourite = false;

		int iSongId = alAudio.get(position).getiId();

		if (songListEntity.Typeface_Required && typeface!=null)
		{
			holder.txtvwTitle.setTypeface(typeface);
			holder.txtvwArtist.setTypeface(typeface);
		}
		holder.txtvwTitle.setText(alAudio.get(position).getStrTitle());
		String strSongDesc = "";

		// The second line shows either the album or the artist. A null or empty value hides it
		// with GONE, so the title row closes up.
		if (songListEntity.bShowAlbumName)
			strSongDesc = alAudio.get(position).getStrAlbum();
		else
			strSongDesc = alAudio.get(position).getStrArtist();
		holder.txtvwArtist.setText(strSongDesc);
		if (strSongDesc != null && !strSongDesc.equalsIgnoreCase(""))
		{
			holder.txtvwArtist.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.txtvwArtist.setVisibility(View.GONE);
		}
		// Recycled rows may carry a highlight colour, so the normal colour is set first and the
		// playing check further down may override it.
		holder.txtvwTitle.setTextColor(songListEntity.res_color_item_normal);

		// On a newly inflated row getHeight is still 0 before layout, so this only takes effect on
		// rows that have already been measured.
		holder.progBarDownload.setMinimumHeight(view.getHeight());

		// Only COMPLETE counts as downloaded. INCOMPLETE, IN_PROGRESS and any other status all go
		// through the not-downloaded path.
		boolean bDownloaded = status == DownloadManager.Status.COMPLETE;

		if (bDownloaded)
		{
			if (songListEntity.Item_Play_Pause_Required)
				holder.imgvwListPlayPause.setVisibility(View.VISIBLE);
			holder.progBarDownload.setVisibility(View.INVISIBLE);
			holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
		}
		else
		{
			if (songListEntity.Item_Play_Pause_Required)
				holder.imgvwListPlayPause.setVisibility(View.VISIBLE);
			
			// IN_PROGRESS shows the progress bar and the cancel button, and every other status
			// hides them. The progress-map block below can still change this.
			if (status == DownloadManager.Status.IN_PROGRESS)
			{
				holder.progBarDownload.setVisibility(View.VISIBLE);
				holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);

			}
			else
			{
				holder.progBarDownload.setVisibility(View.INVISIBLE);
				holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);

			}
			if (status == DownloadManager.Status.INCOMPLETE)
			{
				holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				holder.progBarDownload.setVisibility(View.INVISIBLE);
			}
		}

		// The download button shows for every song that is not COMPLETE, and INCOMPLETE forces it
		// visible again.
		if (songListEntity.Item_Download_Required)
		{
			if (bDownloaded)
			{
				holder.imgvwItemDownload.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.imgvwItemDownload.setVisibility(View.VISIBLE);
			}

			if (status == DownloadManager.Status.INCOMPLETE)
			{
				holder.imgvwItemDownload.setVisibility(View.VISIBLE);
			}

			// Listeners are attached again on each bind and capture this position and holder, so a
			// recycled row always acts on the song it now shows.
			holder.imgvwItemDownload.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The checks run in order: storage first, then free download slots, then
					// network. When the download list already holds SongListAct.MAX_DOWNLOADS
					// entries, a toast is shown and the button stays visible.
					if (!mUtilities.isSDCardAvailable())
					{
						Toast toast = Toast.makeText(cntxtAdapter,
								AppConstants.SDCardNotAvailable,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
					
					if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS)
					{
						if (mUtilities.isOnline(cntxtAdapter))
						{
							// The button is hidden before the listener is called, so it cannot be
							// tapped again while the download starts.
							holder.imgvwItemDownload
									.setVisibility(View.INVISIBLE);

							controlListener.onItemDownloadClicked(position,
									alAudio.get(position).getStrSLink());

						}
						else
						{
							holder.imgvwItemDownload
									.setVisibility(View.VISIBLE);

							if (mUtilities!=null)
								mUtilities.showDialog(
									AppConstants.NetworkNotAvailable,
									activity);
						}
					}
					else
					{
						Toast toast = Toast
								.makeText(
										cntxtAdapter,
										"We cannot add more than "
												+ SongListAct.MAX_DOWNLOADS
												+ " files for downloading.",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

						holder.imgvwItemDownload.setVisibility(View.VISIBLE);
						
					}
				}
			});

			holder.imgvwDownloadCancel.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The cancel button is hidden at once, and the listener handles stopping the
					// download.
					holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
					controlListener.onItemCancelClicked(position, alAudio.get(position).getStrSLink());
				}
			});
		}

		// For songs that are not downloaded, the progress map overrides the status-based
		// visibility above. A value of 45, for example, shows the bar at 45 together with the
		// cancel button, while 100 or a negative value hides both. Any song link present in the
		// map hides the download button.
		if (bDownloaded != true)
		{
			if (SongListAct.progressMapBase.containsKey(url))
			{
				int iPercentage = SongListAct.progressMapBase.get(url);

				if (iPercentage >= 0 && iPercentage < 100)
				{
					holder.progBarDownload.setVisibility(View.VISIBLE);
					holder.progBarDownload.setProgress(iPercentage);
					holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.progBarDownload.setVisibility(View.INVISIBLE);
					holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				}
				if(songListEntity.Item_Download_Required)
				{
					holder.imgvwItemDownload.setVisibility(View.INVISIBLE);	
				}
				
			}
			else
			{
				// If the song link is missing from the map, the bar and cancel button are hidden
				// even when the status said IN_PROGRESS.
				holder.progBarDownload.setVisibility(View.INVISIBLE);
				holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			}
		}
	
		// The title is highlighted only while the player is playing, this row's position equals
		// BaseActivity.iPosition, LIST_ARTIST_ID equals BASE_ARTIST_ID, and FAVOURITE_LIST_ID is
		// not 1. Otherwise the normal colour set earlier stays.
		if(BaseActivity.mediaPlayer!=null)
		{
			if(BaseActivity.mediaPlayer.isPlaying())
			{
			if(BaseActivity.iPosition == position
					&&
				BaseActivity.LIST_ARTIST_ID == BaseActivity.BASE_ARTIST_ID
				&&
				FavouriteListActivity.FAVOURITE_LIST_ID != 1
				)
			{
				holder.txtvwTitle.setTextColor(songListEntity.res_color_item_highlight);
			}
			else
			{
				holder.txtvwTitle.setTextColor(songListEntity.res_color_item_normal);
			}
			} else if(BaseActivity.bSongPaused)
			{
				
			}
		}
		if(songListEntity.Favourite_Required)
		{
			holder.imgvwFavouriteIcon.setVisibility(View.VISIBLE);
			// The favourites table is queried by song link on every bind, so the icon always
			// reflects the stored state and not a cached one.
			bSongInFavourite = (databaseHelper.getSong(alAudio.get(position).getStrSLink()) != null) ? true
								: false;
			
			
			if(bSongInFavourite)
			{
				holder.imgvwFavouriteIcon.setImageResource(songListEntity.res_drawable_favourite_selected);
			}
			else
			{
				holder.imgvwFavouriteIcon.setImageResource(songListEntity.res_drawable_favourite_normal);	
			}
			
			holder.imgvwFavouriteIcon.setOnClickListener(new View.OnClickListener()
			{	
				@Override
				public void onClick(View v)
				{
					AudioCls song = alAudio.get(position);
					// Looks the song up again on each click instead of reusing the bind-time
					// value, so the toggle follows any change made since the row was bound.
					boolean bSongInFavourite = (databaseHelper.getSong(song.getStrSLink()) != null) ? true
							: false;
					if(bSongInFavourite)
					{
						//Delete
						if(databaseHelper.deleteSong(song))
						{
							
							holder.imgvwFavouriteIcon.setImageResource(songListEntity.res_drawable_favourite_normal);

							Toast toast = Toast.makeText(cntxtAdapter, "Song Removed from Favourites", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							
							// The list is refreshed only after a successful delete. A failed
							// delete shows a toast and leaves the icon as it was.
							activity.refreshPlayerList();
						}
						else
						{
							Toast toast = Toast.makeText(cntxtAdapter, "Unable to remove Song from Favourites", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
					else
					{
						//Add
						if(databaseHelper.addSong(song))
						{
							Toast toast = Toast.makeText(cntxtAdapter, "Song Added to Favourites", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							
							holder.imgvwFavouriteIcon.setImageResource(songListEntity.res_drawable_favourite_selected);
							// The same applies when adding: the icon switches to selected and the
							// list refreshes only if addSong succeeded.
							activity.refreshPlayerList();
						}
						else
						{
							Toast toast = Toast.makeText(cntxtAdapter, "Unable to add Song to Favourites", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				
				}
			});	
		}
		
		
		if(songListEntity.Item_Play_Pause_Required)
		{
			holder.imgvwListPlayPause.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Passes the captured song link so the listener can tell which song to start
					// or pause.
					controlListener.onItemPlayPauseClicked(position, url);
				}
			});
			
			// The pause icon shows only when the player is playing and its data source matches
			// this song link, ignoring case. If mediaPlayer is null the icon is left as the
			// recycled row had it.
			if(BaseActivity.mediaPlayer!=null)
			{
		if(BaseActivity.mediaPlayer.isPlaying()
				&& url.equalsIgnoreCase(BaseActivity.mediaPlayer.getStrDataSoure()))
		{
			holder.imgvwListPlayPause.setImageResource(songListEntity.res_drawable_list_pause);
		}
		else
		holder.imgvwListPlayPause.setImageResource(songListEntity.res_drawable_list_play); 
			}
		}
		
		
		// The ringtone button is visible only for downloaded songs, but its click listener is
		// attached either way.
		if(songListEntity.Item_Ringtone_Required)
		{
			if(bDownloaded)
			{
				holder.imgvwRingtone.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.imgvwRingtone.setVisibility(View.INVISIBLE);
			}
			
			holder.imgvwRingtone.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					controlListener.onItemRingtoneClicked(position, url);
				}
			});
		}
		
		
		
		
	}
	
	

	/**
	 * The listener is read when a click happens, not when a row is bound, so setting it later
	 * still reaches rows that are already bound.
	 */
	public void setItemControlListener(ItemControlListener itemControlListener)
	{
		controlListener = itemControlListener;
	}

	public void setTypeface(Typeface typeface)
	{
		this.typeface = typeface;
	}
	
	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}

	@Override
	public int getItemViewType(int arg0)
	{
		return 0;
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isEmpty()
	{
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return !songListEntity.Item_Play_Pause_Required;
	}
	
	
}
