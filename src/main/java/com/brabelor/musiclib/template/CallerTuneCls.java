/*
 * Holds an id and three strings (strNP_Name, strSmsNo, strSmsCode) for one entry of an AudioCls
 * caller-tune list. It implements Parcelable so the list can be written and read element by
 * element inside AudioCls's parcel.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CallerTuneCls implements Parcelable, Serializable {
	String strNP_Name, strSmsNo, strSmsCode;
	int iId;

	public CallerTuneCls() {
	}

	public CallerTuneCls(Parcel src) {
		readFromParcel(src);
	}

	/**
	 * Reads one int and then three strings, in the same order writeToParcel wrote them. A change
	 * to one method without the other misplaces every later field.
	 */
	private void readFromParcel(Parcel in) {
		iId = in.readInt();
		strNP_Name = in.readString();
		strSmsNo = in.readString();
		strSmsCode = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	public static final Creator<CallerTuneCls> CREATOR = new Creator<CallerTuneCls>() {
		public CallerTuneCls createFromParcel(Parcel src) {
			return new CallerTuneCls(src);
		}

		public CallerTuneCls[] newArray(int size) {
			return new CallerTuneCls[size];
		}

	};

	public String getStrNP_Name() {
		return strNP_Name;
	}

	public String getStrSmsCode() {
		return strSmsCode;
	}

	public String getStrSmsNo() {
		return strSmsNo;
	}

	public int getiId() {
		return iId;
	}

	public void setStrNP_Name(String strNP_Name) {
		this.strNP_Name = strNP_Name;
	}

	public void setStrSmsCode(String strSmsCode) {
		this.strSmsCode = strSmsCode;
	}

	public void setStrSmsNo(String strSmsNo) {
		this.strSmsNo = strSmsNo;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	/**
	 * flags is ignored. The order here (id, then strNP_Name, strSmsNo, strSmsCode) must match
	 * readFromParcel.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strNP_Name);
		dest.writeString(strSmsNo);
		dest.writeString(strSmsCode);
	}

}
