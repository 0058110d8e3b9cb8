/*
 * Wraps a JSONObject with five login fields: push id, device id, an int platform code, a platform
 * id and a boolean login flag. Each setter writes one key from JsonBaseModel and ignores JSON
 * errors. Each getter falls back to null, 0 or false when its key is missing, so those defaults
 * cannot be told apart from stored values.
 */
package com.velletro.polaris.gameturbo.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.velletro.polaris.gameturbo.net.JsonBaseModel;
import com.velletro.polaris.gameturbo.net.JsonModel;

public class PlatformLogin extends JsonModel {
	public PlatformLogin() {
		super();
	}

	public PlatformLogin(String jsonString) throws JSONException {
		super(jsonString);
	}

	public PlatformLogin(JSONObject jsonObject) {
		super(jsonObject);
	}

	public void setPushId(String pushId) {
		try {
			json.put(JsonBaseModel.PUSH_ID, pushId);
		} catch (JSONException e) {}
	}

	public String getPushId(){
		String pushId = null;
		try {
			pushId = json.getString(JsonBaseModel.PUSH_ID);
		} catch (JSONException e) {}
		return pushId;
	}

	public void setDeviceId(String deviceId) {
		try {
			json.put(JsonBaseModel.DEVICE_ID, deviceId);
		} catch (JSONException e) {}
	}

	public String getDeviceId() {
		String deviceId = null;
		try {
			deviceId = json.getString(JsonBaseModel.DEVICE_ID);
		} catch (JSONException e) {}
		return deviceId;
	}

	/**
	 * Stores the platform code as an int under the platform key.
	 */
	public void setPlatfrom(int platfrom) {
		try {
			json.put(JsonBaseModel.PLATFORM, platfrom);
		} catch (JSONException e) {}
	}

	/**
	 * Returns 0 when the key is missing or its value cannot be read as an int.
	 */
	public int getPlatfrom() {
		int platfrom = 0;
		try {
			platfrom = json.getInt(JsonBaseModel.PLATFORM);
		} catch (JSONException e) {}
		return platfrom;
	}

	public void setPlatfromId(String platfromId) {
		try {
			json.put(JsonBaseModel.PLATFORM_ID, platfromId);
		} catch (JSONException e) {}
	}

	public String getPlatfromId() {
		String platfromId = null;
		try {
			platfromId = json.getString(JsonBaseModel.PLATFORM_ID);
		} catch (JSONException e) {}
		return platfromId;
	}

	/**
	 * Stores the flag as a JSON boolean under platform_login.
	 */
	public void setPlatfromLogin(boolean platfromLogin) {
		try {
			json.put(JsonBaseModel.PLATFORM_LOGIN, platfromLogin);
		} catch (JSONException e) {}
	}

	/**
	 * Returns false when the key is missing or cannot be read as a boolean, so an absent flag
	 * reads the same as a stored false.
	 */
	public boolean isPlatfromLogin() {
		boolean platfromLogin = false;
		try {
			platfromLogin = json.getBoolean(JsonBaseModel.PLATFORM_LOGIN);
		} catch (JSONException e) {}
		return platfromLogin;
	}
}
