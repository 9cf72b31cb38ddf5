/*
 * Plain holder of public fields: int ids, a class object and two strings.
 */
package com.brabelor.musiclib.entity;

public class UserRegistrationEntity {
	
	public int res_layout_pushnotification_loginform ;
	
	public int res_id_xtxtvwFacebookDetails;
	
	public int res_id_xchkpushCheckBox;
	
	public int res_id_xedtxtpushedtEmaiId;
	
	public int res_id_xedtxtpushedtName;
	
	public int res_id_xedtxtpushedtlocation;
	
	public int res_id_xbtnpushSkip;
	
	public int res_id_xbtnpushRegister;
	
	/**
	 * Holds a Class object, not an instance, and stays null until assigned.
	 */
	public Class<?> NextActivityClass;
	
	public String APP_PACKAGE_NAME;
	
	public String str_app_name;
	
	
}
