/*
 * Holds one video record of an id and six strings and implements Parcelable, writing the fields in
 * writeToParcel and rebuilding them through CREATOR in the identical order. The two link setters
 * percent-encode spaces before storing, while title, artist, album and Dura are stored unchanged.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoCls implements Parcelable {

	String strTitle, strArtist, strVLink, strAlbum, strDura, strTlink;
	int iId;

	public VideoCls() {
	}

	public VideoCls(Parcel src) {
		readFromParcel(src);
	}

	private void readFromParcel(Parcel in) {
		// The order is id, title, artist, VLink, Tlink, Dura, album, matching writeToParcel; album
		// comes last although it is declared earlier.
		iId = in.readInt();
		strTitle = in.readString();
		strArtist = in.readString();
		strVLink = in.readString();
		strTlink = in.readString();
		strDura = in.readString();
		strAlbum = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	public static final Creator<VideoCls> CREATOR = new Creator<VideoCls>() {
		public VideoCls createFromParcel(Parcel src) {
			return new VideoCls(src);
		}

		public VideoCls[] newArray(int size) {
			return new VideoCls[size];
		}
	};

	public String getStrAlbum() {
		return strAlbum;
	}

	public String getStrArtist() {
		return strArtist;
	}

	public String getStrDura() {
		return strDura;
	}

	public String getStrTitle() {
		return strTitle;
	}

	public String getStrTlink() {
		return strTlink;
	}

	public String getStrVLink() {
		return strVLink;
	}

	public int getiId() {
		return iId;
	}

	public void setStrAlbum(String strAlbum) {
		this.strAlbum = strAlbum;
	}

	public void setStrArtist(String strArtist) {
		this.strArtist = strArtist;
	}

	public void setStrDura(String strDura) {
		this.strDura = strDura;
	}

	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public void setStrTlink(String strTlink) {
		// Spaces become %20, e.g. "my clip.jpg" gives "my%20clip.jpg"; a null argument throws
		// NullPointerException.
		strTlink = strTlink.replace(" ", "%20");
		this.strTlink = strTlink;
	}

	public void setStrVLink(String strVLink) {
		// Same encoding as the Tlink setter; an existing %20 is left as is, since only literal
		// spaces are replaced.
		strVLink = strVLink.replace(" ", "%20");
		this.strVLink = strVLink;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strTitle);
		dest.writeString(strArtist);
		dest.writeString(strVLink);
		dest.writeString(strTlink);
		dest.writeString(strDura);
		dest.writeString(strAlbum);
	}
}
