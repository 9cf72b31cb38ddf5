/*
 * Stores notification texts, each with a numeric ID, in a one-table SQLite database and reads them
 * back as NotificationCls objects. SQLiteOpenHelper calls onCreate the first time the database is
 * opened and onUpgrade when DATABASE_VERSION rises. getAllNotifications and insertNotification
 * open their own connection and close it in a finally block, so callers need no setup beyond
 * constructing the helper with a Context.
 */
package com.brabelor.musiclib.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.musiclib.template.NotificationCls;

import java.util.ArrayList;

public class DatabaseHelper_Notification extends SQLiteOpenHelper {
	public final String TAG = "DatabaseHelper_Notification";
	/**
	 * Database Version
	 */
	static final int DATABASE_VERSION = 1;

	/**
	 * Database Name
	 */
	private static final String DATABASE_NAME = "Notifications";

	/**
	 * Table Name
	 */
	final String _TableName = "Notifications";

	/**
	 * Column Names
	 */
	final String _RowID = "RowID";
	final String _NotificationID = "NotificationID";
	final String _NotificationText = "NotificationText";

	public DatabaseHelper_Notification(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// RowID is declared INTEGER PRIMARY KEY, so SQLite assigns it on insert. NotificationID
		// falls back to 0 when an insert leaves it out, although insertNotification always
		// supplies it.
		String CREATE_TABLE = "CREATE TABLE " + _TableName + "(" + _RowID
				+ " INTEGER PRIMARY KEY," + _NotificationID
				+ " INTEGER NOT NULL  DEFAULT (0)," + _NotificationText
				+ " TEXT" + ")";

		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and rebuilds it empty, so every stored notification
		// is discarded rather than migrated.
		db.execSQL("DROP TABLE IF EXISTS " + _TableName);

		onCreate(db);
	}

	/**
	 * Get All Notification Details
	 * 
	 * @return List<NotificationCls>
	 */
	public ArrayList<NotificationCls> getAllNotifications() {

		// The list is created before the try, so callers get an empty list, never null, when the
		// table is empty or a query throws.
		ArrayList<NotificationCls> notificationClses = new ArrayList<NotificationCls>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Select All Query
			String selectQuery = "SELECT * FROM " + _TableName;
			db = this.getReadableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			// looping through all rows and adding to list
			if (cursor.getCount() > 0) {
				// The do-while reads the current row before advancing, so the cursor must be
				// placed on the first row first; the count check above keeps an empty table from
				// reaching the loop.
				cursor.moveToFirst();

				do {
					NotificationCls cls = new NotificationCls();
					// Only the text and NotificationID are copied; RowID is never read into the
					// object.
					cls.setStrNotificationText(cursor.getString(cursor
							.getColumnIndex(_NotificationText)));
					cls.setiNotificationiID(cursor.getInt(cursor
							.getColumnIndex(_NotificationID)));

					// Adding notification to list
					notificationClses.add(cls);
				} while (cursor.moveToNext());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block runs after success and after a caught exception. The null checks
			// cover a failure that happens before the database or cursor was obtained.
			if (cursor != null)
				cursor.close();

			// closing connection
			if (db != null)
				db.close();
		}

		// return notificationClses
		return notificationClses;
	}

	/**
	 * Get Notification Count
	 * 
	 * @return int
	 */
	public int getNotificationsCount() {

		// The count comes from loading every row and asking the cursor for its size, not from a
		// COUNT(*) query.
		String countQuery = "SELECT  * FROM " + _TableName;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		// read the count before the cursor is closed
		int count = cursor.getCount();
		cursor.close();
		// return count
		return count;
	}

	/**
	 * Insert New Notification Details
	 * 
	 * @param strNotification
	 * @param nID
	 * @return boolean
	 */
	public boolean insertNotification(String strNotification, int nID) {
		SQLiteDatabase db = null;
		try {
			// Inserting Row
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			// nID fills NotificationID, while RowID is left for SQLite to assign.
			values.put(_NotificationID, nID);
			values.put(_NotificationText, strNotification);

			db.insert(_TableName, null, values);
			db.close();

			return false;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close(); // Closing database connection

		}

		return false;
	}
}
