/*
 * Stores a package name and an app name as two keys of a JSONObject. Getters return null when a
 * key is absent, and a JSON failure during put is ignored.
 */
package com.velletro.polaris.gameturbo.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.velletro.polaris.gameturbo.net.JsonBaseModel;
import com.velletro.polaris.gameturbo.net.JsonModel;

/**
 * 以套件名稱與app 名稱組成之單筆資料。
 */
public class PackageAppName extends JsonModel {
	public PackageAppName() {
		super();
	}

	public PackageAppName(String jsonString) throws JSONException {
		super(jsonString);
	}

	public PackageAppName(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Under org.json, a null value removes the key rather than storing null.
	 */
	public void setPackageName(String pkgName) {
		try {
			json.put(JsonBaseModel.PACKAGE_NAME, pkgName);
		} catch (JSONException e) {}
	}

	public String getPackageName(){
		String name = null;
		try {
			name = json.getString(JsonBaseModel.PACKAGE_NAME);
		} catch (JSONException e) {}
		return name;
	}

	/**
	 * The value is stored under the app_name key, whatever the parameter is called.
	 */
	public void setAppName(String pkgName) {
		try {
			json.put(JsonBaseModel.APP_NAME, pkgName);
		} catch (JSONException e) {}
	}

	public String getAppName(){
		String name = null;
		try {
			name = json.getString(JsonBaseModel.APP_NAME);
		} catch (JSONException e) {}
		return name;
	}
}
