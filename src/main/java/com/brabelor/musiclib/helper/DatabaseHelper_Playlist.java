/*
 * Keeps named playlists and their songs in an SQLite database of two tables linked by a numeric
 * PlaylistID. One table maps each playlist name to its ID; the other holds one row of song fields
 * per song per playlist. Public methods take a playlist name, resolve it to an ID through
 * getPlaylistID, then read or write the details table, where a song is matched within a playlist
 * by its link. addPlaylist and addSong update an existing matching row instead of adding a second
 * one. Each write method opens and closes its own writable database.
 */
package com.brabelor.musiclib.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.musiclib.template.AudioCls;

import java.util.ArrayList;

/**
 * Handles Database Operations
 * 
 */
public class DatabaseHelper_Playlist extends SQLiteOpenHelper {

	public final String TAG = "DatabaseHelper_Playlist";

	/**
	 * Database Version
	 */
	static final int DATABASE_VERSION = 1;

	/**
	 * Database Name
	 */
	static final String DATABASE_NAME = "Playlist";

	/**
	 * Table Names
	 */
	final String _TABLE_PLAYLIST_NAMES = "PlaylistNames";
	final String _TABLE_PLAYLIST_DETAILS = "PlaylistDetails";

	/**
	 * Column Names
	 */
	final String _RowID = "RowID";
	/**
	 * PlaylistID appears in both tables and is the only link between a playlist name and its
	 * songs; no foreign key ties them together.
	 */
	final String _PlaylistID = "PlaylistID";
	final String _PlaylistName = "PlaylistName";
	final String _SongID = "SongID";
	final String _SongTitle = "SongTitle";
	final String _SongAlbum = "SongAlbum";
	final String _SongArtist = "SongArtist";
	final String _SongComposer = "SongComposer";
	final String _SongLink = "SongLink";
	/**
	 * This string is the stored column name, so changing it would stop queries from matching
	 * databases already created at version 1.
	 */
	final String _SongThumbLink = "SongThumbLnik";
	final String _SongDuration = "SongDuration";

	public DatabaseHelper_Playlist(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// RowID is SQLite's own row key. PlaylistID is a separate number assigned by addPlaylist
		// and has no UNIQUE constraint.
		String CREATE_TABLE_PLAYLIST_NAMES = "CREATE TABLE "
				+ _TABLE_PLAYLIST_NAMES + "(" + _RowID + " INTEGER PRIMARY KEY,"
				+ _PlaylistID + " INTEGER," + _PlaylistName + " VARCHAR" + ")";

		String CREATE_TABLE_PLAYLIST_DETAILS = "CREATE TABLE "
				+ _TABLE_PLAYLIST_DETAILS + "(" + _RowID
				+ " INTEGER PRIMARY KEY," + _PlaylistID + " INTEGER,"
				+ _SongID + " INTEGER," + _SongTitle + " VARCHAR,"
				+ _SongAlbum + " VARCHAR," + _SongArtist + " VARCHAR,"
				+ _SongComposer + " VARCHAR," + _SongLink + " VARCHAR,"
				+ _SongThumbLink + " VARCHAR," + _SongDuration + " VARCHAR"
				+ ")";

		db.execSQL(CREATE_TABLE_PLAYLIST_NAMES);
		db.execSQL(CREATE_TABLE_PLAYLIST_DETAILS);
	}

	// Upgrading Database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + _TABLE_PLAYLIST_NAMES);
		// Both tables are dropped before onCreate rebuilds them, so an upgrade loses every
		// playlist and song.
		db.execSQL("DROP TABLE IF EXISTS " + _TABLE_PLAYLIST_DETAILS);

