/*
 * Binds a list of AudioCls songs to favourite-list rows. The row layout, view ids, colours,
 * drawables and which optional controls exist all come from a FavouriteListEntity. getView
 * inflates or recycles a row and caches its child views in a ViewHolder.
 * SetControlsAsPerSongStatus then sets each row from three sources: the DownloadManager status of
 * the song's link, the static progress map in FavouriteListActivity, and the static player state
 * in BaseActivity. Download, cancel, play/pause and ringtone clicks go to the ItemControlListener.
 * Favourite clicks toggle the song in DatabaseHelper_Favourites directly.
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
import com.brabelor.musiclib.entity.FavouriteListEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class FavouriteListAdapter extends BaseAdapter
{

	/**
	 * Static, so all adapter instances share it, and each constructor replaces it with an inflater
	 * from its own context.
	 */
	private static LayoutInflater inflater = null;

	FavouriteListEntity favouriteListEntity;
	private ItemControlListener controlListener;
	public ArrayList<ImageView> alDownloadButtons;

	ArrayList<AudioCls> alAudio;
	Typeface SongFont, AlbumFont;
	Context cntxtAdapter;
	Utilities mUtilities;
	private DownloadManager downloadManager;
	private Typeface typeface;
	private FavouriteListActivity activity;
	/**
	 * Queried on every bind to pick the favourite icon, and updated when the icon is clicked.
	 */
	private DatabaseHelper_Favourites databaseHelper;

	public FavouriteListAdapter(ArrayList<AudioCls> alAudio, Context cntxtAdapter, FavouriteListEntity favouriteListEntity,
								DownloadManager downloadManager, FavouriteListActivity activity)
	{
		this.cntxtAdapter = cntxtAdapter;
		this.alAudio = alAudio;
		this.favouriteListEntity = favouriteListEntity;
		alDownloadButtons = new ArrayList<ImageView>();
		inflater = (LayoutInflater) this.cntxtAdapter.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.downloadManager = downloadManager;
		mUtilities = new Utilities(cntxtAdapter);
		this.activity = activity;
		databaseHelper = new DatabaseHelper_Favourites(cntxtAdapter);
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}

	@Override
	public int getCount()
	{
		// A null list yields zero rows. getItem, getItemId and binding index alAudio directly and
		// assume it is non-null.
		int iNoOfItems = 0;
		if (alAudio != null)
		{
			iNoOfItems = alAudio.size();
		}

		return iNoOfItems;
	}

	@Override
	public Object getItem(int position)
	{
		return alAudio.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The song's iId is used as the row id, but hasStableIds returns false, so the list does
		// not depend on it staying fixed.
		return alAudio.get(position).getiId();
	}

	@Override
	public int getItemViewType(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		ViewHolder viewHolder;
		View v = convertView;

		// A null convertView means no recycled row is available. The row is inflated with the
		// parent for layout params, and attachToRoot is false because the ListView adds it itself.
		if (v == null)
		{
			viewHolder = new ViewHolder();

			v = inflater.inflate(favouriteListEntity.res_layout_favourite_list_item, parent, false);

			viewHolder.txtvwTitle = (TextView) v.findViewById(favouriteListEntity.res_id_txtvwSongTitle);
			viewHolder.txtvwArtist = (TextView) v.findViewById(favouriteListEntity.res_id_txtvwSongArtist);

			viewHolder.progBarDownload = (ProgressBar) v.findViewById(favouriteListEntity.res_id_progBarDownload);
			viewHolder.imgvwDownloadCancel = (ImageView) v.findViewById(favouriteListEntity.res_id_imgvwDownloadCancel);
			// Optional views are looked up only when their flag is set, otherwise their holder
			// field stays null. The binding code checks the same flags before touching them.
			if (favouriteListEntity.Item_Play_Pause_Required)
			{
				viewHolder.imgvwListPlayPause = (ImageView) v.findViewById(favouriteListEntity.res_id_imgvw_listplaypause);
			}

			if (favouriteListEntity.Item_Ringtone_Required)
			{
				viewHolder.imgvwRingtone = (ImageView) v.findViewById(favouriteListEntity.res_id_imgvwRingtone);
			}

			if (favouriteListEntity.Favourite_Required)
			{
				viewHolder.imgvwFavouriteIcon = (ImageView) v.findViewById(favouriteListEntity.res_id_favourite_icon);
			}
			if (favouriteListEntity.Item_Download_Required)
			{
				viewHolder.imgvwItemDownload = (ImageView) v.findViewById(favouriteListEntity.res_id_imgvwItemDownloadID);
			}

			v.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) v.getTag();
		}

		// If binding throws, the stack trace is printed and the partly bound row is still
		// returned, so the list keeps drawing.
		try
		{
			SetControlsAsPerSongStatus(viewHolder, position, v);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return v;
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
		// No row is enabled as a whole, so the ListView's own item selection does not apply. All
		// interaction goes through the listeners attached to child views.
		return false;
	}

	/**
	 * Rows are recycled, so every bind resets visibility, colour, icons and listeners. Without
	 * this, a reused row would keep the previous song's progress bar or highlight.
	 */
	private void SetControlsAsPerSongStatus(final ViewHolder holder, final int position, View v)
	{
		String url = alAudio.get(position).getStrSLink();
		String strTitle = alAudio.get(position).getStrTitle();
		DownloadManager.Status status = downloadManager.getStatus(url);
		int id = alAudio.get(position).getiId();
		
	

		if (typeface != null)
		{
			holder.txtvwTitle.setTypeface(typeface);
			holder.txtvwArtist.setTypeface(typeface);
		}
		
		holder.txtvwTitle.setText(alAudio.get(position).getStrTitle());
		String strAlbum = "";
		// The subtitle shows the album when bShowAlbumName is set and the artist otherwise. If it
		// is null or empty, the line is GONE rather than INVISIBLE, so it takes no space.
		if (favouriteListEntity.bShowAlbumName)
		{
			strAlbum = alAudio.get(position).getStrAlbum();
		}
		else
		{
			strAlbum = alAudio.get(position).getStrArtist();
		}
		holder.txtvwArtist.setText(strAlbum);

		// Reset to the normal colour first, because a recycled row may still carry the highlight
		// from a song played earlier.
		holder.txtvwTitle.setTextColor(favouriteListEntity.res_color_item_normal);

		if (strAlbum != null && !strAlbum.equals(""))
		{
			holder.txtvwArtist.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.txtvwArtist.setVisibility(View.GONE);
		}

		boolean isSongDownloaded = false;
		// On a freshly inflated row that has not been laid out yet, getHeight is 0, so this sets
		// no real minimum.
		holder.progBarDownload.setMinimumHeight(v.getHeight());

		if (status == DownloadManager.Status.COMPLETE)
		{
			isSongDownloaded = true;
		}
		// Status decides the first visibility pass. COMPLETE hides the progress bar and cancel
		// button, IN_PROGRESS shows both, and INCOMPLETE or any other status hides both.
		if (isSongDownloaded)
		{
			if (favouriteListEntity.Item_Play_Pause_Required)
			{
				holder.imgvwListPlayPause.setVisibility(View.VISIBLE);
			}
			holder.progBarDownload.setVisibility(View.INVISIBLE);
			holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
		}
		else
		{
			if (favouriteListEntity.Item_Play_Pause_Required)
			{
				holder.imgvwListPlayPause.setVisibility(View.VISIBLE);
			}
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

		if (favouriteListEntity.Item_Download_Required)
		{
			if (isSongDownloaded == true)
			{
				holder.imgvwItemDownload.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.imgvwItemDownload.setVisibility(View.VISIBLE);
			}

			// Checks run in order: SD card, then the queue size against MAX_DOWNLOADS, then
			// connectivity. Only when all three pass is the button hidden and the position and
			// link handed to the listener. A queue already holding MAX_DOWNLOADS entries gets a
			// toast and leaves the button visible.
			holder.imgvwItemDownload.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mUtilities.isSDCardAvailable() == false)
					{
						Toast toast = Toast.makeText(cntxtAdapter, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					else if(downloadManager.getDownloadList().size()<FavouriteListActivity.MAX_DOWNLOADS)
					{
						if (mUtilities.isOnline(cntxtAdapter) == true)
						{
							holder.imgvwItemDownload.setVisibility(View.INVISIBLE);
							controlListener.onItemDownloadClicked(position, alAudio.get(position).getStrSLink());
						}
						else
						{
							holder.imgvwItemDownload.setVisibility(View.VISIBLE);
							if (mUtilities!=null) {
								mUtilities.showDialog(AppConstants.NetworkNotAvailable, activity);
							}
						}
					}else
					{
						Toast.makeText(cntxtAdapter, "We can not add more than "+FavouriteListActivity.MAX_DOWNLOADS+" files for downloading.", Toast.LENGTH_SHORT).show();

						holder.imgvwItemDownload.setVisibility(View.VISIBLE);
					}
				}
			});

			// The cancel listener is attached only when the download control is enabled. The click
			// hides the button at once and forwards the position and link.
			holder.imgvwDownloadCancel.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
					controlListener.onItemCancelClicked(position, alAudio.get(position).getStrSLink());

				}
			});

		}

		// For songs not yet downloaded, a progress map entry overrides the status-based pass. A
		// value from 0 to 99 shows the bar at that value plus the cancel button, while 100 or a
		// negative value hides both. For example, 42 fills the bar to 42 and 100 hides it. Any
		// entry at all hides the download button.
		if (!(isSongDownloaded))
		{
			if (FavouriteListActivity.progressMapBase.containsKey(url))
			{
				int progressValue = FavouriteListActivity.progressMapBase.get(url);
				if (progressValue >= 0 && progressValue < 100)
				{
					holder.progBarDownload.setVisibility(View.VISIBLE);
					holder.progBarDownload.setProgress(progressValue);
					holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.progBarDownload.setVisibility(View.INVISIBLE);
					holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);

				}

				if (favouriteListEntity.Item_Download_Required)
				{
					holder.imgvwItemDownload.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				holder.progBarDownload.setVisibility(View.INVISIBLE);
				holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			}
		}

		// A title is highlighted only if four things hold: the player is playing, its position
		// equals this row, FAVOURITE_LIST_ID is 1, and the titles match ignoring case. Rows at
		// other positions are set back to normal.
		if (BaseActivity.mediaPlayer != null)
		{
			if (BaseActivity.mediaPlayer.isPlaying())
			{
				if (BaseActivity.iPosition == position)
				{
					if (FavouriteListActivity.FAVOURITE_LIST_ID == 1)
					{
						if(BaseActivity.strTitle.equalsIgnoreCase(strTitle)){
							holder.txtvwTitle.setTextColor(favouriteListEntity.res_color_item_highlight);
						}
					}

				}
				else
				{
					holder.txtvwTitle.setTextColor(favouriteListEntity.res_color_item_normal);
				}

			}
			else
			{
				if (BaseActivity.bSongPaused)
				{

				}
			}
		}

		if (favouriteListEntity.Favourite_Required)
		{
			holder.imgvwFavouriteIcon.setVisibility(View.VISIBLE);
			// The icon is selected when the database returns a song for this link, and normal
			// otherwise.
			if (databaseHelper.getSong(alAudio.get(position).getStrSLink()) != null)
				holder.imgvwFavouriteIcon
						.setImageResource(favouriteListEntity.res_drawable_favourite_selected);
			else
				holder.imgvwFavouriteIcon
						.setImageResource(favouriteListEntity.res_drawable_favourite_normal);

			holder.imgvwFavouriteIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If the song is stored, it is removed and the activity refreshes the adapter,
					// so the row can leave the favourites list. If not, it is added and only the
					// icon changes. A failed database call shows a toast and keeps the icon as it
					// was.
					AudioCls obj = alAudio.get(position);

					if (databaseHelper.getSong(obj.getStrSLink()) != null) {
						if (databaseHelper.deleteSong(obj)) {
							holder.imgvwFavouriteIcon
									.setImageResource(favouriteListEntity.res_drawable_favourite_normal);
							Toast.makeText(cntxtAdapter,
									"Song Removed from Favourites",
									Toast.LENGTH_SHORT).show();
							activity.refreshAdapter();
						} else
							Toast.makeText(cntxtAdapter,
									"Unable to remove Song from Favourites",
									Toast.LENGTH_SHORT).show();
					} else {
						if (databaseHelper.addSong(obj)) {
							Toast.makeText(cntxtAdapter,
									"Song Added to Favourites",
									Toast.LENGTH_SHORT).show();
							holder.imgvwFavouriteIcon
									.setImageResource(favouriteListEntity.res_drawable_favourite_selected);

						} else
							Toast.makeText(cntxtAdapter,
									"Unable to add Song to Favourites",
									Toast.LENGTH_SHORT).show();
					}
				}
			});

		}

		if (favouriteListEntity.Item_Play_Pause_Required)
		{
			// The url captured at bind time is forwarded, so the click refers to the song bound to
			// the row at that moment.
			holder.imgvwListPlayPause.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					controlListener.onItemPlayPauseClicked(position, url);
				}
			});

			if (BaseActivity.mediaPlayer != null)
			{
				if (BaseActivity.mediaPlayer.isPlaying())
				{
					if (url.equalsIgnoreCase(BaseActivity.mediaPlayer.getStrDataSoure()))
					{
						
					}
				}
				// With a player present, the icon is always set to the play drawable whatever is
				// playing. With no player, the icon is left as the layout or a previous bind set
				// it.
				holder.imgvwListPlayPause
						.setImageResource(favouriteListEntity.res_drawable_list_play);
			}
		}

		// The ringtone icon is visible only for completed downloads. Its listener is attached
		// either way, but an INVISIBLE view receives no clicks.
		if (favouriteListEntity.Item_Ringtone_Required)
		{
			if (isSongDownloaded)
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
	 * Must be called before any row is clicked. The download, cancel, play/pause and ringtone
	 * handlers call the listener without a null check.
	 */
	public void setItemControlListener(ItemControlListener listener)
	{
		controlListener = listener;
	}

	/**
	 * Takes effect on the next bind, applied to both the title and the subtitle. Rows already on
	 * screen keep their font until they are rebound.
	 */
	public void setTypeface(Typeface typeface)
	{
		this.typeface = typeface;
	}

	/**
	 * Caches one row's child views, stored as the row view's tag, so recycled rows skip
	 * findViewById. Optional views stay null when their entity flag is off.
	 */
	public class ViewHolder
	{
		public TextView txtvwTitle;
		public TextView txtvwArtist;
		public ProgressBar progBarDownload;
		public ImageView imgvwItemDownload;
		public ImageView imgvwListPlayPause;
		public ImageView imgvwRingtone;
		public ImageView imgvwFavouriteIcon;
		public ImageView imgvwDownloadCancel;
		public int iPosition;
	}
}
