/*
 * Describes one home-screen item: a title, background and icon resource IDs, a link with its own
 * id, three boolean flags, lists of audio, video and wallpaper items, and a fragment class and an
 * activity class. All fields cross a Parcel through getters and setters, in one fixed order shared
 * by writeToParcel and readFromParcel. Nested lists are written element by element with writeList.
 * The Class fields travel as Serializable values.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeItemCls implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;
	private String strTitleText, moreAppsLink;
	/**
	 * Resource IDs default to 0, which Android never assigns to a real resource, so 0 marks an
	 * item with no icon or background set.
	 */
	private int imgvwIconResID = 0, imgvwBkgResID = 0, moreAppsID = 0;
	private boolean Share_App_Required = false, Setting_Required = false,
			More_Apps_Required = false;
	private ArrayList<AudioCls> alAudio;
	private ArrayList<VideoCls> alVideo;
	private ArrayList<WallpapersCls> alWallpaper;
	/**
	 * java.lang.Class implements Serializable, which lets these fields go through
	 * writeSerializable and readSerializable.
	 */
	private Class<?> itemFragment, itemActivity;

	public HomeItemCls() {

	}

	public HomeItemCls(Parcel src) {
		readFromParcel(src);
	}

	/**
	 * The read order must match writeToParcel exactly: title; background, icon and more-apps ints;
	 * link; the more-apps, share and setting flags; the audio, video and wallpaper lists; then the
	 * fragment and activity classes. Background comes before icon, so swapping them on one side
	 * would silently exchange the two images.
	 */
	private void readFromParcel(Parcel src) {
		setStrTitleText(src.readString());
		setImgvwBkgResID(src.readInt());
		setImgvwIconResID(src.readInt());
		setMoreAppsID(src.readInt());
		setMoreAppsLink(src.readString());
		// readValue returns a Boolean object, which is unboxed into the setter's boolean
		// parameter. The three flags must be read in the same order they were written.
		setMoreAppsRequired((Boolean) src.readValue(Boolean.class
				.getClassLoader()));
		setShareAppRequired((Boolean) src.readValue(Boolean.class
				.getClassLoader()));
		setSettingRequired((Boolean) src.readValue(Boolean.class
				.getClassLoader()));
		// Each list is read with its element type's class loader so parcelled elements can be
		// rebuilt. A list written as null comes back as null.
		setAlAudio(src.readArrayList(AudioCls.class.getClassLoader()));
		setAlVideo(src.readArrayList(VideoCls.class.getClassLoader()));
		setAlWallpaper(src.readArrayList(WallpapersCls.class.getClassLoader()));
		// readSerializable returns the Class object that was written, cast back to Class<?>; a
		// null written here is read back as null.
		setItemFragment((Class<?>) src.readSerializable());
		setItemActivity((Class<?>) src.readSerializable());

	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes through the getters, so the values are those current in the fields, in the order
	 * readFromParcel expects.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getStrTitleText());
		dest.writeInt(getImgvwBkgResID());
		dest.writeInt(getImgvwIconResID());
		dest.writeInt(getMoreAppsID());
		dest.writeString(getMoreAppsLink());
		// writeValue tags each boxed boolean with its type, which is why the reader uses readValue
		// rather than readInt.
		dest.writeValue(isMoreAppsRequired());
		dest.writeValue(isShareAppRequired());
		dest.writeValue(isSettingRequired());
		dest.writeList(getAlAudio());
		dest.writeList(getAlVideo());
		dest.writeList(getAlWallpaper());
		dest.writeSerializable(getItemFragment());
		dest.writeSerializable(getItemActivity());

	}

	public static final Creator<HomeItemCls> CREATOR = new Creator<HomeItemCls>() {
		public HomeItemCls createFromParcel(Parcel src) {
			return new HomeItemCls(src);
		}

		public HomeItemCls[] newArray(int size) {
			return new HomeItemCls[size];
		}
	};

	public ArrayList<AudioCls> getAlAudio() {
		return alAudio;
	}

	public ArrayList<VideoCls> getAlVideo() {
		return alVideo;
	}

	public ArrayList<WallpapersCls> getAlWallpaper() {
		return alWallpaper;
	}

	public int getImgvwBkgResID() {
		return imgvwBkgResID;
	}

	public int getImgvwIconResID() {
		return imgvwIconResID;
	}

	public Class<?> getItemActivity() {
		return itemActivity;
	}

	public Class<?> getItemFragment() {
		return itemFragment;
	}

	public int getMoreAppsID() {
		return moreAppsID;
	}

	public String getMoreAppsLink() {
		return moreAppsLink;
	}

	public String getStrTitleText() {
		return strTitleText;
	}

	public boolean isMoreAppsRequired() {
		return More_Apps_Required;
	}

	public boolean isSettingRequired() {
		return Setting_Required;
	}

	public boolean isShareAppRequired() {
		return Share_App_Required;
	}

	public void setAlAudio(ArrayList<AudioCls> alAudio) {
		this.alAudio = alAudio;
	}

	public void setAlVideo(ArrayList<VideoCls> alVideo) {
		this.alVideo = alVideo;
	}

	public void setAlWallpaper(ArrayList<WallpapersCls> alWallpaper) {
		this.alWallpaper = alWallpaper;
	}

	public void setImgvwBkgResID(int imgvwBkgResID) {
		this.imgvwBkgResID = imgvwBkgResID;
	}

	public void setImgvwIconResID(int imgvwIconResID) {
		this.imgvwIconResID = imgvwIconResID;
	}

	public void setItemActivity(Class<?> itemActivity) {
		this.itemActivity = itemActivity;
	}

	public void setItemFragment(Class<?> itemFragment) {
		this.itemFragment = itemFragment;
	}

	public void setMoreAppsID(int moreAppsID) {
		this.moreAppsID = moreAppsID;
	}

	public void setMoreAppsLink(String moreAppsLink) {
		this.moreAppsLink = moreAppsLink;
	}

	public void setMoreAppsRequired(boolean moreApps_Required) {
		More_Apps_Required = moreApps_Required;
	}

	public void setSettingRequired(boolean setting_Required) {
		Setting_Required = setting_Required;
	}

	public void setShareAppRequired(boolean share_App_Required) {
		Share_App_Required = share_App_Required;
	}

	public void setStrTitleText(String strTitleText) {
		this.strTitleText = strTitleText;
	}
}
