/*
 * Plain mutable holder pairing an integer id with a text string; unlike the Parcelable templates
 * it offers only getters and setters and no serialization.
 */
package com.brabelor.musiclib.template;

public class NotificationCls {

	int iNotificationiID;
	String strNotificationText;

	public String getStrNotificationText() {
		return strNotificationText;
	}

	public int getiNotificationiID() {
		return iNotificationiID;
	}

	public void setStrNotificationText(String strNotificationText) {
		this.strNotificationText = strNotificationText;
	}

	public void setiNotificationiID(int iNotificationiID) {
		this.iNotificationiID = iNotificationiID;
	}

}
