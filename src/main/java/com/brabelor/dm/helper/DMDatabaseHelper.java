/*
 * Stores a download manager's records in SQLite: a DMMaster table with one row per download URL
 * (file name, sizes, status, list-visibility flag, date, storage path) and a DMSettings table of
 * StatusType/Status string pairs for app-wide flags. Each public method opens its own readable or
 * writable handle, runs one query, insert, update or delete, and closes the handle before
 * returning, so callers only need to construct the helper with a Context. Exceptions thrown inside
 * each method's try block are printed, and the caller gets a default value instead. Several
 * methods rewrite apostrophes in a URL to %27 before use, and rows written by
 * insertUpdateSongDownloadInfo hold that encoded form.
 */
package com.brabelor.dm.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.dm.DownloadInfo;

import java.util.ArrayList;

/**
 * SQLiteOpenHelper creates the file on first access and calls onCreate or onUpgrade before any
 * handle from getReadableDatabase or getWritableDatabase is used.
 */
public class DMDatabaseHelper extends SQLiteOpenHelper
{
	// ===========================================================
	// Constants
	// ===========================================================
	final String _TableDMMaster = "DMMaster";
	final String _TableDMSettings = "DMSettings";

	/**
	 * Column names of DMMaster; _Status is also used as the value column of DMSettings.
	 */
	final String _ID = "id";
	final String _FileName = "FileName";
	final String _Url = "Url";
	final String _TotalSize = "TotalSize";
	final String _DownloadedSize = "DownloadedSize";
	final String _Status = "Status";
	final String _ShowInDownloadList = "ShowInDownloadList";
	final String _DateTime = "DateTime";
	final String _SDCardPath = "SDCardPath";
	
	/**
	 * _StatusType is the key column of DMSettings; the three names after it are stored as key
	 * values in that column, not used as columns.
	 */
	final String _StatusType = "StatusType";
	final String _AutoStart = "AutoStart";
	final String _DownloadCellular = "DownloadCellular";
	final String _BackGroundDownload = "BackGroundDownload";

	// ===========================================================
	// Static Variables
	// ===========================================================
	static final String DATABASE_NAME = "DMDatabase.sqlite";
	static final int DATABASE_VERSION = 1;

	// ===========================================================
	// Life Cycle Methods
	// ===========================================================

	public DMDatabaseHelper(Context context)
	{
		// Raising DATABASE_VERSION makes the next open call onUpgrade, which discards all stored
		// rows.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// ===========================================================
	// Override Methods
	// ===========================================================

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Column order matters: the read methods map cursor columns by index, with id at 0,
		// FileName at 1 and so on up to SDCardPath at 8. Sizes and Status are VARCHAR, so they
		// hold text such as "0" or "1".
		db.execSQL("CREATE TABLE "
				+ _TableDMMaster
				+ " (" 
				+ _ID +" INTEGER PRIMARY KEY  NOT NULL ," 
				+ _FileName + " VARCHAR,"
				+ _Url + " VARCHAR,"
				+ _TotalSize + " VARCHAR DEFAULT (0) ,"
				+ _DownloadedSize + " VARCHAR DEFAULT (0) ,"  
				+ _Status + " VARCHAR DEFAULT (0) ," 
				+ _ShowInDownloadList	+ " INTEGER NOT NULL  DEFAULT (1) , "
				+ _DateTime	+ " VARCHAR, "
				+ _SDCardPath	+ " VARCHAR)");
		// DMSettings has no key constraint, so a StatusType could appear more than once; the
		// getters keep the last row read.
		db.execSQL("CREATE TABLE "
				+ _TableDMSettings
				+ " (" 
				+ _StatusType + " VARCHAR,"
				+ _Status + " VARCHAR)");
		
		// Seeding runs inside onCreate, which SQLiteOpenHelper wraps in a transaction, so a fresh
		// database starts with the default settings rows.
		insertDefaultData(db);
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Any version increase drops both tables and rebuilds them, so download history is lost
		// and settings go back to their defaults.
		if (oldVersion < newVersion)
		{
			db.execSQL("DROP TABLE IF EXISTS " + _TableDMMaster);
			db.execSQL("DROP TABLE IF EXISTS " + _TableDMSettings);
			onCreate(db);
		}
	}

	// ===========================================================
	// Private Methods
	// ===========================================================
	public void createDatabase()
	{
	}
	
