/*
 * Holds one audio track's metadata (title, album, artist, composer, category, duration, several
 * link strings, an id, this-week and last-week positions, and a list of CallerTuneCls entries) so
 * it can pass through an Android Parcel or Java serialization. writeToParcel and readFromParcel
 * share one fixed field order, which lets CREATOR rebuild the same values on the receiving side.
 * The link setters turn spaces into %20 before storing.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioCls implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;
	String strTitle, strAlbum, strArtist, strTlink, strSLink, strComposer,
			strCategory;
	String strSLinkHigh, strSLinkMid, strSLinkLow, strDura;
	/**
	 * iId starts at -1, not 0, so under AudioClsComparator an object whose id was never set sorts
	 * before any object with a non-negative id.
	 */
	int iId = -1, iPosThisWeek = 0, iPosLastWeek = 0;
	/**
	 * May stay null; Parcel.writeList records a null list and readArrayList gives null back, so
	 * parcelling works either way.
	 */
	ArrayList<CallerTuneCls> alCallerTuneCls;

	public AudioCls() {
	}

	/**
	 * Used by CREATOR; every field is filled from the parcel, so no default survives this path.
	 */
	public AudioCls(Parcel src) {
		readFromParcel(src);
	}

	/**
	 * Must read in exactly writeToParcel's order: three ints, eleven strings, then the list.
	 * Reordering or adding a field on only one side shifts every later value into the wrong field.
	 */
	private void readFromParcel(Parcel in) {
		iId = in.readInt();
		iPosThisWeek = in.readInt();
		iPosLastWeek = in.readInt();
		strTitle = in.readString();
		strAlbum = in.readString();
		strArtist = in.readString();
		strComposer = in.readString();
		strSLink = in.readString();
		strTlink = in.readString();
		strDura = in.readString();
		strSLinkHigh = in.readString();
		strSLinkMid = in.readString();
		strSLinkLow = in.readString();
		strCategory = in.readString();
		// The class loader must be able to find CallerTuneCls so each parcelled element can be
		// rebuilt through its CREATOR.
		alCallerTuneCls = in.readArrayList(CallerTuneCls.class
				.getClassLoader());

	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}

	public static final Creator<AudioCls> CREATOR = new Creator<AudioCls>() {
		public AudioCls createFromParcel(Parcel src) {
			return new AudioCls(src);
		}

		public AudioCls[] newArray(int size) {
			return new AudioCls[size];
		}
	};

	public ArrayList<CallerTuneCls> getAlCallerTuneCls() {
		return alCallerTuneCls;
	}

	public String getStrAlbum() {
		return strAlbum;
	}

	public String getStrArtist() {
		return strArtist;
	}

	public String getStrCategory() {
		return strCategory;
	}

	public String getStrComposer() {
		return strComposer;
	}

	public String getStrDura() {
		return strDura;
	}

	public String getStrSLink() {
		return strSLink;
	}

	public String getStrSLinkHigh() {
		return strSLinkHigh;
	}

	public String getStrSLinkLow() {
		return strSLinkLow;
	}

	public String getStrSLinkMid() {
		return strSLinkMid;
	}

	public String getStrTitle() {
		return strTitle;
	}

	public String getStrTlink() {
		return strTlink;
	}

	public int getiId() {
		return iId;
	}

	public int getiPosLastWeek() {
		return iPosLastWeek;
	}

	public int getiPosThisWeek() {
		return iPosThisWeek;
	}

	public void setAlCallerTuneCls(ArrayList<CallerTuneCls> alCallerTuneCls) {
		this.alCallerTuneCls = alCallerTuneCls;
	}

	public void setStrAlbum(String strAlbum) {
		this.strAlbum = strAlbum;
	}

	public void setStrArtist(String strArtist) {
		this.strArtist = strArtist;
	}

	public void setStrCategory(String strCategory) {
		this.strCategory = strCategory;
	}

	public void setStrComposer(String strComposer) {
		this.strComposer = strComposer;
	}

	public void setStrDura(String strDura) {
		this.strDura = strDura;
	}

	public void setStrSLink(String strSLink) {
		// Spaces become %20, so "my song.mp3" is stored as "my%20song.mp3". This setter and
		// setStrSLinkHigh call replace with no null check, so a null argument throws
		// NullPointerException.
		strSLink = strSLink.replace(" ", "%20");
		this.strSLink = strSLink;
	}

	public void setStrSLinkHigh(String strSLinkHigh) {
		strSLinkHigh = strSLinkHigh.replace(" ", "%20");
		this.strSLinkHigh = strSLinkHigh;
	}

	public void setStrSLinkLow(String strSLinkLow) {
		// A null argument is stored unchanged; only non-null values are encoded.
		if (strSLinkLow != null)
			strSLinkLow = strSLinkLow.replace(" ", "%20");
		this.strSLinkLow = strSLinkLow;
	}

	public void setStrSLinkMid(String strSLinkMid) {
		if (strSLinkMid != null)
			strSLinkMid = strSLinkMid.replace(" ", "%20");
		this.strSLinkMid = strSLinkMid;
	}

	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public void setStrTlink(String strTlink) {
		if (strTlink != null)
			strTlink = strTlink.replace(" ", "%20");
		this.strTlink = strTlink;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public void setiPosLastWeek(int iPosLastWeek) {
		this.iPosLastWeek = iPosLastWeek;
	}

	public void setiPosThisWeek(int iPosThisWeek) {
		this.iPosThisWeek = iPosThisWeek;
	}

	/**
	 * flags is not used. The write order here defines the wire layout that readFromParcel follows.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeInt(iPosThisWeek);
		dest.writeInt(iPosLastWeek);
		dest.writeString(strTitle);
		dest.writeString(strAlbum);
		dest.writeString(strArtist);
		dest.writeString(strComposer);
		dest.writeString(strSLink);
		dest.writeString(strTlink);
		dest.writeString(strDura);
		dest.writeString(strSLinkHigh);
		dest.writeString(strSLinkMid);
		dest.writeString(strSLinkLow);
		dest.writeString(strCategory);
		// writeList writes each CallerTuneCls through writeValue, which records the element's
		// class name followed by its own writeToParcel output.
		dest.writeList(alCallerTuneCls);
	}
}
