package com.brabelor.musiclib.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * The Class DownloadHelper.
 */
public class DownloadHelper {
	/**
	 * The log tag.
	 */
	final String TAG = "DownloadHelper";
	/**
	 * The context.
	 */
	Context context;
	/**
	 * the default directory to store temp xml files.
	 */
	String strDefaultFolder = "";

	/**
	 * Instantiates a new download helper.
	 * 
	 * @param context
	 *            the context
	 */
	public DownloadHelper(Context context) {
		this.context = context;
		this.context = context;
		strDefaultFolder = Environment.getExternalStorageDirectory() + "/"
				+ "Android" + "/data/"
				+ context.getApplicationContext().getPackageName() + "/"
				+ "files" + "/";
	}

	/**
	 * Copy file.
	 * 
	 * @param in
	 *            the in
	 * @param out
	 *            the out
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */

	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Copy xml from assets.
	 * 
	 * @return true, if successful
	 */
	private boolean copyXmlFromAssets() {

		AssetManager assetManager = context.getAssets();
		InputStream in = null;
		OutputStream out = null;
		// Code to create directory and copy file
		try {
			in = assetManager.open("header.xml");
			File outFile;
			File file = new File(strDefaultFolder);
			if (!file.exists()) {
				file.mkdirs();
			}
			outFile = new File(file + "/" + "header.xml");

			if (outFile.exists())
				outFile.delete();
			out = new FileOutputStream(outFile);

			copyFile(in, out);

			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;

			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast toast = Toast.makeText(context, AppConstants.SDCardNotAvailable,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return false;
		} catch (Exception e) {
			Log.e(TAG, "Failed to copy asset file: " + "header.xml", e);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Copy xml file from server.
	 * 
	 * @param strUrl
	 *            the str url
	 * @return true, if successful
	 */
	public boolean CopyXmlFileFromServer(String strUrl) {
		InputStream in = null;
		OutputStream out = null;
		String destName = strUrl.substring(strUrl.lastIndexOf("/") + 1,
				strUrl.lastIndexOf("."));
		MyLog.w(TAG, "writing file " + strUrl + ":" + destName);
		try {

			// ---Here is part that retrieve file from the web:---
			URL url = new URL(strUrl);
			URLConnection conn = url.openConnection();
			System.setProperty("http.keepAlive", "false");
			conn.connect();
			// ---Feed a stream to the InputStream object---
			in = conn.getInputStream();

			File file = new File(strDefaultFolder);
			if (!file.exists()) {
				file.mkdirs();
			}

			File file1 = new File(file + "/" + destName);
			MyLog.d("DOWNOAD HELPER", "to " + file1.getPath());

			if (file1.exists())
				file1.delete();
			out = new FileOutputStream(file1);
			copyFile(in, out);
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast toast = Toast.makeText(context, AppConstants.SDCardNotAvailable,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Copy xml file from server.
	 * 
	 * @param strUrl
	 *            the str url
	 * @param fileIn
	 *            the InputStream
	 * @return true, if successful
	 */
	public boolean CopyXmlFileFromServer(String strUrl, InputStream fileIn) {
		InputStream in = null;
		OutputStream out = null;
		String destName = strUrl.substring(strUrl.lastIndexOf("/") + 1,
				strUrl.lastIndexOf("."));
		MyLog.w("writing file", strUrl + ":" + destName);
		try {

			// ---Feed a stream to the InputStream object---
			in = fileIn;

			File file = new File(strDefaultFolder);
			if (!file.exists()) {
				file.mkdirs();
			}

			File file1 = new File(file + "/" + destName);
			MyLog.d("DOWNOAD HELPER", "to " + file1.getPath());

			out = new FileOutputStream(file1);
			copyFile(in, out);
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Convert InputStream to String.
	 * 
	 * @param is
	 *            the InputStream
	 * @return String
	 */

	public String convertStreamToString(InputStream is) {
		String line = "";
		StringBuilder total = new StringBuilder();

		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = null;
		try {
			rd = new BufferedReader(new InputStreamReader(is));

			// Read response until the end
			try {
				while ((line = rd.readLine()) != null) {
					total.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (rd != null)
					rd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Return full string
		return total.toString();
	}

	/**
	 * Returns the file name without folder and extension.
	 * 
	 * @param strUrl
	 *            the str url
	 * @return string
	 */
	public String getFileNameWithoutExtension(String strUrl) {
		return strUrl.substring(strUrl.lastIndexOf("/") + 1,
				strUrl.lastIndexOf("."));
	}

	/**
	 * To return the Default Directory to save and access files
	 * 
	 * @return strDefaultFolder
	 */
	public String getStrDefaultFolder() {
		return strDefaultFolder;
	}

	/**
	 * Is file exists. checks file in xml folder
	 * 
	 * @param strUrl
	 *            the str url
	 * @return true, if successful
	 */
	public boolean isFileExists(String strUrl) {
		try {
			String destName = strUrl.substring(strUrl.lastIndexOf("/") + 1,
					strUrl.lastIndexOf("."));
			File file = new File(strDefaultFolder);
			if (!file.exists()) {
				file.mkdirs();
			}

			File file1 = new File(file + "/" + destName);
			if (file1.exists()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}

}
