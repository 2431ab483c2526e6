/*
 * Three public string fields carrying an SSID, a password and a password type.
 */
package com.britenor.bluetoothplayer.client.model;

public class CheckListItem {
	public String SSID;
	
	public String passsword;

	public String passwordType;
}
