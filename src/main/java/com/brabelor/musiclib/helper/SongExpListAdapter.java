/*
 * Binds a list of songs to an expandable list. Each song is one group row showing its title,
 * artist or album, optional chart positions, a download progress bar and an optional expand
 * indicator. Each group has exactly one child row of action buttons. Layout ids, view ids,
 * colours, drawables, the typeface and the optional-view flags all come from SongExpListEntity.
 * Row visibility is derived from three sources keyed by the song link: the DownloadManager status,
 * its PAUSED download status, and the static progress map in SongExpListAct. Play, download,
 * cancel, ringtone and callertune clicks go to the ItemControlListener; favourite toggles are
 * written to DatabaseHelper_Favourites here, followed by activity.refreshPlayerList().
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongExpListAct;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.entity.SongExpListEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class SongExpListAdapter extends BaseExpandableListAdapter {
	/**
	 * Caches the group row's views so recycled rows skip findViewById; txtvwPosThisWeek,
	 * txtvwPosLastWeek and imgvwSelector stay null unless their matching Required flag is set in
	 * songExpListEntity.
	 */
	public class ViewHolderGroup {
		public TextView txtvwSongTitle;
		public TextView txtvwSongArtist;
		public ProgressBar progBarDownload;
		public TextView txtvwPosThisWeek;		
		public TextView txtvwPosLastWeek;

		public ImageView imgvwSelector;
	}

	/**
	 * Caches the child row's six action views; every one is looked up unconditionally, so the
	 * child layout must contain all six ids.
	 */
	public class ViewHolderChild {
		public TextView txtvwSongPlay;
		public TextView txtvwSongDownload;
		public TextView txtvwSongCancel;
		public TextView txtvwSongRingtone;
		public TextView txtvwSongFavourite;
		public TextView txtvwSongCallertune;
	}

	/**
	 * Group position is a direct index into this list; a null list yields zero groups in
	 * getGroupCount.
	 */
	ArrayList<AudioCls> alAudio;

	/**
	 * Supplies every resource id and display flag used in binding, so the same adapter can drive
	 * screens with different layouts.
	 */
	SongExpListEntity songExpListEntity;

	private Context context;
	DownloadManager downloadManager;
	DatabaseHelper_Favourites databaseHelper;

	/**
	 * Only used to call refreshPlayerList after a favourite is added or removed.
	 */
	SongExpListAct activity;

	private Utilities mUtilities;

	public SongExpListAdapter(Context context, ArrayList<AudioCls> alAudio,
			SongExpListEntity songExpListEntity,
			DownloadManager downloadManager, SongExpListAct activity) {
		this.context = context;
		this.alAudio = alAudio;
		this.songExpListEntity = songExpListEntity;
		this.downloadManager = downloadManager;
		this.activity = activity;

		mUtilities = new Utilities(context);

		databaseHelper = new DatabaseHelper_Favourites(context);
	}

	/**
	 * Returns the group's artist string regardless of childPosition, since each group has a single
	 * child.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return alAudio.get(groupPosition).getStrArtist();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Inflates the child layout only when there is no view to recycle; otherwise the tagged holder
	 * is reused and fully rebound by SetChildStatus.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild holder;
		if (convertView == null) {

			holder = new ViewHolderChild();
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					songExpListEntity.res_layout_exp_list_child_item, parent,
					false);

			holder.txtvwSongPlay = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwSongPlay);
			holder.txtvwSongDownload = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwSongDownload);
			holder.txtvwSongCancel = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwSongCancel);
			holder.txtvwSongRingtone = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwSongRingtone);
			holder.txtvwSongFavourite = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwSongFavourite);
			holder.txtvwSongCallertune = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwSongCallertune);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderChild) convertView.getTag();
		}
		// Binding errors are printed and swallowed, so the row is still returned even if only
		// partly updated.
		try {
			SetChildStatus(holder, groupPosition, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Sets button visibility from download state, wires fresh click listeners for this group and
	 * paints the favourite state. Listeners are replaced on every bind because a recycled row
	 * would otherwise still act on the group it showed before.
	 */
	private void SetChildStatus(final ViewHolderChild holder,
			final int groupPosition, View view) {
		// The song link is the shared key for the download manager, the progress map and the
		// favourites database.
		final String url = alAudio.get(groupPosition).getStrSLink();
		DownloadManager.Status status = downloadManager.getStatus(url);

		if (songExpListEntity.Typeface_Required
				&& (songExpListEntity.typeface != null)) {
			holder.txtvwSongPlay.setTypeface(songExpListEntity.typeface);
			holder.txtvwSongDownload.setTypeface(songExpListEntity.typeface);
			holder.txtvwSongCancel.setTypeface(songExpListEntity.typeface);
			holder.txtvwSongRingtone.setTypeface(songExpListEntity.typeface);
			holder.txtvwSongFavourite.setTypeface(songExpListEntity.typeface);
			holder.txtvwSongCallertune
					.setTypeface(songExpListEntity.typeface);
		}

		// Captured before the visibility steps so the later progress-map override can be skipped
		// for finished downloads.
		boolean isComplete = (status == DownloadManager.Status.COMPLETE);

		// The PAUSED check runs first, so the status checks after it can undo it. For example, a
		// paused song whose status is INCOMPLETE ends up with Download visible and Cancel hidden.
		if ((downloadManager.getDownloadStatus(url) == Downloader.DownloadStatus.PAUSED)) {
			holder.txtvwSongDownload.setVisibility(TextView.INVISIBLE);
			holder.txtvwSongCancel.setVisibility(TextView.VISIBLE);
		}
		if ((status == DownloadManager.Status.INCOMPLETE)) {
			holder.txtvwSongCancel.setVisibility(TextView.INVISIBLE);
			holder.txtvwSongRingtone.setVisibility(TextView.INVISIBLE);
			holder.txtvwSongDownload.setVisibility(TextView.VISIBLE);
		}
		if ((status == DownloadManager.Status.IN_PROGRESS)) {
			holder.txtvwSongCancel.setVisibility(TextView.VISIBLE);
			holder.txtvwSongRingtone.setVisibility(TextView.INVISIBLE);
			holder.txtvwSongDownload.setVisibility(TextView.INVISIBLE);
		}
		if (status == DownloadManager.Status.COMPLETE) {
			holder.txtvwSongRingtone.setVisibility(TextView.VISIBLE);
			holder.txtvwSongDownload.setVisibility(TextView.INVISIBLE);
			holder.txtvwSongCancel.setVisibility(TextView.INVISIBLE);
		}

		// Play only forwards the group and link; playback itself is handled by the listener.
		holder.txtvwSongPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controlListener.onItemPlayPauseClicked(groupPosition, url);
			}
		});
		holder.txtvwSongDownload.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unused")
			public void onClick(View v) {
				// Checks run in order: storage available, then the download-list size below
				// SongListAct.MAX_DOWNLOADS, then network. Only when all three pass are the
				// buttons swapped and the download requested.
				if (!mUtilities.isSDCardAvailable()) {
					Toast toast = Toast.makeText(context,AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {

					if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS) {

						if (mUtilities.isOnline(context)) {
							// Cancel is shown immediately on click, before the listener has
							// started anything, so the row reflects the request at once.
							holder.txtvwSongDownload.setVisibility(TextView.INVISIBLE);
							holder.txtvwSongCancel.setVisibility(TextView.VISIBLE);

							controlListener.onItemDownloadClicked(groupPosition, alAudio.get(groupPosition).getStrSLink());
						} else {
							holder.txtvwSongDownload.setVisibility(TextView.VISIBLE);
							if(mUtilities != null)
							mUtilities.showDialog(AppConstants.NetworkNotAvailable, context);	
						}
					} else {
						Toast toast = Toast
								.makeText(
										context,
										"We can not add more than "
												+ SongListAct.MAX_DOWNLOADS
												+ " files for downloading.",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						holder.txtvwSongDownload.setVisibility(TextView.VISIBLE);
					}
					
				}
			}
		});
		// Hides Cancel locally, then leaves the actual cancellation to the listener.
		holder.txtvwSongCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.txtvwSongCancel.setVisibility(TextView.INVISIBLE);
				controlListener.onItemCancelClicked(groupPosition, url);
			}
		});

		// For unfinished songs the progress map overrides the status-based visibility. With
		// progress 42.5, Cancel is shown and Download hidden. With 100, Cancel is hidden but
		// Download stays hidden. A link missing from the map only hides Cancel.
		if (!isComplete) {
			if (SongExpListAct.progressMapBase.containsKey(url)) {
				double progress = SongExpListAct.progressMapBase.get(url);
				if ((progress >= 0) && (progress < 100)) {
					holder.txtvwSongCancel.setVisibility(TextView.VISIBLE);
				} else {
					holder.txtvwSongCancel.setVisibility(TextView.INVISIBLE);
				}
				holder.txtvwSongDownload.setVisibility(TextView.INVISIBLE);
			} else {
				holder.txtvwSongCancel.setVisibility(TextView.INVISIBLE);
			}
		}

		// A non-null lookup means the link is already a favourite; the selected drawable and
		// colour are shown, otherwise the normal ones.
		if (databaseHelper.getSong(url) != null) {
			holder.txtvwSongFavourite.setCompoundDrawablesWithIntrinsicBounds(songExpListEntity.res_drawable_favourite_selected, 0, 0, 0);
			holder.txtvwSongFavourite.setTextColor(songExpListEntity.res_color_favourite_selected);
		} else {
			holder.txtvwSongFavourite.setCompoundDrawablesWithIntrinsicBounds(songExpListEntity.res_drawable_favourite_normal, 0, 0, 0);
			holder.txtvwSongFavourite.setTextColor(songExpListEntity.res_color_favourite_normal);
		}
		holder.txtvwSongFavourite.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						// The song is re-read from alAudio at click time and checked against the
						// database again, so the toggle acts on the current stored state rather
						// than the state painted at bind time.
						AudioCls audio = alAudio.get(groupPosition);
						if(databaseHelper.getSong(audio.getStrSLink()) != null)
						{
							// The icon is switched back only when the delete reports success; on
							// failure only a toast is shown.
							if(databaseHelper.deleteSong(audio))
							{
								holder.txtvwSongFavourite.setCompoundDrawablesWithIntrinsicBounds(songExpListEntity.res_drawable_favourite_normal, 0, 0, 0);
								holder.txtvwSongFavourite.setTextColor(songExpListEntity.res_color_favourite_normal);
								Toast toast = Toast.makeText(context, "Song Removed from Favourites", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								
								// Lets the activity rebuild its player list after the favourites
								// set changes.
								activity.refreshPlayerList();
								
							}
							else
							{
								Toast toast = Toast.makeText(context, "Unable to remove Song from Favourites", Toast.LENGTH_SHORT);
								toast.show();
							}
						}
						else
						{
							// Mirrors the removal branch: the icon changes and the activity
							// refreshes only when addSong reports success.
							if(databaseHelper.addSong(audio))
							{
								Toast toast = Toast.makeText(context, "Song Added to Favourites", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								
								holder.txtvwSongFavourite.setCompoundDrawablesWithIntrinsicBounds(songExpListEntity.res_drawable_favourite_selected, 0, 0, 0);
								holder.txtvwSongFavourite.setTextColor(songExpListEntity.res_color_favourite_selected);
								
								activity.refreshPlayerList();
							}
							else
							{
								Toast toast = Toast.makeText(context, "Unable to add Song to Favourites", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}
					}
				});
		
		// Callertune and ringtone clicks only forward the group and link to the listener.
		holder.txtvwSongCallertune
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						controlListener.onItemCallertuneClicked(groupPosition, url);
					}
				});
		
		holder.txtvwSongRingtone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controlListener.onItemRingtoneClicked(groupPosition, url);
			}
		});
	}

	/**
	 * Every song has exactly one child row of actions.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return alAudio.get(groupPosition).getStrTitle();
	}

	@Override
	public int getGroupCount() {
		if (alAudio == null)
			return 0;
		else
			return alAudio.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Inflates the group layout when needed and looks up the optional views only when their flags
	 * are set; SetGroupStatus then fills the row.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup holder;
		if (convertView == null) {
			holder = new ViewHolderGroup();
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					songExpListEntity.res_layout_exp_list_group_item, parent,
					false);

			holder.txtvwSongTitle = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwSongTitle);
			holder.txtvwSongArtist = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwSongArtist);

			// Skipped lookups leave these holder fields null, which matches SetGroupStatus reading
			// them only under the same flags.
			if (songExpListEntity.PositionThisWeek_Required) {
				holder.txtvwPosThisWeek = (TextView) convertView
						.findViewById(songExpListEntity.res_id_txtvwPosThisWeek);
			}

			if (songExpListEntity.PositionLastWeek_Required) {
				holder.txtvwPosLastWeek = (TextView) convertView
						.findViewById(songExpListEntity.res_id_txtvwPosLastWeek);
			}

			holder.progBarDownload = (ProgressBar) convertView
					.findViewById(songExpListEntity.res_id_progBarDownload);

			if (songExpListEntity.Selector_Required) {
				holder.imgvwSelector = (ImageView) convertView
						.findViewById(songExpListEntity.res_id_imgvwSelector);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderGroup) convertView.getTag();
		}
		try {
			SetGroupStatus(holder, groupPosition, isExpanded, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Fills the title, artist or album, and chart positions, then sets the progress bar from
	 * download state and the progress map. Last, it colours the title when this row is the song
	 * currently playing.
	 */
	private void SetGroupStatus(ViewHolderGroup holder, int position,
			boolean isExpanded, View view) {
		String url = alAudio.get(position).getStrSLink();
		DownloadManager.Status status = downloadManager.getStatus(url);

		String songTitle = alAudio.get(position).getStrTitle();
		holder.txtvwSongTitle.setText(songTitle);

		// bShowAlbumName chooses the album; otherwise the artist is shown.
		String albumName = "";
		if (songExpListEntity.bShowAlbumName) {
				albumName = alAudio.get(position).getStrAlbum();
		}else{
			albumName = alAudio.get(position).getStrArtist();	
		}

		holder.txtvwSongArtist.setText(albumName);
		// Null or empty text collapses the line with GONE, so it takes no space.
		if ((albumName != null) && (!albumName.equals(""))) {
			holder.txtvwSongArtist.setVisibility(TextView.VISIBLE);
		} else {
			holder.txtvwSongArtist.setVisibility(TextView.GONE);
		}

		// The uppercase pass runs after the plain text is set and overwrites it. The title is
		// re-read from alAudio rather than taken from songTitle.
		if (songExpListEntity.setAllCaps) {
			if (albumName != null)
				holder.txtvwSongArtist.setText(albumName.toUpperCase());
			holder.txtvwSongTitle.setText(alAudio.get(position).getStrTitle()
					.toUpperCase());
		}

		// Concatenating with an empty string turns the int position into text, since setText with
		// a bare int would be read as a resource id.
		if (songExpListEntity.PositionThisWeek_Required) {
			holder.txtvwPosThisWeek.setText(""
					+ alAudio.get(position).getiPosThisWeek());
		}
		if (songExpListEntity.PositionLastWeek_Required) {
			holder.txtvwPosLastWeek.setText(""
					+ alAudio.get(position).getiPosLastWeek());
		}

		// Sizes the bar to the row's current height. A freshly inflated view may still report zero
		// here.
		holder.progBarDownload.setMinimumHeight(view.getHeight());

		boolean isComplete = (status == DownloadManager.Status.COMPLETE);

		// Only IN_PROGRESS shows the bar; PAUSED is checked afterward and hides it even while the
		// status is IN_PROGRESS.
		if (status == DownloadManager.Status.COMPLETE) {
			holder.progBarDownload.setVisibility(ProgressBar.INVISIBLE);
		}
		if (status == DownloadManager.Status.IN_PROGRESS) {
			holder.progBarDownload.setVisibility(ProgressBar.VISIBLE);
		}
		if (status == DownloadManager.Status.INCOMPLETE) {
			holder.progBarDownload.setVisibility(ProgressBar.INVISIBLE);
		}
		if ((downloadManager.getDownloadStatus(url) == Downloader.DownloadStatus.PAUSED)) {
			holder.progBarDownload.setVisibility(ProgressBar.INVISIBLE);
		}

		if (songExpListEntity.Selector_Required) {
			if (isExpanded) {
				holder.imgvwSelector
						.setImageResource(songExpListEntity.res_drawable_selector_selected);
			} else {
				holder.imgvwSelector
						.setImageResource(songExpListEntity.res_drawable_selector_normal);
			}
		}

		// As in the child row, the progress map overrides status for unfinished songs. A value of
		// 37.8 shows the bar at 37, because the cast truncates. Values outside 0 to below 100, or
		// a missing key, hide it.
		if (!isComplete) {
			if (SongExpListAct.progressMapBase.containsKey(url)) {
				double progress = SongExpListAct.progressMapBase.get(url);
				if ((progress >= 0) && (progress < 100)) {
					holder.progBarDownload.setVisibility(ProgressBar.VISIBLE);
					holder.progBarDownload.setProgress((int) progress);
				} else {
					holder.progBarDownload.setVisibility(ProgressBar.INVISIBLE);
				}
			} else {
				holder.progBarDownload.setVisibility(ProgressBar.INVISIBLE);
			}
		}
		// The title colour is set only while the player is playing. It is highlighted only when
		// position, list id and title all match the current track and the favourites list id is
		// not 1. When nothing is playing, the row keeps whatever colour it last had.
		if(BaseActivity.mediaPlayer != null)
			if(BaseActivity.mediaPlayer.isPlaying())
			{	
				if(BaseActivity.iPosition == position 
						&& BaseActivity.LIST_ARTIST_ID == BaseActivity.BASE_ARTIST_ID 
						&& FavouriteListActivity.FAVOURITE_LIST_ID != 1
						&& songTitle.equalsIgnoreCase(BaseActivity.strTitle))
					holder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_highlight);
				else
					holder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_normal);
			}
			else if(BaseActivity.bSongPaused)
			{
				
			}
	}

	/**
	 * Ids are plain positions, which change whenever alAudio changes, so they are not declared
	 * stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Child rows are not selectable; their buttons handle clicks themselves.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Read when a button is clicked, not when the row is bound, so setItemControlListener must be
	 * called before the user can press a child button.
	 */
	private ItemControlListener controlListener;

	public void setItemControlListener(ItemControlListener controlListener) {
		this.controlListener = controlListener;
	}

}
