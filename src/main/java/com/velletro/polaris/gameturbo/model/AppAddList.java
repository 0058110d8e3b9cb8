/*
 * Wraps a JSONObject that holds a list of added apps and a set of top-level app fields. setAddList
 * appends one object per ListEntry to the app_add_list array, and getAddList turns those objects
 * back into ListEntry instances. The single-value setters and getters read and write keys at the
 * top level of the same object. JSON errors are swallowed: getters return null or 0, and
 * getAddList returns only the entries parsed before a failure.
 */
package com.velletro.polaris.gameturbo.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.velletro.polaris.gameturbo.entity.ListEntry;
import com.velletro.polaris.gameturbo.net.JsonBaseModel;
import com.velletro.polaris.gameturbo.net.JsonModel;

/**
 * 已安裝app 加入清單之JSON 資料。<br>
 * 
 *         {<br/>
 *         "app_add_type":"加入方式(int)",<br/>
 *         "device_id ":"XXX",<br/>
 *         "os_version":"XXXX",<br/>
 *         "app_add_list":[<br/>
 *         {"app_name":"遊戲名稱",<br/>
 *         "package_name":"com.test.game"<br/>
 *         },<br/>
 *         {"app_name":"game2",<br/>
 *         "package_name":"com.test.game2"<br/>
 *         }<br/>
 *         ]<br/>
 *         }
 * 
 * 
 */
public class AppAddList extends JsonModel {
	/**
	 * 建構子
	 */
	public AppAddList() {
		super();
	}

	/**
	 * 建構子
	 */
	public AppAddList(String jsonString) throws JSONException {
		super(jsonString);
	}

