/*
 * Keeps a local SQLite table of favourite songs and converts between its rows and AudioCls
 * objects. Songs are matched by their link string, not by ID. addSong calls getSong on the link
 * and then either passes the song to updateSong or inserts a new row. updateSong and deleteSong
 * also match on the link column. Most methods open a database handle per call and turn affected
 * row counts into booleans.
 */
package com.brabelor.musiclib.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.musiclib.template.AudioCls;

import java.util.ArrayList;

public class DatabaseHelper_Favourites extends SQLiteOpenHelper{

	// All Static variables
	static final int DATABASE_VERSION = 1;
	static final String DATABASE_NAME = "Favourites";
	final String TAG = DatabaseHelper_Favourites.class.getSimpleName();

	/**
	 * The table has the same name as the database file, so DATABASE_NAME also serves as the table
	 * name in every query.
	 */
	final String _TableName 		= DATABASE_NAME;

	final String _RowID 			= "RowID";
	final String _SongID 			= "SongID";
	final String _SongTitle 		= "SongTitle";
	final String _SongAlbum 		= "SongAlbum";
	final String _SongArtist 		= "SongArtist";
	final String _SongComposer		= "SongComposer";
	final String _SongLink 			= "SongLink";
	/**
	 * The stored column name is spelled SongThumbLnik. Changing this string would not rename the
	 * column in databases that already exist unless DATABASE_VERSION is raised so that onUpgrade
	 * rebuilds the table.
	 */
	final String _SongThumbLink 	= "SongThumbLnik";
	final String _SongDuration		= "SongDuration";

	public DatabaseHelper_Favourites(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creates Table
	@Override
	public void onCreate(SQLiteDatabase db) {

		// RowID INTEGER PRIMARY KEY makes RowID an alias for the SQLite rowid, which is assigned
		// on insert because addSong never sets it. The column order here fixes the cursor indexes
		// that getAllSongs reads.
		String CREATE_FAV_TABLE = "CREATE TABLE " + _TableName + "("
				+ _RowID + " INTEGER PRIMARY KEY," + _SongID + " INTEGER,"
				+ _SongTitle + " VARCHAR," + _SongAlbum + " VARCHAR,"
				+ _SongArtist + " VARCHAR," + _SongComposer + " VARCHAR,"
				+ _SongLink + " VARCHAR," + _SongThumbLink + " VARCHAR,"
						+ _SongDuration + " VARCHAR)";

		db.execSQL(CREATE_FAV_TABLE);

	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + _TableName);

		// Create tables again
		onCreate(db);
	}

