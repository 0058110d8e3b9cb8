/*
 * Carries a push id and a device id in a JSONObject. Each setter puts its value under the matching
 * JsonBaseModel key and ignores JSON errors. Each getter returns null when its key is missing.
 */
package com.velletro.polaris.gameturbo.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.velletro.polaris.gameturbo.net.JsonBaseModel;
import com.velletro.polaris.gameturbo.net.JsonModel;

public class PushRegistration extends JsonModel {
	public PushRegistration() {
		super();
	}

	public PushRegistration(String jsonString) throws JSONException {
		super(jsonString);
	}

	public PushRegistration(JSONObject jsonObject) {
		super(jsonObject);
	}

	public void setPushId(String pushId) {
		try {
			json.put(JsonBaseModel.PUSH_ID, pushId);
		} catch (JSONException e) {}
	}

	/**
	 * Returns null when push_id is absent, which also covers a setPushId(null) call, because that
	 * removes the key.
	 */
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

	public String getDeviceId(){
		String deviceId = null;
		try {
			deviceId = json.getString(JsonBaseModel.DEVICE_ID);
		} catch (JSONException e) {}
		return deviceId;
	}
}
