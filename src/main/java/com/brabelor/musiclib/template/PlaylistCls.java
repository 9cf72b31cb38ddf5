/*
 * Mutable holder of a playlist name and its id; the id is a long, unlike the int ids of the other
 * templates.
 */
package com.brabelor.musiclib.template;

public class PlaylistCls {

	long iPlaylistID;
	String strPlaylistName;

	public String getStrPlaylistName() {
		return strPlaylistName;
	}

	public long getiPlaylistID() {
		return iPlaylistID;
	}

	public void setStrPlaylistName(String strPlaylistName) {
		this.strPlaylistName = strPlaylistName;
	}

	public void setiPlaylistID(long iPlaylistID) {
		this.iPlaylistID = iPlaylistID;
	}
}
