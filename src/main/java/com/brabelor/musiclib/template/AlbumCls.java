/*
 * Holds one album record of an id and four strings, and lets Android pass it as a Parcelable:
 * writeToParcel flattens the fields and CREATOR rebuilds an instance by reading them back in the
 * same sequence. The Tlink setter percent-encodes spaces before storing.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumCls implements Parcelable {
	String strTitle, strTlink, strXlink, strCategory;
	int iId;

	public AlbumCls() {
	}

	public AlbumCls(Parcel src) {
		// Restores every field from src; CREATOR calls this when unparcelling.
		readFromParcel(src);
	}

	private void readFromParcel(Parcel in) {
		// The read order id, title, Tlink, category, Xlink must match writeToParcel exactly,
		// because Parcel values carry no names.
		iId = in.readInt();
		strTitle = in.readString();
		strTlink = in.readString();
		strCategory = in.readString();
		strXlink = in.readString();

	}

	public int describeContents() {
		return 0;
	}

	public static final Creator<AlbumCls> CREATOR = new Creator<AlbumCls>() {
		public AlbumCls createFromParcel(Parcel src) {
			return new AlbumCls(src);
		}

		public AlbumCls[] newArray(int size) {
			return new AlbumCls[size];
		}
	};

	public String getStrCategory() {
		return strCategory;
	}

	public String getStrTitle() {
		return strTitle;
	}

	public String getStrTlink() {
		return strTlink;
	}

	public String getStrXlink() {
		return strXlink;
	}

	public int getiId() {
		return iId;
	}

	public void setStrCategory(String strCategory) {
		this.strCategory = strCategory;
	}

	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public void setStrTlink(String strTlink) {
		// Only spaces are replaced, e.g. "a b.jpg" becomes "a%20b.jpg"; a null argument throws
		// NullPointerException.
		strTlink = strTlink.replace(" ", "%20");
		this.strTlink = strTlink;
	}

	public void setStrXlink(String strXlink) {
		this.strXlink = strXlink;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strTitle);
		dest.writeString(strTlink);
		dest.writeString(strCategory);
		dest.writeString(strXlink);
	}
}
