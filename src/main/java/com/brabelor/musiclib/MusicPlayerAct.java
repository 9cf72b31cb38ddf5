/*
 * Player screen that shows its song list below the inherited player bar. It takes its layout and
 * view ids from the static musicPlayerEntity, which initMusicPlayerAct must set before the
 * activity starts; if it is null, the activity shows a toast, removes the notification and
 * finishes. Tapping a row resets the shared player state, clicks the play button in code and
 * redraws the list. The activity registers itself as the highlight listener in onResume, and both
 * highlight callbacks simply redraw the list.
 */
package com.brabelor.musiclib;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brabelor.musiclib.entity.PlaylistPlayerEntity;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.MusicPlayerListAdapter;
import com.brabelor.musiclib.utilities.AppConstants;

/**
 * Music player screen: the player bar over the list of the songs that it plays
 * (alBaseAudio); tapping a song plays it. Configured, like PlaylistPlayerAct,
 * by a PlaylistPlayerEntity given to initMusicPlayerAct.
 */
public class MusicPlayerAct extends BaseActivity implements HighlightListener {
	/**
	 * This field is static so a caller can hand over the entity before the activity exists.
	 * onCreate copies the reference into mMusicPlayerEntity.
	 */
	public static PlaylistPlayerEntity musicPlayerEntity;
	PlaylistPlayerEntity mMusicPlayerEntity;
	ListView lstvwSongs;
	MusicPlayerListAdapter mMusicPlayerListAdapter;

	public static void initMusicPlayerAct(PlaylistPlayerEntity entity) {
		musicPlayerEntity = entity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = MusicPlayerAct.class;
		mMusicPlayerEntity = musicPlayerEntity;
		if (mMusicPlayerEntity == null) {
			Toast.makeText(this, AppConstants.EntityNotAvailable, Toast.LENGTH_SHORT).show();
			removeNotification();
			finish();
			return;
		}
		setContentView(mMusicPlayerEntity.res_layout_playlist_player_screen);
		txtvwHeaderTitle.setText(mMusicPlayerEntity.headerText);
		lstvwSongs = (ListView) findViewById(mMusicPlayerEntity.res_id_lstvwSongs);
		refreshPlayerList();
		lstvwSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClicked(position);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		childActivity = MusicPlayerAct.class;
		setHighlightListener(this);
	}

	private void onListItemClicked(int position) {
		// Setting this to 0 marks that playback no longer comes from favourites, so a later
		// refreshPlayerList keeps alBaseAudio instead of reloading favourites.
		FavouriteListActivity.FAVOURITE_LIST_ID = 0;
		BASE_ARTIST_ID = LIST_ARTIST_ID;
		PLAY_SONG_NUMBER = position;
		iPosition = position;
		strTitle = alBaseAudio.get(position).getStrTitle();
		txtvwTitle.setText(strTitle);
		strSongURL = alBaseAudio.get(position).getStrSLink();
		// The old song is stopped and the player reset, with bSongPlaying, isPrepared and both
		// seek bar progresses cleared. This happens before the play button is clicked, so the
		// click sees a reset player and the new strSongURL.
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
		// performClick runs the play/pause button's click handler exactly as a tap would.
		imgvwPlayPause.performClick();
		highlightOnListItem(position);
	}

	/** Shows the player's songs again (the favourites when playing from them). */
	public void refreshPlayerList() {
		// The list is reloaded from the favourites database only when FAVOURITE_LIST_ID is 1 and
		// the helper exists. Otherwise the current alBaseAudio is shown.
		if (FavouriteListActivity.FAVOURITE_LIST_ID == 1 && databaseHelper_Favourites != null) {
			alBaseAudio = databaseHelper_Favourites.getAllSongs();
		}
		mMusicPlayerListAdapter = new MusicPlayerListAdapter(alBaseAudio, this, mMusicPlayerEntity, this);
		lstvwSongs.setAdapter(mMusicPlayerListAdapter);
	}

	@Override
	public void highlightOnListItem(int position) {
		// The position is not used; the whole list redraws and each row is rebuilt by the adapter.
		mMusicPlayerListAdapter.notifyDataSetChanged();
	}

	@Override
	public void removeHighlightOnListItems() {
		mMusicPlayerListAdapter.notifyDataSetChanged();
	}
}