		// Create tables again
		onCreate(db);
	}

	/**
	 * Update Particular Playlist Name
	 * 
	 * @param strFavName
	 * @param playnameID
	 * @return boolean
	 */
	private boolean updatePlaylist(String strFavName, int playnameID) {
		// This is reached only from addPlaylist when the name already exists. It therefore writes
		// back the same name and mainly reports whether a row with that ID exists.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(_PlaylistName, strFavName);
		// updating row
		int iResult = db.update(_TABLE_PLAYLIST_NAMES, values, _PlaylistID
				+ " = ?", new String[] { String.valueOf(playnameID) });
		// update returns the number of rows changed; 0 means no playlist row has that ID.
		if (iResult > 0) {
			db.close();
			return true;
		} else {
			db.close();
			return false;
		}

	}

	/**
	 * Insert New Playlist
	 * 
	 * @param strPlaylistName
	 * @return boolean
	 */
	public boolean addPlaylist(String strPlaylistName) {

		// getPlaylistID returns -1 when no playlist has this name, which selects the insert
		// branch.
		int playListID = getPlaylistID(strPlaylistName);
		if (playListID != -1) {
			return updatePlaylist(strPlaylistName, playListID);
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			// The next ID is one past the current maximum. For example, with IDs 0, 1 and 4 it is
			// 5. On an empty table MAX is NULL, IFNULL turns it into -1, and the first playlist
			// gets 0.
			values.put(_PlaylistID, DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(" + _PlaylistID
					+ "), -1) + 1 FROM " + _TABLE_PLAYLIST_NAMES, null));
			values.put(_PlaylistName, strPlaylistName);

			long id = db.insert(_TABLE_PLAYLIST_NAMES, null, values);
			db.close();
			// insert returns -1 when no row was written, so the result reports whether the insert
			// succeeded.
			return id != -1;
		}

	}

	/**
	 * Add Playlist Details
	 * 
	 * @param audioCls
	 * @param strPlaylistName
	 * @return boolean
	 */
	public boolean addSong(AudioCls audioCls, String strPlaylistName) {

		// An unknown name yields -1, and that value is then used as the PlaylistID for both the
		// lookup and the insert below.
		int playListID = getPlaylistID(strPlaylistName);
		// A song with the same link already in this playlist is updated in place. Through this
		// method, a link therefore appears at most once per playlist.
		AudioCls temAudioCls = getSong(audioCls.getStrSLink(), playListID);
		if (temAudioCls != null) {
			// updateSong resolves the playlist ID again from the name instead of reusing
			// playListID.
			return updateSong(audioCls, strPlaylistName);
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(_PlaylistID, playListID);
			values.put(_SongID, audioCls.getiId());
			values.put(_SongTitle, audioCls.getStrTitle());
			values.put(_SongAlbum, audioCls.getStrAlbum());
			values.put(_SongArtist, audioCls.getStrArtist());
			values.put(_SongComposer, audioCls.getStrComposer());
			values.put(_SongLink, audioCls.getStrSLink());
			values.put(_SongThumbLink, audioCls.getStrTlink());
			values.put(_SongDuration, audioCls.getStrDura());

			// Inserting Row
			long id = db.insert(_TABLE_PLAYLIST_DETAILS, null, values);
			db.close(); // Closing database connection
			return id != -1;
		}

	}

	/**
	 * Clear Particular PlaylistID Details
	 * 
	 * @param strPlaylistName
	 * @return boolean
	 */
	public boolean clearPlaylist(String strPlaylistName) {

		int playListID = getPlaylistID(strPlaylistName);

		// This removes every song row of the playlist but leaves its name row. It returns false
		// both for an empty playlist and for a name with no ID.
		SQLiteDatabase db = this.getWritableDatabase();
		// delete row
		int iResult = db.delete(_TABLE_PLAYLIST_DETAILS, _PlaylistID + " = ?",
				new String[] { String.valueOf(playListID) });

		db.close();
		return iResult > 0;
	}

	/**
	 * Delete Particular PlaylistID
	 * 
	 * @param strPlaylistName
	 * @return boolean
	 */
	public boolean deletePlaylist(String strPlaylistName) {
		// The ID is read before the songs are cleared. Songs go first, then the name row, and the
		// result reflects only the name-row deletion.
		int playListID = getPlaylistID(strPlaylistName);
		// clearPlaylist closes the database it used, so a fresh writable handle is obtained on the
		// next line.
		clearPlaylist(strPlaylistName);
		SQLiteDatabase db = this.getWritableDatabase();
		// delete row
		int iResult = db.delete(_TABLE_PLAYLIST_NAMES, _PlaylistID + " = ?",
				new String[] { String.valueOf(playListID) });
		db.close();
		return iResult > 0;
	}

	/**
	 * Delete Particular Song
	 * 
	 * @param audioCls
	 * @param strPlaylistName
	 * @return boolean
	 */
	public boolean deleteSong(AudioCls audioCls, String strPlaylistName) {
		int playListID = getPlaylistID(strPlaylistName);

		SQLiteDatabase db = this.getWritableDatabase();
		// delete row
		int iResult = db.delete(_TABLE_PLAYLIST_DETAILS, _PlaylistID
				+ " = ? AND " + _SongLink + " = ? ", new String[] {
				String.valueOf(playListID),
				String.valueOf(audioCls.getStrSLink()) });
		db.close();
		return iResult > 0;
	}

	/**
	 * Get All Playlists
	 * 
	 * @return List<String>
	 */
	public ArrayList<String> getAllPlaylists() {
		ArrayList<String> arrPlaylistName = new ArrayList<String>();

		// Select All Query
		String selectQuery = "SELECT * FROM " + _TABLE_PLAYLIST_NAMES;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {

				// Names come back in whatever order SQLite returns them, and no ORDER BY is given.
				arrPlaylistName.add(cursor.getString(cursor
						.getColumnIndex(_PlaylistName)));
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return playlist names
		return arrPlaylistName;
	}

	/**
	 * Get All Songs In Particular Playlist
	 * 
	 * @param strPlaylistName
	 * @return List<AudioCls>
	 */
	public ArrayList<AudioCls> getAllSongs(String strPlaylistName) {
		ArrayList<AudioCls> arrAudioCls = new ArrayList<AudioCls>();

		int playListID = getPlaylistID(strPlaylistName);
		// Select All Query
		String selectQuery = "SELECT * FROM " + _TABLE_PLAYLIST_DETAILS
				+ " WHERE " + _PlaylistID + "=" + playListID;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				AudioCls cls = new AudioCls();
				cls.setiId(cursor.getInt(cursor.getColumnIndex(_SongID)));
				cls.setStrTitle(cursor.getString(cursor
						.getColumnIndex(_SongTitle)));
				cls.setStrAlbum(cursor.getString(cursor
						.getColumnIndex(_SongAlbum)));
				cls.setStrArtist(cursor.getString(cursor
						.getColumnIndex(_SongArtist)));
				cls.setStrComposer(cursor.getString(cursor
						.getColumnIndex(_SongComposer)));
				cls.setStrSLink(cursor.getString(cursor
						.getColumnIndex(_SongLink)));

				cls.setStrTlink(cursor.getString(cursor
						.getColumnIndex(_SongThumbLink)));

				cls.setStrDura(cursor.getString(cursor
						.getColumnIndex(_SongDuration)));

				arrAudioCls.add(cls);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return arrAudioCls;
	}

	/**
	 * Get Particular Playlist ID
	 * 
	 * @param strPlaylistName
	 * @return int
	 */
	public int getPlaylistID(String strPlaylistName) {
		String selectQuery = "SELECT * FROM " + _TABLE_PLAYLIST_NAMES
				+ " WHERE " + _PlaylistName + "=?";

		SQLiteDatabase db = this.getReadableDatabase();
		// The name is passed as a bound argument. If several rows share a name, the first row
		// SQLite returns decides the ID.
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(strPlaylistName) });

		if (cursor.moveToFirst()) {
			int iPlaylistID = cursor.getInt(cursor.getColumnIndex(_PlaylistID));
			cursor.close();
			return iPlaylistID;
		}
		cursor.close();
		// -1 is the not-found value that addPlaylist and addSong test for.
		return -1;
	}

	/**
	 * Get Details Of Particular Song
	 * 
	 * @param strSongLink
	 * @param iPlaylistId
	 * @return AudioCls
	 * 
	 */
	public AudioCls getSong(String strSongLink, int iPlaylistId) {

		SQLiteDatabase db = this.getReadableDatabase();

		// The selection leaves out RowID, so the returned object carries no row key.
		Cursor cursor = db.query(_TABLE_PLAYLIST_DETAILS, new String[] {

		_PlaylistID, _SongID, _SongTitle, _SongAlbum, _SongArtist,
				_SongComposer, _SongLink, _SongThumbLink, _SongDuration },

		_SongLink + "=? AND " + _PlaylistID + " = ?", new String[] {

		String.valueOf(strSongLink), String.valueOf(iPlaylistId) },
				null,

				null,

				null,

				null);

		if (cursor != null) {

			// With no row for this link and playlist, moveToFirst is false and the method falls
			// through to return null.
			if (cursor.moveToFirst() && cursor.getCount() > 0) {

				AudioCls audioCls = new AudioCls();

				// SongID is read as text and parsed back to an int.
				audioCls.setiId(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex(_SongID))));

				audioCls.setStrTitle(cursor.getString(cursor
						.getColumnIndex(_SongTitle)));

				audioCls.setStrAlbum(cursor.getString(cursor
						.getColumnIndex(_SongAlbum)));

				audioCls.setStrArtist(cursor.getString(cursor
						.getColumnIndex(_SongArtist)));

				audioCls.setStrComposer(cursor.getString(cursor
						.getColumnIndex(_SongComposer)));

				audioCls.setStrSLink(cursor.getString(cursor
						.getColumnIndex(_SongLink)));

				audioCls.setStrTlink(cursor.getString(cursor
						.getColumnIndex(_SongThumbLink)));

				audioCls.setStrDura(cursor.getString(cursor
						.getColumnIndex(_SongDuration)));

				cursor.close();
				return audioCls;
			}
			cursor.close();
		}

		// null means the link is not in this playlist; addSong uses this to choose between insert
		// and update.
		return null;
	}

	/**
	 * Update Particular Song Details
	 * 
	 * @param audioCls
	 * @param strPlaylistName
	 * @return boolean
	 */
	public boolean updateSong(AudioCls audioCls, String strPlaylistName) {
		// The link is both a SET value and part of the WHERE clause, so it never changes here.
		// Changing a song's link needs deleteSong followed by addSong.
		int playListID = getPlaylistID(strPlaylistName);
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(_SongID, audioCls.getiId());
		values.put(_SongTitle, audioCls.getStrTitle());
		values.put(_SongAlbum, audioCls.getStrAlbum());
		values.put(_SongArtist, audioCls.getStrArtist());
		values.put(_SongComposer, audioCls.getStrComposer());
		values.put(_SongLink, audioCls.getStrSLink());
		values.put(_SongThumbLink, audioCls.getStrTlink());
		values.put(_SongDuration, audioCls.getStrDura());
		// updating row
		int iResult = db.update(_TABLE_PLAYLIST_DETAILS, values, _SongLink
				+ " = ? AND " + _PlaylistID + " = ?", new String[] {
				String.valueOf(audioCls.getStrSLink()),
				String.valueOf(playListID) });
		// true only when at least one row with this link and playlist ID was rewritten.
		if (iResult > 0) {
			db.close();
			return true;
		} else {
			db.close();
			return false;
		}

	}

}
