/*
 * Builds two string arrays from PackageRecord lists, package names under one key and app names
 * under another, and reads each back as a List<String>. Each setter appends to an existing array,
 * so calling it twice duplicates names. Index i of one array matches index i of the other only
 * when both setters receive the same records in the same order.
 */
package com.velletro.polaris.gameturbo.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.velletro.polaris.gameturbo.entity.PackageRecord;
import com.velletro.polaris.gameturbo.net.JsonBaseModel;
import com.velletro.polaris.gameturbo.net.JsonModel;

public class PackageAppNameList extends JsonModel {
	public PackageAppNameList() {
		super();
	}

	public PackageAppNameList(String jsonString) throws JSONException {
		super(jsonString);
	}

	public PackageAppNameList(JSONObject jsonObject) {
		super(jsonObject);
	}

	public void setPackageNameList(List<PackageRecord> pkgNameList) {
		try {
			for (PackageRecord pkgName : pkgNameList) {
				// append creates the array on first use and adds to it afterwards. A failure ends
				// the loop and keeps the names already added.
				json = append(json, JsonBaseModel.PACKAGE_NAME_LIST, pkgName.getPackagename());
			}
		} catch (JSONException e) {}
	}

	public List<String> getPackageNameList() {
		List<String> result = new ArrayList<String>();
		try {
			// A missing key gives an empty list. A failure partway through the loop returns the
			// names read up to that point.
			JSONArray array = json.getJSONArray(JsonBaseModel.PACKAGE_NAME_LIST);
			for (int i = 0; i < array.length(); i++) {
				result.add(array.getString(i));
			}
		} catch (JSONException e) {
		}
		return result;
	}

	public void setAppNameList(List<PackageRecord> appNameList) {
		try {
			for (PackageRecord appName : appNameList) {
				json = append(json, JsonBaseModel.APP_NAME_LIST, appName.getAppname());
			}
		} catch (JSONException e) {}
	}

	/**
	 * Reads the app names in the order they were appended, with the same fallbacks as
	 * getPackageNameList.
	 */
	public List<String> getAppNameList() {
		List<String> result = new ArrayList<String>();
		try {
			JSONArray array = json.getJSONArray(JsonBaseModel.APP_NAME_LIST);
			for (int i = 0; i < array.length(); i++) {
				result.add(array.getString(i));
			}
		} catch (JSONException e) {
		}
		return result;
	}
}