	/**
	 * 建構子
	 */
	public AppAddList(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * 設定陣列
	 * 
	 * @param object
	 */
	public void setAddList(ArrayList<ListEntry> object) {
		// Each call appends to any array already present, so passing the same list twice stores
		// every entry twice. A JSONException stops the loop, and the entries appended before it
		// remain. A null list throws NullPointerException, which is not caught here.
		try {
			for (ListEntry packageAppName2 : object) {
				JSONObject appTemp = new JSONObject();
				// Each entry object carries six keys: name, package, device id, OS version, model
				// and add type.
				appTemp.put(JsonBaseModel.APP_NAME,
						packageAppName2.getListAppname());
				appTemp.put(JsonBaseModel.PACKAGE_NAME,
						packageAppName2.getListPackagename());
				// Under org.json, putting a null value removes the key. getAddList's getString
				// then throws at that entry, so it returns only the entries before it.
				appTemp.put(JsonBaseModel.DEVICE_ID, packageAppName2.getListDeviceId());
				appTemp.put(JsonBaseModel.OS_VERSION, packageAppName2.getListOsVersion());
				appTemp.put(JsonBaseModel.DEVICE_MODEL, packageAppName2.getListDeviceModel());
				appTemp.put(JsonBaseModel.APP_ADD_TYPE, packageAppName2.getListAddtype());
				// append returns the object it was given, so json still refers to the same
				// JSONObject. append throws if app_add_list already holds a value that is not an
				// array.
				json = append(json, JsonBaseModel.APP_ADD_LIST, appTemp);
			}
		} catch (JSONException e) {
		}
	}

	public ArrayList<ListEntry> getAddList() {
		ArrayList<ListEntry> result = new ArrayList<ListEntry>();
		try {
			// A missing app_add_list key throws here, so an empty list is returned after the stack
			// trace is printed.
			JSONArray array = json.getJSONArray(JsonBaseModel.APP_ADD_LIST);
			// The loop runs while i is less than the array length, covering indexes 0 to length -
			// 1.
			for (int i = 0; array.length() > i; i++) {
				ListEntry info = new ListEntry();
				JSONObject gson = array.getJSONObject(i);
				info.setListAppname(gson.getString(JsonBaseModel.APP_NAME));
				info.setListPackagename(gson.getString(JsonBaseModel.PACKAGE_NAME));
				info.setListDeviceId(gson.getString(JsonBaseModel.DEVICE_ID));
				info.setListOsVersion(gson.getString(JsonBaseModel.OS_VERSION));
				info.setListDeviceModel(gson.getString(JsonBaseModel.DEVICE_MODEL));
				info.setListAddtype(gson.getInt(JsonBaseModel.APP_ADD_TYPE));
				result.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 設定app 名稱
	 * 
	 * @param object
	 */
	public void setAppName(String object) {
		try {
			json.put(JsonBaseModel.APP_NAME, object);
		} catch (JSONException e) {
		}
	}

	/**
	 * 取得app 名稱
	 * 
	 * @return 真為回傳app 名稱,否則回傳null
	 */
	public String getAppName() {
		// Any top-level getter returns null when its key is absent, so a missing value and a
		// stored null look the same to callers.
		String object = null;
		try {
			object = json.getString(JsonBaseModel.APP_NAME);
		} catch (JSONException e) {
		}
		return object;
	}

	/**
	 * 設定app 封包名稱
	 * 
	 * @param object
	 */
	public void setPackageName(String object) {
		try {
			json.put(JsonBaseModel.PACKAGE_NAME, object);
		} catch (JSONException e) {
		}
	}

	/**
	 * 取得app 封包名稱
	 * 
	 * @return 真為回傳app 封包名稱,否則回傳null
	 */
	public String getPackageName() {
		String object = null;
		try {
			object = json.getString(JsonBaseModel.PACKAGE_NAME);
		} catch (JSONException e) {
		}
		return object;
	}

	/**
	 * 設定device id
	 * 
	 * @param object
	 */
	public void setDeviceId(String object) {
		try {
			json.put(JsonBaseModel.DEVICE_ID, object);
		} catch (JSONException e) {
		}
	}

	/**
	 * 取得手機ID
	 * 
	 * @return 真為回傳ID值,否則回傳null
	 */
	public String getDeviceId() {
		String object = null;
		try {
			object = json.getString(JsonBaseModel.DEVICE_ID);
		} catch (JSONException e) {
		}
		return object;
	}

	/**
	 * 設定Os version
	 * 
	 * @param object
	 */
	public void setOsVersion(String object) {
		try {
			json.put(JsonBaseModel.OS_VERSION, object);
		} catch (JSONException e) {
		}
	}

	/**
	 * 取得作業系統OS version
	 * 
	 * @return 真為回傳OS值,否則回傳null
	 */
	public String getOsVersion() {
		String object = null;
		try {
			object = json.getString(JsonBaseModel.OS_VERSION);
		} catch (JSONException e) {
		}
		return object;
	}

	/**
	 * 設定手機型號
	 * 
	 * @param object
	 */
	public void setDeviceModel(String object) {
		try {
			json.put(JsonBaseModel.DEVICE_MODEL, object);
		} catch (JSONException e) {
		}
	}

	/**
	 * 取得手機型號
	 * 
	 * @return 真為回傳型號,否則回傳null
	 */
	public String getDeviceModel() {
		String object = null;
		try {
			object = json.getString(JsonBaseModel.DEVICE_MODEL);
		} catch (JSONException e) {
		}
		return object;
	}

	/**
	 * 設定加入方式
	 * 
	 * @param object
	 */
	public void setAddType(int object) {
		try {
			json.put(JsonBaseModel.APP_ADD_TYPE, object);
		} catch (JSONException e) {
		}
	}

	/**
	 * 取得 加入方式
	 * 
	 * @return 回傳加入方式
	 */
	public int getAddType() {
		// 0 is returned both for a missing key and for a stored 0.
		int object = 0;
		try {
			object = json.getInt(JsonBaseModel.APP_ADD_TYPE);
		} catch (JSONException e) {
		}
		return object;
	}
}
