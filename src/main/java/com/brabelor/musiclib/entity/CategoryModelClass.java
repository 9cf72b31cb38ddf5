/*
 * Gson model of a category: the JSON keys "Title" and "Tlink" map to title and strTLink through
 * @SerializedName.
 */
package com.brabelor.musiclib.entity;

import com.google.gson.annotations.SerializedName;

public class CategoryModelClass {

	@SerializedName("Title")
	String title;
	@SerializedName("Tlink")
	String strTLink;

	public String getTitle() {
		return title;
	}

	public String getStrTLink() {
		return strTLink;
	}
}
