/*
 * Same package_name_list model as AppPackageList: names from PackageRecord objects go into the
 * inherited json object and come back as a list of strings.
 */
package com.velletro.polaris.gameturbo.model;

import java.util.ArrayList;
import java.util.List;

import com.velletro.polaris.gameturbo.entity.PackageRecord;
import com.velletro.polaris.gameturbo.net.ErrorResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPackageListInfo extends ErrorResponse {

	public AppPackageListInfo() {
		super();
	}

	public AppPackageListInfo(JSONObject json) {
		super(json);
	}

	public AppPackageListInfo(String jsonStr) throws JSONException {
		super(jsonStr);
	}

	public void setPackageNameList(List<PackageRecord> list) {
		try {
			// Only JSONException is caught; it stops the loop but keeps the names already added,
			// and the list must not be null.
			for (PackageRecord record : list) {
				append(json, "package_name_list", record.getPackagename());
			}
		} catch (JSONException ex) {
		}
	}

	public List<String> getPackageNameList() {
		List<String> packageNameList = new ArrayList<String>();
		try {
			// Returns an empty list, never null, when the key is missing.
			JSONArray jsonarray = json.getJSONArray("package_name_list");
			for (int i = 0; i < jsonarray.length(); i++) {
				packageNameList.add(jsonarray.getString(i));
			}

		} catch (JSONException ex) {
		}
		return packageNameList;
	}
}
