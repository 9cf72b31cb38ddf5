/*
 * Holds one wallpaper record of an id and two links and implements Parcelable, writing id, WLink
 * and TLink and reading them back through CREATOR in that order. Both setters replace spaces with
 * %20 before storing.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

public class WallpapersCls implements Parcelable {
	int iId;
	String strTLink, strWLink;

	public WallpapersCls() {
	}

	public WallpapersCls(Parcel src) {
		readFromParcel(src);
	}

	private void readFromParcel(Parcel in) {
		iId = in.readInt();
		strWLink = in.readString();
		strTLink = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	public static final Creator<WallpapersCls> CREATOR = new Creator<WallpapersCls>() {
		public WallpapersCls createFromParcel(Parcel src) {
			return new WallpapersCls(src);
		}

		public WallpapersCls[] newArray(int size) {
			return new WallpapersCls[size];
		}
	};

	public String getStrTLink() {
		return strTLink;
	}

	public String getStrWLink() {
		return strWLink;
	}

	public int getiId() {
		return iId;
	}

	public void setStrTLink(String strTLink) {
		// Unlike setStrWLink there is no null check here, so a null argument throws
		// NullPointerException.
		strTLink = strTLink.replace(" ", "%20");
		this.strTLink = strTLink;
	}

	public void setStrWLink(String strWLink) {
		// A null WLink is kept as null instead of throwing, and Parcel.writeString accepts null.
		if (strWLink != null)
			strWLink = strWLink.replace(" ", "%20");
		this.strWLink = strWLink;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strWLink);
		dest.writeString(strTLink);
	}
}