	/**
	 * Writes four settings rows: AutoStart and DownloadCellular as "true", a "Total" row as "0",
	 * and BackGroundDownload as "True", capitalised unlike the other two flags.
	 */
	private boolean insertDefaultData(SQLiteDatabase database)
	{
		boolean returnVal = false;
		long rowID = -1;
		try
		{
			ContentValues contentValue1 = new ContentValues();
			contentValue1.put(_StatusType, _AutoStart);
			contentValue1.put(_Status, "true");
			database.insert(_TableDMSettings, null, contentValue1);

			ContentValues contentValue2 = new ContentValues();
			contentValue2.put(_StatusType, _DownloadCellular);
			contentValue2.put(_Status, "true");
			database.insert(_TableDMSettings, null, contentValue2);

			ContentValues contentValue3 = new ContentValues();
			contentValue3.put(_StatusType, "Total");
			contentValue3.put(_Status, "0");
			database.insert(_TableDMSettings, null, contentValue3);
			
			ContentValues contentValue4 = new ContentValues();
			contentValue4.put(_StatusType, _BackGroundDownload);
			contentValue4.put(_Status, "True");
			database.insert(_TableDMSettings, null, contentValue4);
			
			

		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		returnVal = (rowID != -1l);
		return returnVal;
	}

	// ===========================================================
	// Public Methods
	// ===========================================================

	public boolean insertUpdateSongDownloadInfo(String fileName, String Url,
			String totalSize, String downloadedSize, String status, String showInDownloadList, String sDcardPath)
	{
		SQLiteDatabase database = null;
		boolean returnVal = false;
		long rowID = -1;

		// Apostrophes are encoded before both the lookup and the write, so "it's.mp3" is stored
		// and matched as "it%27s.mp3". A null Url throws here, before the try block.
		Url = Url.replaceAll("'", "%27");
		try
		{
			// The existence check opens and closes its own handle, then a new writable handle is
			// opened for the insert or update.
			boolean isAvailable = isUrlAvailable(Url);

			if (!isAvailable)
			{
				database = this.getWritableDatabase();

				ContentValues contentValue = new ContentValues();
				contentValue.put(_FileName, fileName);
				contentValue.put(_Url, Url);
				contentValue.put(_TotalSize, totalSize);
				contentValue.put(_DownloadedSize, downloadedSize);
				contentValue.put(_Status, status);
				contentValue.put(_ShowInDownloadList, showInDownloadList);
				contentValue.put(_SDCardPath, sDcardPath);
				// insert returns the new row id, or -1 if the row could not be written; DateTime
				// is never set, so it stays NULL.
				rowID = database.insert(_TableDMMaster, null, contentValue);
				database.close();
			}
			else
			{
				database = this.getWritableDatabase();

				ContentValues contentValue = new ContentValues();
				contentValue.put(_FileName, fileName);
				contentValue.put(_TotalSize, totalSize);
				contentValue.put(_DownloadedSize, downloadedSize);
				contentValue.put(_Status, status);
				contentValue.put(_ShowInDownloadList, showInDownloadList);
				contentValue.put(_SDCardPath, sDcardPath);
				// The Url column is left out of the update values because it is the match key.
				// update returns the number of rows changed, so rowID holds a count here.
				rowID = database.update(_TableDMMaster, contentValue, "Url = ?", new String[]
				{ Url });
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (database != null)
			{
				database.close();
			}
		}

		// The result is false only when an exception was caught or insert returned -1. After an
		// update, even one that changed zero rows, rowID is 0 or more, so the result is true.
		returnVal = (rowID != -1l);
		return returnVal;
	}

	/**
	 * Returns true when at least one DMMaster row has exactly this Url. The match is exact, so a
	 * stored apostrophe must be passed as %27.
	 */
	public boolean isUrlAvailable(String Url)
	{
		boolean returnVal = false;
		Cursor c = null;
		SQLiteDatabase database = null;

		try
		{
			database = this.getReadableDatabase();

			c = database.rawQuery("SELECT * FROM " + _TableDMMaster
					+ " WHERE " + _Url + "=?", new String[]
					{ Url });
			if (c.getCount() > 0)
			{
				returnVal = true;
			}
			if (c != null)
			{
				c.close();
			}
			if (database != null)
			{
				database.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
			if (database != null)
			{
				database.close();
			}
		}

		return returnVal;
	}

	/**
	 * Returns every stored URL in cursor order, in an array sized by the row count. An empty table
	 * gives an empty array; an exception before the array is created gives null.
	 */
	public String[] getAllDownloadingList()
	{
		Cursor c = null;
		String[] allDownloadingList = null;
		SQLiteDatabase database = null;

		try
		{
			database = this.getReadableDatabase();

			c = database.rawQuery("SELECT " + _Url + " FROM " + _TableDMMaster, null);
			allDownloadingList = new String[c.getCount()];
	
			int count = 0;
			if (c.moveToFirst())
			{
				do
				{
					String Url = c.getString(0);
	
					allDownloadingList[count] = Url;
					count++;
				}
				while (c.moveToNext());
			}
			if (c != null)
			{
				c.close();
			}
			if (database != null)
			{
				database.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
			if (database != null)
			{
				database.close();
			}
		}
		

		return allDownloadingList;
	}

	public String[] getAllUncompleteDownloadingList()
	{
		Cursor c = null;
		String[] allDownloadingList = null;
		SQLiteDatabase database = null;

		try
		{
			database = this.getReadableDatabase();

			// Status has TEXT affinity, so SQLite compares the literal 0 as the text '0'. Only
			// rows stored with exactly "0" and a visibility flag of 1 are returned.
			c = database.rawQuery("SELECT " + _Url + " FROM " + _TableDMMaster
					+ " WHERE " + _Status + "=" + "0" + " AND "
					+ _ShowInDownloadList + "=" + "1", null);
			allDownloadingList = new String[c.getCount()];
			int count = 0;
			if (c.moveToFirst())
			{
				do
				{
					String Url = c.getString(0);
	
					allDownloadingList[count] = Url;
	
					count++;
				}
				while (c.moveToNext());
			}
			if (c != null)
			{
				c.close();
			}
			if (database != null)
			{
				database.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
			if (database != null)
			{
				database.close();
			}
		}
		

		return allDownloadingList;
	}

	/**
	 * Returns all rows whose Status is "1", each copied into a new DownloadInfo. No match, or an
	 * error, gives an empty list rather than null.
	 */
	public ArrayList<DownloadInfo> getAllDownloadCompletedList()
	{
		Cursor c = null;
		ArrayList<DownloadInfo> downloadCompletedList = new ArrayList<DownloadInfo>();
		SQLiteDatabase database = null;

		try
		{
			database = this.getReadableDatabase();

			c = database.rawQuery("SELECT * FROM " + _TableDMMaster + " WHERE "
					+ _Status + "=" + "1", null);
			if (c.moveToFirst())
			{
				do
				{
					DownloadInfo downloadInfo = new DownloadInfo();
					// These indices follow the column order in onCreate: 1 is FileName, up to 8
					// for SDCardPath. Adding a column before these shifts every index.
					downloadInfo.setFileName(c.getString(1));
					downloadInfo.setUrl(c.getString(2));
					downloadInfo.setTotalSize(c.getString(3));
					downloadInfo.setDownloadedSize(c.getString(4));
					downloadInfo.setStatus(c.getString(5));
					downloadInfo.setShowInDownloadedList(c.getString(6));
					downloadInfo.setDownloadDateTime(c.getString(7));
					downloadInfo.setSDcardPath(c.getString(8));

					downloadCompletedList.add(downloadInfo);
				}
				while (c.moveToNext());
			}
			if (c != null)
			{
				c.close();
			}
			if (database != null)
			{
				database.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
			if (database != null)
			{
				database.close();
			}
		}
		

		return downloadCompletedList;
	}

	public ArrayList<DownloadInfo> getAllDownloadsToShowInList()
	{
		Cursor c = null;
		ArrayList<DownloadInfo> downloadCompletedList = new ArrayList<DownloadInfo>();
		SQLiteDatabase database = null;

		try
		{
			database = this.getReadableDatabase();

			// Same mapping as getAllDownloadCompletedList, but rows whose ShowInDownloadList is
			// not 1 are also excluded.
			c = database.rawQuery("SELECT * FROM " + _TableDMMaster + " WHERE "
					+ _Status + "=" + "1" + " AND " + _ShowInDownloadList + "="
					+ "1", null);
			if (c.moveToFirst())
			{
				do
				{
					DownloadInfo downloadInfo = new DownloadInfo();
					downloadInfo.setFileName(c.getString(1));
					downloadInfo.setUrl(c.getString(2));
					downloadInfo.setTotalSize(c.getString(3));
					downloadInfo.setDownloadedSize(c.getString(4));
					downloadInfo.setStatus(c.getString(5));
					downloadInfo.setShowInDownloadedList(c.getString(6));
					downloadInfo.setDownloadDateTime(c.getString(7));
					downloadInfo.setSDcardPath(c.getString(8));
				
					downloadCompletedList.add(downloadInfo);
				}
				while (c.moveToNext());
			}
			if (c != null)
			{
				c.close();
			}
			if (database != null)
			{
				database.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
			if (database != null)
			{
				database.close();
			}
		}
		

		return downloadCompletedList;
	}

	/**
	 * Counts the same rows that getAllUncompleteDownloadingList returns, using the same filter;
	 * any exception gives 0.
	 */
	public int getIncompleteDownloadCount()
	{
		SQLiteDatabase database = null;
		int count = 0;

		try
		{
			database = this.getReadableDatabase();
			Cursor cursor = database.rawQuery("SELECT " + _Url + " FROM "
					+ _TableDMMaster + " WHERE " + _Status + "=" + "0"
					+ " AND " + _ShowInDownloadList + "=" + "1", null);
			count = cursor.getCount();
		}
		catch (Exception e)
		{
			count = 0;
		}
		finally
		{
			if (database != null)
			{
				database.close();
			}
		}

		return count;
	}

	public void DeleteDownloadEntry(String Url)
	{
		SQLiteDatabase database = null;

		// Encoded the same way as on insert, so passing the raw URL deletes the row that
		// insertUpdateSongDownloadInfo stored.
		Url = Url.replaceAll("'", "%27");
		try
		{
			database = this.getWritableDatabase();
			ContentValues contentValue = new ContentValues();
			database.delete(_TableDMMaster, "Url = ?", new String[]
			{ Url });
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (database != null)
			{
				database.close();
			}
		}
	}

	/**
	 * column becomes a ContentValues key, so it must name a DMMaster column such as Status. Url is
	 * matched as given, without %27 encoding, so callers pass the stored form.
	 */
	public void updateDownloadingStatus(String column, String value, String Url)
	{
		SQLiteDatabase database = null;

		try
		{
			database = this.getWritableDatabase();

			ContentValues contentValue = new ContentValues();
			contentValue.put(column, value);
			database.update(_TableDMMaster, contentValue, "Url = ?", new String[]
			{ Url });
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (database != null)
			{
				database.close();
			}
		}

	}

	/**
	 * Returns the Status text of the last matching row, or "" when the URL has no row or an error
	 * occurs.
	 */
	public String getStatus(String Url)
	{
		SQLiteDatabase database = null;
		String status = "";

		Cursor c = null;

		try
		{
			if (Url != null)
			{
				Url = Url.replaceAll("'", "%27");
			}
			database = this.getReadableDatabase();
			String query = "SELECT " + _Status + " FROM " + _TableDMMaster
					+ " WHERE " + _Url + "=" + "'" + Url + "'";
			// The URL is bound as a selection argument rather than joined into the SQL text.
			c = database.query(_TableDMMaster,
					new String[]
					{ _Status }, _Url + "=?", new String[]
					{ Url }, null, null, null);

			if (c.moveToFirst())
			{
				do
				{
					status = c.getString(0);
				}
				while (c.moveToNext());
			}
			
			if (c != null)
			{
				c.close();
			}
			
			if (database != null)
			{
				database.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return status;
	}
	
	/**
	 * Overwrites the Status of the BackGroundDownload settings row. The value is stored as given,
	 * so "true" and "True" stay distinct.
	 */
	public void UpdateBackgroundDownloadStatus(String BackgroundDownloadStatus)
	{
		SQLiteDatabase database = null;
		
		try
		{
			database = this.getWritableDatabase();
			
			ContentValues contentValue = new ContentValues();
			contentValue.put(_Status, BackgroundDownloadStatus);
			database.update(_TableDMSettings, contentValue, "StatusType = ?", new String[]
					{ _BackGroundDownload });
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (database != null)
			{
				database.close();
			}
		}
		
	}
	
	/**
	 * Same as UpdateBackgroundDownloadStatus, but for the DownloadCellular row.
	 */
	public void UpdateDownloadCellularStatus(String DownloadCellularStatus)
	{
		SQLiteDatabase database = null;
		
		try
		{
			database = this.getWritableDatabase();
			
			ContentValues contentValue = new ContentValues();
			contentValue.put(_Status, DownloadCellularStatus);
			database.update(_TableDMSettings, contentValue, "StatusType = ?", new String[]
					{ _DownloadCellular });
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (database != null)
			{
				database.close();
			}
		}
		
	}
	
	/**
	 * Returns the stored BackGroundDownload flag text, or "" when the row is missing or the query
	 * fails.
	 */
	public String getBackgroundDownloadStatus()
	{
		SQLiteDatabase database = null;
		String status = "";
		
		Cursor c = null;
		try
		{
			database = this.getReadableDatabase();
			
			c = database.rawQuery("SELECT "+_Status+" FROM "+_TableDMSettings+" WHERE "+_StatusType+"=" + "'" + _BackGroundDownload + "'",
					null);
			
			if (c.moveToFirst())
			{
				do
				{
					status = c.getString(0);
				}
				while (c.moveToNext());
			}
			if (c != null)
			{
				c.close();
			}
			if (database != null)
			{
				database.close();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return status;
	}
	
	/**
	 * Unlike the other getters, an exception here is swallowed without printing; the result is
	 * still "".
	 */
	public String getDownloadCellularStatus()
	{
		SQLiteDatabase database = null;
		String status = "";
		
		Cursor c = null;
		try
		{
			database = this.getReadableDatabase();
			
			c = database.rawQuery("SELECT "+_Status+" FROM "+_TableDMSettings+" WHERE "+_StatusType+"=" + "'" + _DownloadCellular + "'",
					null);
			
			if (c.moveToFirst())
			{
				do
				{
					status = c.getString(0);
				}
				while (c.moveToNext());
			}
			if (c != null)
			{
				c.close();
			}
			if (database != null)
			{
				database.close();
			}
		}
		catch (Exception ex)
		{
		}
		
		return status;
	}
	
	/**
	 * Always returns a DownloadInfo object. When no row matches, its fields are left as the
	 * constructor set them. Date and SD card path are not copied, unlike in the list methods.
	 */
	public DownloadInfo getDownloadInfo(String Url)
	{
		SQLiteDatabase database = null;
		DownloadInfo downloadInfo = new DownloadInfo();
		Cursor c = null;

		try
		{
			database = this.getReadableDatabase();
			c = database.rawQuery("SELECT * FROM " + _TableDMMaster
					+ " WHERE " + _Url + "=?", new String[]
					{ Url });
			String[] allDownloadingList = new String[c.getCount()];
			if (c.moveToFirst())
			{
				do
				{
					downloadInfo.setFileName(c.getString(1));
					downloadInfo.setUrl(c.getString(2));
					downloadInfo.setTotalSize(c.getString(3));
					downloadInfo.setDownloadedSize(c.getString(4));
					downloadInfo.setStatus(c.getString(5));
					downloadInfo.setShowInDownloadedList(c.getString(6));
					
				}
				while (c.moveToNext());
			}
			
			if (c != null)
			{
				c.close();
			}

			if (database != null)
			{
				database.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}

			if (database != null)
			{
				database.close();
			}
		}
		return downloadInfo;
	}

	/**
	 * Returns null, not "", when the URL has no row. The %27 encoding removes apostrophes before
	 * the URL is placed inside the quoted SQL literal, so it cannot end the string early.
	 */
	public String getSdCardPath(String Url) 
	{
		SQLiteDatabase database = null;
		
		String SDCardPath = null;
		
		Url = Url.replaceAll("'", "%27");
		
		Cursor c = null;
		try
		{
			database = this.getReadableDatabase();
			
			c = database.rawQuery("SELECT "+_SDCardPath+" FROM "+_TableDMMaster+" WHERE "+_Url+"=" + "'" + Url + "'",
					null);
			
			if (c.moveToFirst())
			{
				do
				{
					SDCardPath = c.getString(0);
				}
				while (c.moveToNext());
			}
			if (c != null)
			{
				c.close();
			}
			if (database != null)
			{
				database.close();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return SDCardPath;
	}
	
	/**
	 * Overwrites the Status of the AutoStart settings row, which onCreate seeds as "true".
	 */
	public void updateAutoStartStatus(String AutoStartStatus)
	{
		SQLiteDatabase database = null;
		
		try
		{
			database = this.getWritableDatabase();
			
			ContentValues contentValue = new ContentValues();
			contentValue.put(_Status, AutoStartStatus);
			database.update(_TableDMSettings, contentValue, "StatusType = ?", new String[]
					{ _AutoStart });
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (database != null)
			{
				database.close();
			}
		}
		
	}
	
	/**
	 * Returns the AutoStart flag text, or "" on a missing row or a swallowed exception.
	 */
	public String getAutoStartStatus()
	{
		SQLiteDatabase database = null;
		String status = "";
		
		Cursor c = null;
		try
		{
			database = this.getReadableDatabase();
			
			c = database.rawQuery("SELECT "+_Status+" FROM "+_TableDMSettings+" WHERE "+_StatusType+"=" + "'" + _AutoStart + "'",
					null);
			
			if (c.moveToFirst())
			{
				do
				{
					status = c.getString(0);
				}
				while (c.moveToNext());
			}
			if (c != null)
			{
				c.close();
			}
			if (database != null)
			{
				database.close();
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
			if (database != null)
			{
				database.close();
			}
		}
		
		return status;
	}

}
