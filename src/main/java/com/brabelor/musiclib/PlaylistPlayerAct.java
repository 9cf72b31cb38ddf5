/*
 * Shows the songs of one named playlist in a drag-and-drop list, plays the tapped song through
 * player state held by the base activity, and offers per-song delete and set-as-ringtone actions.
 * initSongListAct must store the screen entity before launch, or onCreate shows a toast and
 * finishes. onCreate reads the intent extras, loads the playlist sorted by title into the static
 * alAudio, sets the layout and then calls initViews, which wires the list, handles autoplay and
 * loads ads. The highlight methods recolour rows by comparing a position and the current title
 * against alAudio, so reordering or reloading that list changes what they match.
 */
package com.brabelor.musiclib;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.dragndroplist.DragNDropListView;
import com.brabelor.musiclib.entity.PlaylistPlayerEntity;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.MusicPlayerListAdapter;
import com.brabelor.musiclib.helper.PlaylistPlayerListAdapter;
import com.brabelor.musiclib.media.PlaylistRetriever;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class PlaylistPlayerAct extends BaseActivity implements HighlightListener {
	Context cntxt;
	PlaylistRetriever playlistRetriever;
	public String PLAYLIST_NAME;
	private String[] Options_Items = { "Delete from Playlist", "Set as Ringtone" };
	PlaylistPlayerEntity mPlaylistPlayerEntity;
	/**
	 * Static song list shared with the row adapter and the base activity. A click hands it over as
	 * alBaseAudio, a drop replaces it with a reordered copy, and refreshPlaylist reloads it.
	 */
	public static ArrayList<AudioCls> alAudio;
	private DragNDropListView lstvwSongs;
	private AdView mAdView2;
	ArrayList<ImageView> alPlays;
	PlaylistPlayerListAdapter mPlaylistPlayerListAdapter;
	/**
	 * Set through initSongListAct and copied into mPlaylistPlayerEntity by onCreate; it survives
	 * across instances because it is static.
	 */
	public static PlaylistPlayerEntity playlistPlayerEntity;
	String strTAG = "PlaylistPlayerAct";

	/**
	 * Turns each song into a map holding its title, its artist and its list index as "_id", so
	 * songs [A, B] give ids 0 and 1.
	 */
	private ArrayList<Map<String, Object>> getItems(ArrayList<AudioCls> songs) {
		ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < songs.size(); i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("title", songs.get(i).getStrTitle());
			item.put("artist", songs.get(i).getStrArtist());
			item.put("_id", i);
			items.add(item);
		}

		return items;
	}

	private void getplaylistdata() {
	}

	public static boolean isActive = false;

	public static void initSongListAct(PlaylistPlayerEntity entity) {
		playlistPlayerEntity = entity;
	}

	private void initViews() {

		// Relies on setContentView having run and alAudio having been loaded, because it looks up
		// views by the entity's resource ids and builds the adapter from alAudio.
		lstvwSongs = (DragNDropListView) findViewById(mPlaylistPlayerEntity.res_id_lstvwSongs);

		txtvwHeaderTitle.setText(mPlaylistPlayerEntity.headerText);

		mPlaylistPlayerListAdapter = new PlaylistPlayerListAdapter(alAudio,
				this, mPlaylistPlayerEntity, this);

		lstvwSongs
				.setDraggingEnabled(mPlaylistPlayerEntity.listViewDragAndDropRequired);
		lstvwSongs.setDragNDropAdapter(mPlaylistPlayerListAdapter);
		lstvwSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Making the base artist id equal to the list id lets highlightOnListItem's
				// equality check pass, and alBaseAudio points playback at this playlist.
				BASE_ARTIST_ID = LIST_ARTIST_ID;
				alBaseAudio = alAudio;

				onListItemClicked(position);
			}
		});
		lstvwSongs
				.setOnItemDragNDropListener(new DragNDropListView.OnItemDragNDropListener() {

					@Override
					public void onItemDrag(DragNDropListView parent,
							View view, int position, long id) {
						MyLog.d(strTAG, "DND onItemDrag: position=" + position
								+ "; id=" + id);
					}

					@Override
					public void onItemDrop(DragNDropListView parent,
							View view, int startPosition, int endPosition,
							long id) {
						MyLog.d(strTAG, "DND onItemDrop: startPosition="
								+ startPosition + "; endPosition"
								+ endPosition + "; id=" + id);

						// posArr[j] is the index in alAudio of the song now shown at row j. For
						// [A, B, C] with posArr [1, 2, 0], alTemp becomes [B, C, A].
						int posArr[] = mPlaylistPlayerListAdapter
								.getPositionArray();

						// Rebuild the song list in the order shown by the adapter
						ArrayList<AudioCls> alTemp = new ArrayList<AudioCls>(
								posArr.length);

						for (int j = 0; j < posArr.length; j++) {
							alTemp.add(j, alAudio.get(posArr[j]));
						}

						alAudio = alTemp;
					}
				});

		// When nothing is playing, the first launch (preference still false) starts song 0 by
		// clicking play and then records the preference. Later launches only preselect song 0
		// without playing it. On an empty playlist get(0) throws, and onCreate's catch absorbs
		// that.
		if (mBaseEntity.Play_First_Song) {

			if (bSongPlaying) {
				if (bSongPaused) {
				}
			} else {

				if (getFirstSongPref() == false) {
					MyLog.d("SongListAct", "mBaseEntity.Play_First_Song="
							+ mBaseEntity.Play_First_Song);
					if (strSongURL == null) {
						strTitle = alAudio.get(0).getStrTitle();
						strSongURL = alAudio.get(0).getStrSLink();
						iPosition = 0;
					}
					imgvwPlayPause.performClick();
					saveFirstSongPref();
				} else {

					strTitle = alAudio.get(0).getStrTitle();
					strSongURL = alAudio.get(0).getStrSLink();
					iPosition = 0;

				}

			}

		} else if (mBaseEntity.Play_Other_Song) {
			// PLAY_SONG_NUMBER is -1 when the extra was absent, which skips this branch. The
			// player restarts on the requested song when it differs from iPosition, or when
			// nothing is playing at index 0. With iPosition 3, PLAY_SONG_NUMBER 3 and playback
			// running, nothing changes.
			if (PLAY_SONG_NUMBER != -1) {
				if (iPosition != PLAY_SONG_NUMBER
						|| ((bSongPlaying == false) && (iPosition == 0))) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					bSongPlaying = false;
					bSongPaused = true;
					strTitle = alAudio.get(PLAY_SONG_NUMBER).getStrTitle();
					strSongURL = alAudio.get(PLAY_SONG_NUMBER).getStrSLink();
					iPosition = PLAY_SONG_NUMBER;
					imgvwPlayPause.performClick();
				}

			}

		}

		txtvwHeaderTitle.setText(mPlaylistPlayerEntity.headerText);
		if (mPlaylistPlayerEntity.showAdOnActivityLaunch) {
			showFullScreenAd();// show Full Screen post Ad
		}
		if (!mUtilities.isOnline(PlaylistPlayerAct.this)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			alertDialog = mUtilities.showDialog(
					AppConstants.NetworkNotAvailable, PlaylistPlayerAct.this);
		}
		// When inMobiAdRequired is set, no banner is loaded here; the AdMob banner loads only when
		// that flag is off and adMobAdRequired is on.
		if (mPlaylistPlayerEntity.inMobiAdRequired) {

		} else if (mPlaylistPlayerEntity.adMobAdRequired) {
			mAdView2 = (AdView) findViewById(mPlaylistPlayerEntity.res_id_admob_banner);

			try {
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
						.build();

				mAdView2.loadAd(adRequest);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus downloadStatus,
			String url, String filePath) {
		super.onDownloadStatusChanged(downloadStatus, url, filePath);
	}

	@Override
	public void onItemDownloadProgressChanged(String url, int progress) {
		super.onItemDownloadProgressChanged(url, progress);
	}

	/**
	 * Stops and resets the player and clears both seek bar progresses before clicking play, so the
	 * click starts the newly chosen URL from the beginning. The row is highlighted only after
	 * that.
	 */
	private void onListItemClicked(final int position) {

		AnalyticsHelper.getInstance(PlaylistPlayerAct.this).TrackEvent(
				"Playlist Player Screen", "Songs List Item Clicked",
				"Songs List Item Clicked", null);
		try {

			// A value of 0 marks this list, not favourites, as the playback source, which
			// highlightOnListItem and onResume check.
			FavouriteListActivity.FAVOURITE_LIST_ID = 0;

			PLAY_SONG_NUMBER = position;
			iPosition = position;

			strTitle = alAudio.get(iPosition).getStrTitle();
			txtvwTitle.setText(strTitle);
			strSongURL = alAudio.get(iPosition).getStrSLink();
			isLocalFile = true;
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}

				bSongPlaying = false;
				isPrepared = false;
				mediaPlayer.reset();
				skBar.setProgress(0);
				skBar.setSecondaryProgress(0);
			}

			removeNotification();
			removeHighlight();

			imgvwPlayPause.performClick();
			highlightOnListItem(position);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Unlike onCreate, it does not sort the reloaded list by title, and it installs the adapter
	 * with setAdapter rather than setDragNDropAdapter.
	 */
	private void refreshPlaylist() {
		alAudio = playlistRetriever.getAllSongs(PLAYLIST_NAME);
		mPlaylistPlayerListAdapter = new PlaylistPlayerListAdapter(alAudio,
				this, mPlaylistPlayerEntity, this);
		lstvwSongs.setAdapter(mPlaylistPlayerListAdapter);
	}

	/**
	 * String.compareTo is case-sensitive, so "Zed" sorts before "apple". A null title throws.
	 */
	public class AudioClsComparator implements Comparator<AudioCls> {

		// Sorts songs by title
		@Override
		public int compare(AudioCls ac1, AudioCls ac2) {
			return ac1.getStrTitle().compareTo(ac2.getStrTitle());
		}

	}

	@Override
	public void onBackPressed() {
		if (mPlaylistPlayerEntity.Exit_From_Here) {
			showExitDialog();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		childActivity = PlaylistPlayerAct.class;
		cntxt = this;

		// If no entity was stored, mPlaylistPlayerEntity stays null and the else branch below
		// closes the screen.
		if (playlistPlayerEntity != null) {
			mPlaylistPlayerEntity = playlistPlayerEntity;
		}

		playlistRetriever = new PlaylistRetriever(getContentResolver());

		if (mPlaylistPlayerEntity != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				LIST_ARTIST_ID = extras.getInt("LIST_ARTIST_ID");
				BASE_ARTIST_ID = extras.getInt("BASE_ARTIST_ID");
				NUM_OF_ARTIST = extras.getInt("NUM_OF_ARTIST");
				PLAYLIST_NAME = extras.getString("PLAYLIST_NAME");
				// Missing int extras read as 0, except PLAY_SONG_NUMBER, whose -1 default means no
				// song was requested.
				PLAY_SONG_NUMBER = extras.getInt("PLAY_SONG_NUMBER", -1);

			}

			if (PLAYLIST_NAME != null) {
				alAudio = playlistRetriever.getAllSongs(PLAYLIST_NAME);
				Collections.sort(alAudio, new AudioClsComparator());
			}

			else {
				Toast.makeText(cntxt, "Playlist is empty", Toast.LENGTH_SHORT)
						.show();
				finish();
			}

			try {

				// The layout must be set before initViews, which finds every view by id.
				setContentView(mPlaylistPlayerEntity.res_layout_playlist_player_screen);

				initViews();

				// Replaces the entity's header text, set inside initViews, with the playlist name.
				if (txtvwHeaderTitle != null) {
					txtvwHeaderTitle.setText(PLAYLIST_NAME);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			getplaylistdata();
		} else {
			Toast.makeText(cntxt, AppConstants.EntityNotAvailable,
					Toast.LENGTH_SHORT).show();
			removeNotification();
			finish();
		}

	}

	@Override
	protected void onPause() {

		super.onPause();
		// Static foreground flag, set true again in onResume.
		isActive = false;

		if (alPlays != null) {
			alPlays.clear();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		childActivity = PlaylistPlayerAct.class;
		setHighlightListener(this);
		isActive = true;

		MyLog.d(strTAG, "bSongPlaying=" + bSongPlaying + ";  bSongPaused="
				+ bSongPaused + "; iposition=" + iPosition);
		if (imgvwDownload != null) {
			imgvwDownload.setVisibility(View.INVISIBLE);
		}
		// When favourites are the playback source, no row here belongs to the playing song, so
		// every highlight is cleared.
		if (FavouriteListActivity.FAVOURITE_LIST_ID == 1) {

			removeHighlightOnListItems();
		}

	}

	@Override
	public void onStart() {

		super.onStart();

		try {
			AnalyticsHelper.getInstance(PlaylistPlayerAct.this).onStart(
					AppConstants.Google_Analytics_ID, "Playlist Player Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		AnalyticsHelper.getInstance(PlaylistPlayerAct.this).onStop(
				"Playlist Player Screen");
		super.onStop();
	}

	/**
	 * Only when favourites are the playback source does it reload alBaseAudio from the favourites
	 * database; otherwise it does nothing.
	 */
	public void refreshPlayerList() {
		try {
			if (FavouriteListActivity.FAVOURITE_LIST_ID == 1) {
				if (databaseHelper_Favourites != null) {
					alBaseAudio = databaseHelper_Favourites.getAllSongs();

				}

			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void highlightOnListItem(int position) {

		// Highlights only when the playing list is this list (equal artist ids) and favourites are
		// not the source.
		if ((LIST_ARTIST_ID == BASE_ARTIST_ID)
				&& (FavouriteListActivity.FAVOURITE_LIST_ID != 1)) {

			highlightListView(position);

		} else {

			removeHighlightOnListItems();
		}

	}

	@Override
	public void removeHighlightOnListItems() {
		removeHighlight();

	}

	private void highlightListView(int position) {
		MyLog.d("SongListAct", "highlightListView is called; " + "position="
				+ position);
		try {

			// Walks every song, not only the visible rows. For off-screen rows getChildAt returns
			// null and the adapter builds a view whose holder is then recoloured, while visible
			// rows reuse their real child view.
			int count = alAudio.size();

			for (int i = 0; i < count; i++) {

				View v = lstvwSongs.getChildAt(i
						- lstvwSongs.getFirstVisiblePosition());

				PlaylistPlayerListAdapter.ViewHolder holder = (PlaylistPlayerListAdapter.ViewHolder) lstvwSongs
						.getAdapter().getView(i, v, lstvwSongs).getTag();

				String title = alAudio.get(position).getStrTitle();

				// A row is highlighted only if it is the given position and the loaded title
				// equals that song's title, ignoring case. If strTitle belongs to another song, no
				// row is highlighted.
				if (i == position
						&& strTitle.equalsIgnoreCase(title)
				) {

					holder.txtvwTitle
							.setTextColor(mPlaylistPlayerEntity.res_color_item_highlight);

				} else {

					holder.txtvwTitle
							.setTextColor(mPlaylistPlayerEntity.res_color_item_normal);

				}

			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Sets the normal colour on every row, using the same visible and off-screen view lookup as
	 * highlightListView.
	 */
	private void removeHighlight() {
		MyLog.d("SongListAct", "removeHighlight is called; ");
		try {

			int count = alAudio.size();

			for (int i = 0; i < count; i++) {

				View v = lstvwSongs.getChildAt(i
						- lstvwSongs.getFirstVisiblePosition());

				PlaylistPlayerListAdapter.ViewHolder holder = (PlaylistPlayerListAdapter.ViewHolder) lstvwSongs
						.getAdapter().getView(i, v, lstvwSongs).getTag();

				{

					holder.txtvwTitle
							.setTextColor(mPlaylistPlayerEntity.res_color_item_normal);

				}

			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void showOptionsDialog(final int list_position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(PlaylistPlayerAct.this);

		builder.setTitle("Song Options");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				PlaylistPlayerAct.this, android.R.layout.select_dialog_item);

		// The adapter index follows Options_Items order: 0 deletes the song and 1 sets it as the
		// ringtone, which is how onOptionClicked reads it.
		for (String option : Options_Items)
			adapter.add(option);

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				onOptionClicked(which, list_position);
				dialog.dismiss();
				dialog.cancel();
			}
		});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
					}
				});
		builder.show();
	}

	public void onOptionClicked(int code, final int list_position) {
		switch (code) {
		case 0:
			// The list reloads only when the retriever reports the delete succeeded; otherwise
			// nothing changes and no toast appears.
			if (playlistRetriever.deleteSong(alAudio.get(list_position),
					PLAYLIST_NAME)) {
				Toast.makeText(PlaylistPlayerAct.this,
						"Song deleted from playlist", Toast.LENGTH_SHORT)
						.show();
				refreshPlaylist();
			}
			break;

		case 1:
			setAsRingTone(list_position);

		}

	}

	/**
	 * Builds a MediaStore row for the song's file, with a fixed "audio/mp3" type and the ringtone
	 * flag on. It inserts the row, deletes every row with the same file path, then inserts again,
	 * so newUri refers to a fresh row carrying these values. That URI becomes the default
	 * ringtone.
	 */
	private void setAsRingTone(int position) {

		String strSongPath = alAudio.get(position).getStrSLink();
		File file = new File(strSongPath);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, alAudio.get(position)
				.getStrTitle());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.MediaColumns.SIZE, file.length());
		values.put(MediaStore.Audio.Media.ARTIST, alAudio.get(position)
				.getStrArtist());
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);

		// getContentUriForPath picks the internal or external audio table based on where the path
		// lives.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file
				.getAbsolutePath());

		getContentResolver().insert(uri, values);

		getContentResolver().delete(
				uri,
				MediaStore.MediaColumns.DATA + "=?",
				new String[] { file.getAbsolutePath() });
		Uri newUri = this.getContentResolver().insert(uri, values);

		try {
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_RINGTONE, newUri);
			Toast.makeText(this, "Ringtone set successfully",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
