/*
 * Binds a list of AudioCls songs to rows of a drag-and-drop playlist view, taking the layout, view
 * ids, colours and drawables from a PlaylistPlayerEntity. A position array maps each displayed row
 * to an index in the audio list. onItemDrop reorders that array instead of the list, and getItem,
 * getItemId and getView all read through it. Each row shows title and artist and highlights the
 * title while the shared BaseActivity player is playing that song. It can also show a favourite
 * toggle backed by DatabaseHelper_Favourites, which asks the activity to refresh the list after
 * every change.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.PlaylistPlayerAct;
import com.brabelor.musiclib.dragndroplist.DragNDropAdapter;
import com.brabelor.musiclib.dragndroplist.DragNDropListView;
import com.brabelor.musiclib.entity.PlaylistPlayerEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class PlaylistPlayerListAdapter extends BaseAdapter implements
		DragNDropAdapter {

	ArrayList<AudioCls> alAudio;
	ArrayList<AudioCls> alFavouriteAudio;
	Context cntxtAdapter;
	/**
	 * Static, so it is shared by every adapter instance and replaced by each constructor call.
	 */
	private static LayoutInflater inflater = null;
	private Typeface typeface;
	Typeface SongFont;
	Typeface AlbumFont;
	/**
	 * Id of the view that acts as the drag handle in each row, returned by getDragHandler.
	 */
	int mHandler;
	PlaylistPlayerEntity playlistPlayerEntity;
	/**
	 * Row-to-song map: mPosition[row] is an index into alAudio. It is built once in the
	 * constructor from the list size at that time.
	 */
	int[] mPosition;
	Utilities mUtilities;
	private PlaylistPlayerAct activity;

	DatabaseHelper_Favourites databaseHelper;

	public PlaylistPlayerListAdapter(ArrayList<AudioCls> al_Audio,
			Context a_cntxt, PlaylistPlayerEntity playlistPlayerEntity,
			PlaylistPlayerAct activity) {
		this.cntxtAdapter = a_cntxt;
		this.alAudio = al_Audio;
		this.playlistPlayerEntity = playlistPlayerEntity;
		this.alFavouriteAudio = new ArrayList<AudioCls>();
		inflater = (LayoutInflater) cntxtAdapter
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mUtilities = new Utilities(a_cntxt);
		this.activity = activity;
		this.databaseHelper = new DatabaseHelper_Favourites(cntxtAdapter);
		mHandler = playlistPlayerEntity.res_id_imgvwHandlerID;
		// al_Audio must be non-null here because its size is read to build the identity map.
		setup(al_Audio.size());
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		if (this.alAudio != null) {
			return this.alAudio.size();
		} else {
			return 0;
		}
	}

	@Override
	public int getDragHandler() {
		return mHandler;
	}

	@Override
	public Object getItem(int position) {
		// Goes through mPosition, so after a drag the song at its new row is returned.
		return alAudio.get(mPosition[position]);
	}

	@Override
	public long getItemId(int position) {
		return alAudio.get(mPosition[position]).getiId();
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	public int[] getPositionArray() {
		return mPosition;
	}

	public class ViewHolder {
		public TextView txtvwTitle, txtvwArtist;
		public ImageView imgvwListPlay;
		public ImageView imgvwFavouriteIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// pos is the index into alAudio, so text, highlight and favourite state follow the
		// reordered rows.
		int pos = mPosition[position];
		View vw;
		// A fresh row caches its child views in a ViewHolder tag; a recycled row reuses that tag.
		// The favourite icon is looked up only when the entity requires favourites.
		if (convertView == null) {
			holder = new ViewHolder();
			vw = inflater.inflate(
					playlistPlayerEntity.res_layout_playlist_player_list_item,
					parent, false);

			holder.txtvwTitle = (TextView) vw
					.findViewById(playlistPlayerEntity.res_id_txtvwSongTitle);
			holder.txtvwArtist = (TextView) vw
					.findViewById(playlistPlayerEntity.res_id_txtvwSongArtist);
			holder.imgvwListPlay = (ImageView) vw
					.findViewById(playlistPlayerEntity.res_id_imgvwListPlayPause);
			if (playlistPlayerEntity.Favourite_Required)
				holder.imgvwFavouriteIcon = (ImageView) vw
						.findViewById(playlistPlayerEntity.res_id_favourite_icon);
			vw.setTag(holder);
		} else {
			vw = convertView;

			holder = (ViewHolder) vw.getTag();
		}
		// A failure while binding is printed, and the row is still returned with whatever it
		// showed before.
		try {

			SetControlsAsPerSongStatus(holder, pos, vw);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return vw;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public void onItemDrag(DragNDropListView parent, View view, int position,
			long id) {

	}

	@Override
	public void onItemDrop(DragNDropListView parent, View view,
			int startPosition, int endPosition, long id) {
		MyLog.d("playlistlistadapter", "DND onItemDrop: startPosition="
				+ startPosition + "; endPosition" + endPosition + "; id=" + id);
		// The moved value is saved, the entries between the two rows shift one step, and the saved
		// value lands at endPosition. For example, {0,1,2,3} dragged from 1 to 3 shifts rows 1 and
		// 2 left and gives {0,2,3,1}. Equal positions leave the array unchanged.
		int position = mPosition[startPosition];
		if (startPosition < endPosition) {
			for (int i = startPosition; i < endPosition; i++) {
				mPosition[i] = mPosition[i + 1];
			}
		} else if (endPosition < startPosition) {
			for (int i = startPosition; i > endPosition; i--) {
				mPosition[i] = mPosition[i - 1];
			}
		}
		mPosition[endPosition] = position;
	}

	/**
	 * Starts as the identity map, so row i shows alAudio[i] until a drop reorders it.
	 */
	private void setup(int size) {
		mPosition = new int[size];
		for (int i = 0; i < size; i++)
			mPosition[i] = i;
	}

	/**
	 * The font is applied to title and artist the next time each row is bound.
	 */
	public void setTypeface(Typeface thin_font) {
		this.typeface = thin_font;

	}

	private void SetControlsAsPerSongStatus(ViewHolder holder,
			final int position, View vi) {
		// With no typeface set, the rows keep the font from their layout.
		if (typeface != null) {
			holder.txtvwTitle.setTypeface(typeface);

			holder.txtvwArtist.setTypeface(typeface);
		}
		holder.txtvwTitle.setText(alAudio.get(position).getStrTitle());
		holder.txtvwArtist.setText(alAudio.get(position).getStrArtist());
		// Reset to the normal colour first, because a recycled row may still carry the highlight.
		holder.txtvwTitle
				.setTextColor(playlistPlayerEntity.res_color_item_normal);

		// A null or empty artist hides the artist line, and any other value shows it again.
		if (alAudio.get(position).getStrArtist() == null
				|| alAudio.get(position).getStrArtist().equalsIgnoreCase("")) {
			holder.txtvwArtist.setVisibility(View.GONE);

		} else {
			holder.txtvwArtist.setVisibility(View.VISIBLE);

		}
		holder.imgvwListPlay.setVisibility(View.VISIBLE);

		if (BaseActivity.mediaPlayer != null) {
			if (BaseActivity.mediaPlayer.isPlaying()) {
				// The title is highlighted only when BaseActivity.iPosition equals this song's
				// list index, LIST_ARTIST_ID equals BASE_ARTIST_ID and FAVOURITE_LIST_ID is not 1.
				if ((BaseActivity.iPosition == position)
						&& (BaseActivity.LIST_ARTIST_ID == BaseActivity.BASE_ARTIST_ID)
						&& FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
					holder.txtvwTitle
							.setTextColor(playlistPlayerEntity.res_color_item_highlight);
				} else {
					holder.txtvwTitle
							.setTextColor(playlistPlayerEntity.res_color_item_normal);
				}

			} else {

				if (BaseActivity.bSongPaused) {

				} else {

				}

			}
		}

		// show favourite logo, set its listener
		if (playlistPlayerEntity.Favourite_Required) {
			holder.imgvwFavouriteIcon.setVisibility(View.VISIBLE);
			// The icon is drawn as selected when the favourites database returns a song for this
			// song's link.
			if (databaseHelper.getSong(alAudio.get(position).getStrSLink()) != null)
				holder.imgvwFavouriteIcon
						.setImageResource(playlistPlayerEntity.res_drawable_favourite_selected);
			else
				holder.imgvwFavouriteIcon
						.setImageResource(playlistPlayerEntity.res_drawable_favourite_normal);
			holder.imgvwFavouriteIcon
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The song is read again at click time through the captured list
							// index, and the database is checked again, so the click toggles the
							// current state rather than the state when the row was bound.
							AudioCls mAudio = alAudio.get(position);
							if (databaseHelper
									.getSong(mAudio.getStrSLink()) != null) { // song
																				// was
																				// already
																				// added,
																				// remove
																				// it
								holder.imgvwFavouriteIcon
										.setImageResource(playlistPlayerEntity.res_drawable_favourite_normal);

								databaseHelper.deleteSong(mAudio);
								Toast.makeText(cntxtAdapter,
										"Song Removed from Favourites",
										Toast.LENGTH_LONG).show();
							} else { // song was not added
										// add to db, update drawable
								holder.imgvwFavouriteIcon
										.setImageResource(playlistPlayerEntity.res_drawable_favourite_selected);

								databaseHelper.addSong(mAudio);
								Toast.makeText(cntxtAdapter,
										"Song Added to Favourites",
										Toast.LENGTH_LONG).show();
							}
							// Runs after both adding and removing, so the activity can rebind its
							// rows.
							activity.refreshPlayerList();
						}
					});
		}
	}
}
