/*
 * Lists the device's playlists by name and lets the user open, play, clear or delete one. A static
 * PlaylistEntity set through initPlaylistAct supplies the layout, list id and header text; without
 * it the screen shows a toast, removes the notification and closes. A tap opens PlaylistPlayerAct
 * for a non-empty playlist, while a long press opens an options dialog whose chosen row index
 * drives onOptionClicked. Every change and every resume rebuilds the list from PlaylistRetriever
 * through refreshPlaylistAdapter.
 */
package com.brabelor.musiclib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.brabelor.musiclib.entity.PlaylistEntity;
import com.brabelor.musiclib.helper.PlayListAdapter;
import com.brabelor.musiclib.media.PlaylistRetriever;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.util.ArrayList;

public class PlaylistAct extends BaseActivity {
	private Context cntxt;
	ArrayList<String> alPlaylist;
	ListView lstvwPlaylist;
	PlayListAdapter mPlayListAdapter;
	Utilities mUtilities;
	/**
	 * Order matters: the dialog row index goes straight to onOptionClicked, where 0 plays, 1
	 * clears and 2 deletes.
	 */
	private String[] Options_Items = { "Play Songs", "Clear Playlist",
			"Delete Playlist" };
	PlaylistRetriever playlistRetriever;
	/**
	 * Set by initPlaylistAct before launch and copied into mPlaylistEntity in onCreate.
	 */
	public static PlaylistEntity playlistEntity = null;
	private PlaylistEntity mPlaylistEntity = null;

	public static void initPlaylistAct(PlaylistEntity playlistEntity) {
		PlaylistAct.playlistEntity = playlistEntity;
	}

