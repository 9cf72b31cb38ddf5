/*
 * Holds one song's metadata and media links. Gson fills it from JSON using the SerializedName
 * keys, or it is rebuilt from a Parcel so it can be passed between Android components.
 * writeToParcel and readFromParcel both use one fixed layout: one int, then ten strings in
 * declaration order. If one of them changes and the other does not, restored fields shift into the
 * wrong slots. Only the video and t link setters rewrite their input before storing it.
 */
package com.galvatia.hundredtopbhaktisongs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AudioModelClass implements Parcelable {

	/**
	 * These JSON keys are matched by Gson, which sets the fields directly. Values loaded from JSON
	 * therefore never pass through the setters, so they skip the space encoding done in setVLink
	 * and setTLink.
	 */
	@SerializedName("Id")
	int songId;
	@SerializedName("Title")
	String title;
	@SerializedName("Album")
	String album;
	@SerializedName("Artist")
	String artist;
	@SerializedName("Composer")
	String composer;
	@SerializedName("SLinkMid")
	String sLinkMid;
	@SerializedName("SLinkLow")
	String sLinkLow;
	@SerializedName("VLink")
	String vLink;
	@SerializedName("Tlink")
	String tLink;
	@SerializedName("Dura")
	String duration;
	@SerializedName("Category")
	String category;

	public String getAlbum() {
		return album;
	}

	public void setId(int songId) {
		this.songId = songId;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getComposer() {
		return composer;
	}

	public void setComposer(String composer) {
		this.composer = composer;
	}

	public String getSLinkMid() {
		return sLinkMid;
	}

	public void setSLinkMid(String sLinkMid) {
		this.sLinkMid = sLinkMid;
	}

	@Override
	public int describeContents() {
		// Returning 0 means the parcel holds no file descriptors; it contains only an int and
		// strings.
		return 0;
	}

	public String getSLinkLow() {
		return sLinkLow;
	}

	public void setSLinkLow(String sLinkLow) {
		this.sLinkLow = sLinkLow;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getId() {
		return songId;
	}

	public AudioModelClass() {
	}

	/**
	 * CREATOR uses this constructor, so every field comes from the parcel in readFromParcel's
	 * order.
	 */
	public AudioModelClass(Parcel in) {
		readFromParcel(in);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setVLink(String vLink) {
		// Only spaces are percent-encoded, so "my song.mp4" is stored as "my%20song.mp4". Other
		// characters are kept as they are, and a null argument throws NullPointerException before
		// any assignment.
		vLink = vLink.replace(" ", "%20");
		this.vLink = vLink;
	}

	public String getVLink() {
		return this.vLink;
	}

	public void setTLink(String tLink) {
		tLink = tLink.replace(" ", "%20");
		this.tLink = tLink;
	}

	public String getTLink() {
		return this.tLink;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDuration() {
		return this.duration;
	}

	/**
	 * The read order must mirror writeToParcel field for field. For example, swapping album and
	 * artist here would silently exchange their values after a round trip.
	 */
	private void readFromParcel(Parcel in) {
		songId = in.readInt();
		title = in.readString();
		album = in.readString();
		artist = in.readString();
		composer = in.readString();
		sLinkMid = in.readString();
		sLinkLow = in.readString();
		vLink = in.readString();
		tLink = in.readString();
		duration = in.readString();
		category = in.readString();
	}

	/**
	 * Android finds this public static field by the name CREATOR when unparcelling.
	 * createFromParcel builds one instance, and newArray supplies typed arrays for parcelled
	 * lists.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel in) {
			return new AudioModelClass(in);
		}

		@Override
		public Object[] newArray(int size) {
			return new AudioModelClass[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order defines the parcel layout that readFromParcel depends on.
		dest.writeInt(songId);
		dest.writeString(title);
		dest.writeString(album);
		dest.writeString(artist);
		dest.writeString(composer);
		dest.writeString(sLinkMid);
		dest.writeString(sLinkLow);
		dest.writeString(vLink);
		dest.writeString(tLink);
		dest.writeString(duration);
		dest.writeString(category);
	}

}
