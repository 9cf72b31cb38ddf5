/*
 * MediaPlayer that remembers the path given to setDataSource(String) and clears it to empty on
 * reset. The other setDataSource overloads do not change the stored path.
 */
package com.brabelor.musiclib.media;

import android.media.MediaPlayer;

import java.io.IOException;

public class BrabelorMediaPlayer extends MediaPlayer {
	private String strDataSoure = "";

	@Override
	public void setDataSource(String path) throws IOException {
		super.setDataSource(path);
		// The path is stored after the super call, so a failing call leaves the previous value.
		strDataSoure = path;
	}

	@Override
	public void reset() {
		super.reset();
		strDataSoure = "";
	}

	public String getStrDataSoure() {
		return strDataSoure;
	}
}
