/*
 * Gives screens one helper for reading and writing the app's default SharedPreferences, checking
 * network and external storage, and showing dialogs and centred toasts. One AlertDialog and one
 * ProgressDialog live in fields and are reused: each alert method first hides the progress
 * spinner, then reconfigures and shows the same alert instance. showProgressDialog also replaces
 * mContext, so later toasts, preference reads and writes, and isOnline() use the context passed to
 * the most recent spinner call. Preference getters return a fixed fallback instead of the caller's
 * default when there is no context.
 */
package com.brabelor.musiclib.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;

public class Utilities {
	
	/**
	 * One alert instance shared by all three show*Dialog methods, so showing a new message
	 * rewrites and re-shows this same dialog.
	 */
	AlertDialog alertDialog;
	/**
	 * Built in the constructor; showProgressDialog swaps in a freshly shown instance, and
	 * hideProgressDialog dismisses whichever instance is current.
	 */
	ProgressDialog pgdialog ;
	/**
	 * Context for preferences, connectivity and toasts; overwritten by each showProgressDialog
	 * call.
	 */
	Context mContext;

	public Utilities(Context context){
		this.mContext   = context;
		pgdialog        = new ProgressDialog(context);
		alertDialog     = new AlertDialog.Builder(context).create();
	}
	
