/*
 * Plain holder of two public fields, an int and a string, with no behavior or initial values.
 */
package com.brabelor.musiclib.entity;

public class ServerUtilitiesEntity {
	
	public int res_str_id_server_unregister_error;
	public String str_server_unregistered;
}
