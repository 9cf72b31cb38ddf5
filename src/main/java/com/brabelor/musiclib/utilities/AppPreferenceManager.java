package com.brabelor.musiclib.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferenceManager {

	private SharedPreferences sharedPref;
	private static final String SHARED = AppPreferenceManager.class.getSimpleName();
	private SharedPreferences.Editor editor;
	private static final String IS_LOGIN_FIRST_TIME = "isFirstTime";
	private static final String iuserType="type";
	private static final String userType="user";
	private static final String iSongCounter = "iCount";
	private static final String strlastdate = "lastdate";
	private static final String appShortCutCreated = "true";
	
	public AppPreferenceManager(Context ctx) {
		sharedPref = ctx.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
	}
	
	/**
	 * returns date last clicked
	 * 
	 * @return
	 */
	public String getLastDate() {
		return sharedPref.getString(strlastdate, "");
	}
	
	/**
	 * returns the no of songs played
	 * 
	 * @return
	 */
	public int getSongPlayCount() {
		return sharedPref.getInt(iSongCounter, 1);
	}
	
	/**
	 * returns the state of shortcut created or not
	 * 
	 * @return
	 */
	public boolean getappShortCutCreated() {
		
		return sharedPref.getBoolean(appShortCutCreated, false);
	}
		
	public boolean isloginFirsttime() {

		return sharedPref.getBoolean(IS_LOGIN_FIRST_TIME, false);
	}
	
	/**
	 * sets which type of user
	 * 
	 * @param type1
	 */
	public void setDeviceType(String type1) {
		try {
			editor = sharedPref.edit();
			editor.putString(userType, type1);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	public void setFirstLoginStatus(boolean loginStatus) {
		try {
			editor = sharedPref.edit();
			editor.putBoolean(IS_LOGIN_FIRST_TIME, loginStatus);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * sets the Last date clicked
	 * 
	 * @param lastdate
	 */
	public void setLastDate(String lastdate) {
		try {
			editor = sharedPref.edit();
			editor.putString(strlastdate, lastdate);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * sets the no of songs played
	 * 
	 * @param playedCount
	 */
	public void setSongPlayCount(int playedCount) {
		try {
			editor = sharedPref.edit();
			editor.putInt(iSongCounter, playedCount);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * sets the state whether shortcut created or not
	 * 
	 * @param flag
	 */
public void setappShortCutCreated(boolean flag){
		
		editor=sharedPref.edit();
		editor.putBoolean(appShortCutCreated, flag);
		editor.commit();
	}
	
}