	/**
	 * get float value from SharedPreferences 
	 * 
	 * @param key
	 * @param defaultvalue
	 * @return
	 */
	public float getFromPreferences(String key, float defaultvalue) {
		if (mContext != null) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			return preferences.getFloat(key, defaultvalue);
		}
		// With no context the caller's default is ignored and -1 comes back, so callers cannot
		// tell this from a stored -1.
		return -1;
	}

	/**
	 * get int value from SharedPreferences 
	 * 
	 * @param key
	 * @param defaultvalue
	 * @return
	 */
	public int getFromPreferences(String key, int defaultvalue) {
		if (mContext != null) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			return preferences.getInt(key, defaultvalue);
		}
		return -1;
	}

	/**
	 * get long value from SharedPreferences 
	 * 
	 * @param key
	 * @param defaultvalue
	 * @return
	 */
	public long getFromPreferences(String key, long defaultvalue) {
		if (mContext != null) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			return preferences.getLong(key, defaultvalue);
		}
		return -1;
	}

	/**
	 * get String value from SharedPreferences 
	 * 
	 * @param key
	 * @param defaultvalue
	 * @return
	 */
	public String getFromPreferences(String key, String defaultvalue) {
		if (mContext != null) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			return preferences.getString(key, defaultvalue);
		}
		// Returns an empty string here, not defaultvalue.
		return "";
	}

	/**
	 * get Boolean value from SharedPreferences 
	 * 
	 * @param key
	 * @param defaultvalue
	 * @return
	 */
	public boolean getFromPreferences(String key,boolean defaultvalue) {
		if (mContext != null) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			return preferences.getBoolean(key, defaultvalue);
		}

		// Returns false here even when defaultvalue is true.
		return false;
	}

	public void hideProgressDialog(){
		try{
			if(pgdialog.isShowing()){
				pgdialog.dismiss();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public boolean isFreeSpaceAvailableOnSDCard(){
		boolean spaceAvailable = false;
		try{
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// Both factors are cast to long before multiplying so the product cannot overflow int;
			// for example 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000 bytes,
			// past the int limit.
			long bytesAvailable = (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
			// 1048576 is 1024 times 1024, so this gives whole megabytes with integer division
			// truncating; 4,096,000,000 bytes becomes 3906.
			long megAvailable = bytesAvailable / 1048576;

			// The 5 MB limit is inclusive: 5,242,880 free bytes gives 5 and passes, while
			// 5,242,879 gives 4 and fails.
			if(megAvailable>=5){
				spaceAvailable = true;
			}
		}catch(Exception e){}

		// Any failure while reading the storage stats leaves this false.
		return spaceAvailable;
	}

	public boolean isOnline(){
		try{
			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			// The null check must come first because there is no active network info when no
			// network is up, and the chained calls would then throw; the network must be both
			// available and connected.
			if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected()) {
				return true;
			}
			else{
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Same test as isOnline(), but it uses the given context rather than mContext.
	 */
	public boolean isOnline(Context context){
		try{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected()) {
				return true;
			}
			else{
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	public boolean isSDCardAvailable(){
		try{
			// Availability is judged by whether this directory exists after mkdirs tries to create
			// it, so each call may create the directory on external storage.
			File file = new File(Environment.getExternalStorageDirectory().toString()+"/Android");
			file.mkdirs();
			if(file.exists()){
				return true;
			}
			else{
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * save value in SharedPreferences
	 * 
	 * @param key
	 * @param value
	 */
	public void saveInPreferences(String key, float value) {
		if (mContext != null) {
			Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
			editor.putFloat(key, value);
			editor.commit();
		}
	}

	/**
	 * save value in SharedPreferences
	 * 
	 * @param key
	 * @param value
	 */
	public void saveInPreferences(String key, int value) {
		if (mContext != null) {
			Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	/**
	 * save value in SharedPreferences
	 * 
	 * @param key
	 * @param value
	 */
	public void saveInPreferences(String key, long value) {
		if (mContext != null) {
			Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	/**
	 * save value in SharedPreferences
	 * 
	 * @param key
	 * @param value
	 */
	public void saveInPreferences(String key, String value) {
		if (mContext != null) {
			Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * save value in SharedPreferences
	 * 
	 * @param key
	 * @param value
	 */
	public void saveInPreferences(String key, boolean value) {
		if (mContext != null) {
			Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public AlertDialog showAlertDialog(String message, final Context context){
		try{
			// The spinner is dismissed first so it is not left showing alongside the alert.
			hideProgressDialog();
			if(alertDialog!=null){
				alertDialog.dismiss();
				alertDialog.cancel();
			}
			if(alertDialog==null){
				// The context argument is used only when a new dialog has to be built; a reused
				// dialog keeps the context it was created with.
				alertDialog = new AlertDialog.Builder(context).create();
			}
			alertDialog.setMessage(message);
			alertDialog.setTitle(AppConstants.DialogTitle);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(true);
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					dialog.cancel();
				}
			});
			alertDialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
		return alertDialog;
	}
	
	/**
	 * Follows the same steps as showAlertDialog.
	 */
	public AlertDialog showDialog(String message, final Context context){
		try{
			hideProgressDialog();
			if(alertDialog!=null){
				alertDialog.dismiss();
				alertDialog.cancel();
			}
			if(alertDialog==null){
				alertDialog = new AlertDialog.Builder(context).create();
			}
			alertDialog.setMessage(message);
			alertDialog.setTitle(AppConstants.DialogTitle);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(true);
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					dialog.cancel();
				}
			});
			alertDialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
		return alertDialog;
	}
	
	/**
	 * Unlike the other alert methods, this one does not dismiss the current dialog first, and a
	 * new dialog would be built from mContext rather than from activity.
	 */
	public AlertDialog showFinishingDialog(String message, final Activity activity){
		try{
			hideProgressDialog();
			if(alertDialog==null){
				alertDialog = new AlertDialog.Builder(mContext).create();
			}
			alertDialog.setMessage(message);
			alertDialog.setTitle(AppConstants.DialogTitle);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(true);
			
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					dialog.cancel();
					// Only the OK button finishes the activity; a back-press cancel, allowed by
					// setCancelable(true), just closes the dialog.
					activity.finish();
				}
			});
			alertDialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
		return alertDialog;
	}
	
	public void showNetworkErrotToast(Context context){
		try{
			// The toast is built from mContext, the context last set by the constructor or
			// showProgressDialog.
			Toast t = Toast.makeText(mContext,AppConstants.NetworkNotAvailable,Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void showProgressDialog(Context context){
		try{
			if(pgdialog!=null && pgdialog.isShowing()){
				pgdialog.dismiss();
			}
			// A dialog that was showing was dismissed just above, so this condition holds whenever
			// pgdialog is non-null and each call creates and shows a new spinner.
			if(pgdialog==null || !pgdialog.isShowing()){
				pgdialog = ProgressDialog.show(context, "", "Please wait...", true);
			}
			// Not cancelable, so the spinner stays until hideProgressDialog or an alert method
			// removes it.
			pgdialog.setCancelable(false);
			pgdialog.setCanceledOnTouchOutside(false);
			// From here on, toasts, preference calls and isOnline() use this context.
			mContext = context;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void showToast(Context context, String Message){
		try{
			Toast t = Toast.makeText(context,Message,Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void showToast(String Message){
		try{
			// Uses mContext, the context last set by the constructor or showProgressDialog.
			Toast t = Toast.makeText(mContext,Message,Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
