/*
 * Wraps one org.json JSONObject so callers can build and read message content without handling
 * JSONException. Each put and get catches the exception, prints it and carries on. A failed put
 * leaves the object unchanged, a failed get returns a fixed default, and toString gives the JSON
 * text.
 */
package com.britenor.bluetoothplayer.client.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对JSONObject的简单封装，用来标识通信内容
 * 
 */
public class Info {
	JSONObject jsonObject;

	/**
	 * 构造函数
	 */
	public Info() {
		jsonObject = new JSONObject();
	}

	/**
	 * If info is not valid JSON, the error is only printed and the Info starts empty.
	 */
	public Info(String info) {
		try {
			jsonObject = new JSONObject(info);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = new JSONObject();
		}
	}

	/**
	 * 添加对象
	 */
	public void put(String name, String response) {
		try {
			jsonObject.put(name, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void put(String name, int number) {
		try {
			jsonObject.put(name, number);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void put(String name, boolean value) {
		try {
			jsonObject.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void put(String name, Long value) {
		try {
			jsonObject.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取对象
	 */
	public String getString(String name) {
		// A missing key leaves the result as an empty string rather than null.
		String returnString = "";
		try {
			returnString = jsonObject.getString(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnString;
	}

	public int getInt(String name) {
		// A missing key, or a value that cannot be read as an int, yields -1. For example,
		// getInt("a") on {"a":"x"} returns -1.
		int returnInt = -1;
		try {
			returnInt = jsonObject.getInt(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInt;
	}

	public Long getLong(String name) {
		// The -1 default is boxed as a Long, so a missing key returns -1 and never null.
		Long returnInt = (long) -1;
		try {
			returnInt = jsonObject.getLong(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInt;
	}

	public boolean getBoolean(String name) {
		// A missing key, or a value not readable as a boolean, gives false.
		boolean returnInt = false;
		try {
			returnInt = jsonObject.getBoolean(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInt;
	}

	@Override
	public String toString() {
		return jsonObject.toString();
	}
}