	// Adding new song
	public boolean addSong(AudioCls audio) {
		String lnk = audio.getStrSLink();
		if (lnk != null) {
			if (!lnk.isEmpty()) {
				// A song whose link is already stored goes through updateSong, so a repeated add
				// overwrites that row instead of adding a second one. A null or empty link returns
				// false before the database is opened.
				if (getSong(lnk) != null) {
					return updateSong(audio);
				} else {
					SQLiteDatabase db = this.getWritableDatabase();

					ContentValues values = new ContentValues();

					values.put(_SongID, audio.getiId());
					values.put(_SongTitle, audio.getStrTitle());
					values.put(_SongAlbum, audio.getStrAlbum());
					values.put(_SongArtist, audio.getStrArtist());
					values.put(_SongComposer, audio.getStrComposer());
					values.put(_SongLink, audio.getStrSLink());
					values.put(_SongThumbLink, audio.getStrTlink());
					values.put(_SongDuration, audio.getStrDura());

					// Inserting Row
					long row = db.insert(_TableName, null, values);
					db.close(); // Closing database connection

					// insert returns the new rowid, or -1 on failure. Assigned rowids start at 1,
					// so any positive value means the row was written.
					if (row > 0) {
						return true;
					} else {
						return false;		
					}
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	// Getting single song
	public AudioCls getSong(String lnk) {
		if (lnk != null && !lnk.isEmpty()) {
			SQLiteDatabase db = this.getReadableDatabase();

			// The projection leaves out RowID, so index 0 is SongID and index 7 is SongDuration
			// here.
			Cursor cursor = db.query(_TableName, new String[] { _SongID,
					_SongTitle, _SongAlbum, _SongArtist, _SongComposer,
					_SongLink, _SongThumbLink, _SongDuration }, _SongLink
					+ "=?", new String[] { String.valueOf(lnk) }, null, null,
					null, null);

			if (cursor != null) {
				// Only the first matching row is turned into an AudioCls. Any further rows with
				// the same link are ignored.
				if (cursor.moveToFirst() && cursor.getCount() > 0) {
					AudioCls audio = new AudioCls();
					audio.setiId(Integer.parseInt(cursor.getString(0)));
					audio.setStrTitle(cursor.getString(1));
					audio.setStrAlbum(cursor.getString(2));
					audio.setStrArtist(cursor.getString(3));
					audio.setStrComposer(cursor.getString(4));
					audio.setStrSLink(cursor.getString(5));
					audio.setStrTlink(cursor.getString(6));
					audio.setStrDura(cursor.getString(7));

					cursor.close();
					return audio;

				}
				cursor.close();
			}
			db.close();

		} else {
			// A null result covers both a null or empty link and a link with no stored row.
			// addSong uses this to decide between insert and update.
			return null;
		}
		return null;

	}

	// Getting all songs
	public ArrayList<AudioCls> getAllSongs() {
		ArrayList<AudioCls> alFavAudioLib = new ArrayList<AudioCls>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + _TableName;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				AudioCls audio = new AudioCls();
				// SELECT * puts RowID at index 0, so every column sits one index later than in
				// getSong. For example, SongID is at index 1 and SongDuration at index 8.
				audio.setiId(Integer.parseInt(cursor.getString(1)));
				audio.setStrTitle(cursor.getString(2));
				audio.setStrAlbum(cursor.getString(3));
				audio.setStrArtist(cursor.getString(4));
				audio.setStrComposer(cursor.getString(5));
				audio.setStrSLink(cursor.getString(6));
				audio.setStrTlink(cursor.getString(7));
				audio.setStrDura(cursor.getString(8));

				// Adding to list
				alFavAudioLib.add(audio);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close(); // Closing database connection

		// return song list
		return alFavAudioLib;
	}

	// Updating single song
	public boolean updateSong(AudioCls audio) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(_SongID, audio.getiId());
		values.put(_SongTitle, audio.getStrTitle());
		values.put(_SongAlbum, audio.getStrAlbum());
		values.put(_SongArtist, audio.getStrArtist());
		values.put(_SongComposer, audio.getStrComposer());
		values.put(_SongLink, audio.getStrSLink());
		values.put(_SongThumbLink, audio.getStrTlink());
		values.put(_SongDuration, audio.getStrDura());

		// updating row
		int result = db.update(_TableName, values, _SongLink + " = ?",
				new String[] { String.valueOf(audio.getStrSLink()) });

		db.close();

		// result counts the rows whose link matched, and each of those rows receives the same new
		// values. A result of 0 means no favourite had this link.
		if (result > 0) {
			return true;
		} else {
			return false;
		}
	}

	// Deleting single song
	public boolean deleteSong(AudioCls audio) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Every row with this link is removed, and the method returns true when at least one row
		// was deleted.
		int result = db.delete(_TableName, _SongLink + " = ?",
				new String[] { String.valueOf(audio.getStrSLink()) });
		db.close();

		if (result > 0) {
			return true;
		} else {
			return false;
		}
	}

	// Delete all songs
	public boolean deleteAllSongs() {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause deletes all rows and returns how many were removed, so an already
		// empty table returns false.
		int result = db.delete(_TableName, null, null);
		db.close();

		if (result > 0) {
			return true;
		} else {
			return false;
		}
	}

	// Getting songs Count
	public int getSongsCount() {
		String countQuery = "SELECT  * FROM " + _TableName;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		// The count comes from a cursor over every row in the table.
		int count = cursor.getCount();
		cursor.close();

		// return count
		return count;
	}

}
