/*
 * Describes one app run as a JSONObject: app and package names, an int path code, run time, device
 * fields, add type and a custom-setting usage code. Each setter writes one key and ignores JSON
 * errors. Each getter returns null or 0 when its key is missing or cannot be converted.
 */
package com.velletro.polaris.gameturbo.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.velletro.polaris.gameturbo.net.JsonBaseModel;
import com.velletro.polaris.gameturbo.net.JsonModel;

public class RunRecord extends JsonModel {
	public RunRecord() {
		super();
	}
	public RunRecord(JSONObject jsonObject) {
		super(jsonObject);
	}
	public RunRecord(String jsonString) throws JSONException {
		super(jsonString);
	}

	public void setAppName(String value) {
		try {
			json.put(JsonBaseModel.APP_NAME, value);
		} catch (JSONException e) {}
	}
	public String getAppName() {
		String name = null;
		try {
			name = json.getString(JsonBaseModel.APP_NAME);
		} catch (JSONException e) {}
		return name;
	}

	public void setPackageName(String value) {
		try {
			json.put(JsonBaseModel.PACKAGE_NAME, value);
		} catch (JSONException e) {}
	}
	public String getPackageName() {
		String name = null;
		try {
			name = json.getString(JsonBaseModel.PACKAGE_NAME);
		} catch (JSONException e) {}
		return name;
	}

	/***
	 * Present the access path of the application.
	 * @param value The value of the path
	 */
	public void setPath(int value) {
		try {
			json.put(JsonBaseModel.RUN_PATH, value);
		} catch (JSONException e) {}
	}
	/**
	 * Obtain the access path of the application.
	 * 
	 * @return path
	 */
	public int getPath() {
		// Returns 0 when run_path is absent, so a missing path and a stored 0 look the same.
		int value = 0;
		try {
			value = json.getInt(JsonBaseModel.RUN_PATH);
		} catch (JSONException e) {}
		return value;
	}

	public void setRunTime(Date value) {
		try {
			json.put(JsonBaseModel.RUN_TIME, value);
		} catch (JSONException e) {}
	}
	/**
	 * Reads run_time as a long of epoch milliseconds and wraps it in a Date. It returns null when
	 * the key is missing or its value cannot be read as a long.
	 */
	public Date getRunTime() {
		Date value = null;
		try {
			value = new Date(json.getLong(JsonBaseModel.RUN_TIME));
		} catch (JSONException e) {}
		return value;
	}

	/**
	 * Stores the IMEI string under the imei key exactly as passed; null removes the key.
	 */
	public void setImei(String value) {
		try {
			json.put(JsonBaseModel.IMEI, value);
		} catch (JSONException e) {}
	}
	public String getImei(){
		String value = null;
		try {
			value = json.getString(JsonBaseModel.IMEI);
		} catch (JSONException e) {}
		return value;
	}

	public void setDeviceId(String value) {
		try {
			json.put(JsonBaseModel.DEVICE_ID, value);
		} catch (JSONException e) {}
	}
	public String getDeviceId(){
		String value = null;
		try {
			value = json.getString(JsonBaseModel.DEVICE_ID);
		} catch (JSONException e) {}
		return value;
	}

	public void setOsVersion(String value) {
		try {
			json.put(JsonBaseModel.OS_VERSION, value);
		} catch (JSONException e) {}
	}
	public String getOsVersion(){
		String value = null;
		try {
			value = json.getString(JsonBaseModel.OS_VERSION);
		} catch (JSONException e) {}
		return value;
	}

	public void setDeviceModel(String value) {
		try {
			json.put(JsonBaseModel.DEVICE_MODEL, value);
		} catch (JSONException e) {}
	}
	public String getDeviceModel(){
		String value = null;
		try {
			value = json.getString(JsonBaseModel.DEVICE_MODEL);
		} catch (JSONException e) {}
		return value;
	}

	public void setAddType(int value) {
		try {
			json.put(JsonBaseModel.APP_ADD_TYPE, value);
		} catch (JSONException e) {
		}
	}

	/**
	 * 取得 加入方式
	 * 
	 * @return 回傳加入方式
	 */
	public int getAddType() {
		// Returns 0 when app_add_type is missing or cannot be read as an int.
		int object = 0;
		try {
			object = json.getInt(JsonBaseModel.APP_ADD_TYPE);
		} catch (JSONException e) {
		}
		return object;
	}

	/***
	 * Set the usage of custom setting when enters into game space.
	 * 
	 * @param value The usage of custom setting
	 */
	public void setUseCustomSetting(int value){
		try {
			json.put(JsonBaseModel.USE_CUSTOM_SETTING, value);
		} catch (JSONException e) {}
	}
	/***
	 * Obtain the usage of custom setting when enters into game space.
	 * 
	 * @return 取得使用自訂設定類別
	 */
	public int getUseCustomSetting() {
		// Returns 0 when use_custom_setting is missing, so an unset value reads the same as a
		// stored 0.
		int value = 0;
		try {
			value = json.getInt(JsonBaseModel.USE_CUSTOM_SETTING);
		} catch (JSONException e) {}
		return value;
	}
}
