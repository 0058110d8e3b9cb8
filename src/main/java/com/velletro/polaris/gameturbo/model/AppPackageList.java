/*
 * Response model that keeps package names as the JSON array package_name_list in the inherited
 * json object and reads them back as strings.
 */
package com.velletro.polaris.gameturbo.model;

import java.util.ArrayList;
import java.util.List;

import com.velletro.polaris.gameturbo.entity.PackageRecord;
import com.velletro.polaris.gameturbo.net.ErrorResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPackageList extends ErrorResponse {

	public AppPackageList() {
		super();
	}

	public AppPackageList(JSONObject json) {
		super(json);
	}

	public AppPackageList(String jsonStr) throws JSONException {
		super(jsonStr);
	}

	public void setPackageNameList(List<PackageRecord> list) {
		try {
			// The list must be non-null, and only JSONException is caught; it ends the loop, so
			// names after a failing record are not added.
			for (PackageRecord record : list) {
				append(json, "package_name_list", record.getPackagename());
			}
		} catch (JSONException ex) {
		}
	}

	public List<String> getPackageNameList() {
		List<String> packageNameList = new ArrayList<String>();
		try {
			// The result is never null: a missing key gives an empty list, and a failing element
			// stops reading at that point.
			JSONArray jsonarray = json.getJSONArray("package_name_list");
			for (int i = 0; i < jsonarray.length(); i++) {
				packageNameList.add(jsonarray.getString(i));
			}

		} catch (JSONException ex) {
		}
		return packageNameList;
	}
}
