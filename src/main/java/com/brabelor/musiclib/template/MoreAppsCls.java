/*
 * Holds one entry of an id and three strings, and implements Parcelable so Android can pass it
 * between components. writeToParcel stores the fields and CREATOR rebuilds a copy by reading them
 * in the same order. No setter here alters its input.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

public class MoreAppsCls implements Parcelable {
	String strAppName, strAppLink, strTLink;
	int iId;

	public MoreAppsCls() {
	}

	public MoreAppsCls(Parcel src) {
		readFromParcel(src);
	}

	private void readFromParcel(Parcel in) {
		// Reads id, name, app link and TLink in the order writeToParcel writes them; changing one
		// side alone shifts every later field.
		iId = in.readInt();
		strAppName = in.readString();
		strAppLink = in.readString();
		strTLink = in.readString();
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	public int describeContents() {
		return 0;
	}

	public static final Creator<MoreAppsCls> CREATOR = new Creator<MoreAppsCls>() {
		public MoreAppsCls createFromParcel(Parcel src) {
			return new MoreAppsCls(src);
		}

		public MoreAppsCls[] newArray(int size) {
			return new MoreAppsCls[size];
		}
	};

	public String getStrAppLink() {
		return strAppLink;
	}

	public String getStrAppName() {
		return strAppName;
	}

	public String getStrTLink() {
		return strTLink;
	}

	public int getiId() {
		return iId;
	}

	public void setStrAppLink(String strAppLink) {
		this.strAppLink = strAppLink;
	}

	public void setStrAppName(String strAppName) {
		this.strAppName = strAppName;
	}

	public void setStrTLink(String strTLink) {
		this.strTLink = strTLink;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strAppName);
		dest.writeString(strAppLink);
		dest.writeString(strTLink);
	}
}
