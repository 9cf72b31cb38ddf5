/*
 * Holds one promoted-app entry with an id, name, link and t link. Gson fills it from JSON using
 * the SerializedName keys, or it is rebuilt from a Parcel. The parcel layout is one int followed
 * by three strings, and readFromParcel and writeToParcel must keep that order identical.
 */
package com.galvatia.hundredtopbhaktisongs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MoreAppsModelClass implements Parcelable {

	@SerializedName("Id")
	int appId;
	@SerializedName("AppName")
	String appName;
	@SerializedName("AppLink")
	String appLink;
	@SerializedName("TLink")
	String tLink;

	public int getId() {
		return appId;
	}

	public void setId(int appId) {
		this.appId = appId;
	}

	public MoreAppsModelClass() {
	}

	public MoreAppsModelClass(Parcel in) {
		readFromParcel(in);
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return this.appName;
	}

	public void setAppLink(String appLink) {
		this.appLink = appLink;
	}

	public String getAppLink() {
		return this.appLink;
	}

	public void setTLink(String tLink) {
		this.tLink = tLink;
	}

	public String getTLink() {
		return this.tLink;
	}

	/**
	 * The read order must match writeToParcel exactly, or name, link and t link would land in the
	 * wrong fields.
	 */
	private void readFromParcel(Parcel in) {
		appId = in.readInt();
		appName = in.readString();
		appLink = in.readString();
		tLink = in.readString();
	}

	/**
	 * Android finds this public static field by the name CREATOR when unparcelling. newArray gives
	 * typed arrays for parcelled lists.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel in) {
			return new MoreAppsModelClass(in);
		}

		@Override
		public Object[] newArray(int size) {
			return new MoreAppsModelClass[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(appId);
		dest.writeString(appName);
		dest.writeString(appLink);
		dest.writeString(tLink);
	}

}
