/*
 * Reads and edits the device's MediaStore playlists, naming each playlist by its name. Every
 * method except getAllPlaylists first resolves the name through getPlaylistId, which returns the
 * first matching id or -1. It then queries or deletes either in the playlists table or in that
 * playlist's members table, whose URI getMembersUri builds. A null cursor counts as no rows, and
 * each cursor is closed after reading. The editing methods return true only if the playlist exists
 * and at least one row was deleted.
 */
package com.brabelor.musiclib.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.brabelor.musiclib.template.AudioCls;

import java.util.ArrayList;

/**
 * Reads and edits the device's playlists (MediaStore.Audio.Playlists on
 * external storage), playlists named by their name.
 */
public class PlaylistRetriever {
	private final ContentResolver contentResolver;

	public PlaylistRetriever(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	/** Names of all playlists, in name order. */
	public ArrayList<String> getAllPlaylists() {
		ArrayList<String> alPlaylist = new ArrayList<String>();
		Cursor cursor = contentResolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Playlists.NAME }, null, null, MediaStore.Audio.Playlists.NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Index 0 is NAME, the only column in the projection.
				alPlaylist.add(cursor.getString(0));
			}
			cursor.close();
		}
		return alPlaylist;
	}

	/** Songs of the playlist in play order; empty if there is no such playlist. */
	public ArrayList<AudioCls> getAllSongs(String strPlaylistName) {
		ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
		long playlistId = getPlaylistId(strPlaylistName);
		// The id -1 means no playlist has that name, so an empty list is returned.
		if (playlistId < 0) {
			return alAudio;
		}
		Cursor cursor = contentResolver.query(getMembersUri(playlistId), new String[] {
				MediaStore.Audio.Playlists.Members.AUDIO_ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.COMPOSER, MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DURATION }, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AudioCls audioCls = new AudioCls();
				// The id stored is the member row's AUDIO_ID, which is the value deleteSong later
				// matches.
				audioCls.setiId(cursor.getInt(0));
				audioCls.setStrTitle(cursor.getString(1));
				audioCls.setStrArtist(cursor.getString(2));
				audioCls.setStrAlbum(cursor.getString(3));
				audioCls.setStrComposer(cursor.getString(4));
				audioCls.setStrSLink(cursor.getString(5));
				// The duration is read as a string, in MediaStore's milliseconds.
				audioCls.setStrDura(cursor.getString(6));
				alAudio.add(audioCls);
			}
			cursor.close();
		}
		return alAudio;
	}

	/** Removes every song from the playlist. */
	public boolean clearPlaylist(String strPlaylistName) {
		long playlistId = getPlaylistId(strPlaylistName);
		// The && skips the delete when there is no playlist. Clearing an already empty playlist
		// deletes 0 rows, so it also returns false.
		return playlistId >= 0 && contentResolver.delete(getMembersUri(playlistId), null, null) > 0;
	}

	/** Deletes the playlist itself. */
	public boolean deletePlaylist(String strPlaylistName) {
		long playlistId = getPlaylistId(strPlaylistName);
		return playlistId >= 0 && contentResolver.delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				MediaStore.Audio.Playlists._ID + " = ?", new String[] { String.valueOf(playlistId) }) > 0;
	}

	/** Removes the song (by its audio id, as getAllSongs gives it) from the playlist. */
	public boolean deleteSong(AudioCls audioCls, String strPlaylistName) {
		long playlistId = getPlaylistId(strPlaylistName);
		// Every member row with that audio id is removed, so a song listed twice in the playlist
		// loses both entries.
		return playlistId >= 0 && contentResolver.delete(getMembersUri(playlistId),
				MediaStore.Audio.Playlists.Members.AUDIO_ID + " = ?", new String[] { String.valueOf(audioCls.getiId()) }) > 0;
	}

	private long getPlaylistId(String strPlaylistName) {
		long playlistId = -1;
		// If several playlists share the name, the first row returned wins; with no sort order
		// given, which row that is is not fixed.
		Cursor cursor = contentResolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Playlists._ID }, MediaStore.Audio.Playlists.NAME + " = ?",
				new String[] { strPlaylistName }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				playlistId = cursor.getLong(0);
			}
			cursor.close();
		}
		return playlistId;
	}

	private Uri getMembersUri(long playlistId) {
		// The "external" volume matches EXTERNAL_CONTENT_URI, which the other queries use.
		return MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
	}
}