	/**
	 * Empties the old list, which also empties the previous adapter's data, then loads fresh names
	 * and attaches a new adapter. Runs on create, on resume and after a successful clear or
	 * delete.
	 */
	private void refreshPlaylistAdapter() {
		if (alPlaylist != null)
			alPlaylist.clear();
		if (playlistRetriever != null) {
			alPlaylist = playlistRetriever.getAllPlaylists();
			mPlayListAdapter = new PlayListAdapter(alPlaylist, cntxt,
					mPlaylistEntity, PlaylistAct.this);
			lstvwPlaylist.setAdapter(mPlayListAdapter);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = PlaylistAct.class;
		cntxt = this;
		mUtilities = new Utilities(cntxt);
		playlistRetriever = new PlaylistRetriever(getContentResolver());

		if (playlistEntity != null)
			mPlaylistEntity = playlistEntity;

		if (mPlaylistEntity != null) {
			setContentView(mPlaylistEntity.res_layout_playlist_screen);
			lstvwPlaylist = (ListView) findViewById(mPlaylistEntity.res_id_lstvwPlaylist);
			txtvwHeaderTitle.setText(mPlaylistEntity.headerText);
			refreshPlaylistAdapter();
			// alPlaylist is filled by the refresh just above, since playlistRetriever was created
			// earlier in onCreate.
			if (alPlaylist.size() <= 0)
				mUtilities.showDialog("Playlist is Empty.", PlaylistAct.this);

			lstvwPlaylist
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {

							// Songs are looked up by playlist name; the player only opens when at
							// least one song is found.
							ArrayList<AudioCls> alPlaylistSongs = playlistRetriever
									.getAllSongs(alPlaylist.get(position));

							if (alPlaylistSongs != null
									&& alPlaylistSongs.size() > 0) {
								Intent intent = new Intent(PlaylistAct.this,
										PlaylistPlayerAct.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
								// Example: with NUM_OF_ARTIST 3, five playlists and the second row
								// tapped (position 1), LIST_ARTIST_ID is 4 and the NUM_OF_ARTIST
								// extra is 8.
								intent.putExtra("LIST_ARTIST_ID",
										NUM_OF_ARTIST + position); // set's
																	// position
								intent.putExtra("NUM_OF_ARTIST",
										NUM_OF_ARTIST + alPlaylist.size()); // number
																			// of
																			// playlist
																			// in
																			// collection
								intent.putExtra("BASE_ARTIST_ID",
										BASE_ARTIST_ID); // start id of
															// playlist's in
															// collection
								intent.putExtra("PLAYLIST_NAME",
										alPlaylist.get(position));// name of
																	// playlist
								startActivity(intent);
							} else {
								Toast.makeText(cntxt, "Playlist is empty",
										Toast.LENGTH_SHORT).show();
							}
						}
					});

			lstvwPlaylist
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) {

							showOptionsDialog(position);
							// Returning true consumes the long press so the item click listener
							// does not also fire.
							return true;
						}
					});
		} else {
			// With no entity there is no layout to show, so the screen closes after removing the
			// notification.
			Toast.makeText(cntxt, AppConstants.EntityNotAvailable,
					Toast.LENGTH_SHORT).show();
			removeNotification();
			finish();

		}
	}

	/**
	 * menuID is the options dialog row and position the list row; the name is read before the
	 * switch, so position must be valid in the current alPlaylist.
	 */
	protected void onOptionClicked(int menuID, int position) {
		boolean isDone = false;
		String strName = alPlaylist.get(position);
		switch (menuID) {
		case 0:// Play Playlist
			// Replaces the shared audio list with this playlist's songs and selects the first one.
			alBaseAudio = playlistRetriever.getAllSongs(strName);
			if (alBaseAudio.size() > 0) {
				iPosition = 0;
				txtvwTitle.setText(alBaseAudio.get(iPosition).getStrTitle());
				strTitle = alBaseAudio.get(iPosition).getStrTitle();
				strSongURL = alBaseAudio.get(iPosition).getStrSLink();
				// Stops and resets any current playback and the seek bar before the play/pause
				// click starts the new song.
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying())
						mediaPlayer.stop();
					bSongPlaying = false;
					mediaPlayer.reset();
					skBar.setProgress(0);
					skBar.setSecondaryProgress(0);
				}
				removeNotification();
				// Playback starts through the play/pause button's own click handler rather than
				// directly.
				imgvwPlayPause.performClick();
			} else
				{
				 Toast.makeText(this, "Playlist is Empty",
						Toast.LENGTH_SHORT).show();
				}
			break;
		case 1:// ClearPlaylist
			// The list refreshes only when the retriever reports success; a failure shows nothing.
			isDone = playlistRetriever.clearPlaylist(strName);
			if (isDone) {
				Toast.makeText(this, "Playlist Cleared", Toast.LENGTH_SHORT)
						.show();
				refreshPlaylistAdapter();
			}
			break;
		case 2:// RemovePlaylist;
			isDone = playlistRetriever.deletePlaylist(strName);
			if (isDone) {
				Toast.makeText(this, "Playlist Deleted", Toast.LENGTH_SHORT)
						.show();
				refreshPlaylistAdapter();
			}
			break;

		}// switch
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on resume picks up playlists changed while the screen was hidden.
		refreshPlaylistAdapter();

	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			AnalyticsHelper.getInstance(this).onStart(
					AppConstants.Google_Analytics_ID, "Playlist Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		AnalyticsHelper.getInstance(this).onStop("Playlist Screen");
		super.onStop();
	}

	/**
	 * list_position is final so the click listener can capture it and pass it to onOptionClicked.
	 */
	public void showOptionsDialog(final int list_position) {
		AlertDialog.Builder optionsDialog = new AlertDialog.Builder(this);
		optionsDialog.setTitle("Playlist Options");

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item);

		for (String s : Options_Items)
			arrayAdapter.add(s);

		optionsDialog.setAdapter(arrayAdapter,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onOptionClicked(which, list_position);
						dialog.dismiss();
						dialog.cancel();
					}
				});

		optionsDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
					}
				});

		optionsDialog.show();
	}
}
