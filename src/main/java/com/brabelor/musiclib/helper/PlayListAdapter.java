/*
 * Feeds a list view with one row per playlist name, showing the name and the count of songs found
 * for that playlist. Rows are inflated from the layout and view IDs held by the PlaylistEntity and
 * cached in a ViewHolder tag. SetControlsAsPerSongStatus fills each row and queries the
 * PlaylistRetriever on every bind. A typeface given to setTypeface applies to rows bound after the
 * call.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabelor.musiclib.PlaylistAct;
import com.brabelor.musiclib.entity.PlaylistEntity;
import com.brabelor.musiclib.media.PlaylistRetriever;

import java.util.ArrayList;

public class PlayListAdapter extends BaseAdapter {

	Context cntxtAdapter;
	ArrayList<String> alPlaylist;
	PlaylistRetriever playlistRetriever;
	PlaylistEntity playlistEntity;
	/**
	 * Static, so each new adapter replaces the inflater used by every instance.
	 */
	private static LayoutInflater inflater = null;
	private Typeface typeface;
	private PlaylistAct activity;

	public class ViewHolder {
		public TextView txtvwPlaylistName;
		public TextView txtvwNumOfSongs;
	}

	public PlayListAdapter(final ArrayList<String> alPlaylist, final Context cntxtAdapter, final PlaylistEntity playlistEntity, final PlaylistAct act) {
		this.cntxtAdapter = cntxtAdapter;
		this.playlistEntity = playlistEntity;
		inflater = (LayoutInflater) this.cntxtAdapter.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = act;
		this.alPlaylist = alPlaylist;
		playlistRetriever = new PlaylistRetriever(cntxtAdapter.getContentResolver());
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		if (alPlaylist != null)
			return alPlaylist.size();
		else
			return 0;
	}

	@Override
	public Object getItem(final int position) {
		return alPlaylist.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public int getItemViewType(final int position) {
		return 0;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		ViewHolder holder;
		View newView = convertView;

		// No recycled row is available, so one is inflated and its TextViews are kept in the tag;
		// recycled rows then skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			newView = inflater.inflate(playlistEntity.res_layout_playlist_list_item, parent, false);
			holder.txtvwPlaylistName = (TextView) newView.findViewById(playlistEntity.res_id_txtvwPlaylistName);
			holder.txtvwNumOfSongs = (TextView) newView.findViewById(playlistEntity.res_id_txtvwNumOfSongs);
			newView.setTag(holder);
		} else
			holder = (ViewHolder) newView.getTag();

		// A failure while filling is only printed, and the row is still returned, so a recycled
		// view may show a previous playlist's text.
		try {
			SetControlsAsPerSongStatus(holder, position, newView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newView;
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
	public boolean isEnabled(final int position) {
		return true;
	}

	private void SetControlsAsPerSongStatus(final ViewHolder holder, final int position, final View v) {

		if (typeface != null) {
			holder.txtvwPlaylistName.setTypeface(typeface);
			holder.txtvwNumOfSongs.setTypeface(typeface);
		}
		holder.txtvwPlaylistName.setText(alPlaylist.get(position));
		// The int is joined with "" to make a String, so 12 songs shows "12"; setText with a bare
		// int would treat it as a resource ID.
		holder.txtvwNumOfSongs.setText(playlistRetriever.getAllSongs(alPlaylist.get(position)).size()+"");
	}

	public void setTypeface(final Typeface typeface) {
		this.typeface = typeface;
	}

}
