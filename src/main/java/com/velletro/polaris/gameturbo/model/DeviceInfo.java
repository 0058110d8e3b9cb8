/*
 * Device registration model: setters write push_id, device_id, platform, platform_id and
 * platform_login into the inherited json object, and getters read them back. Each accessor
 * swallows JSONException, so getters fall back to null, 0 or false when a key is missing or has
 * the wrong type, and callers cannot tell an absent value from a stored default.
 */
package com.velletro.polaris.gameturbo.model;

import com.velletro.polaris.gameturbo.net.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo extends JsonModel {

    public DeviceInfo() {
        super();
    }

    public DeviceInfo(JSONObject json) {
        super(json);
    }

	public DeviceInfo(String res) throws JSONException {
		super(res);
	}

	public void setPushId(String id) {
		try {
			// With org.json, putting a null id removes push_id rather than storing null, so
			// getPushId then returns null.
			json.put("push_id", id);
		} catch (JSONException e) {
		}
	}

	public String getPushId() {
		String id = null;
		try {
			id = json.getString("push_id");
		} catch (JSONException ex) {
		}
		return id;
	}

	public void setDeviceId(String id) {
		try {
			json.put("device_id", id);
		} catch (JSONException e) {
		}
	}

	public String getDeviceId() {
		String id = null;
		try {
			id = json.getString("device_id");
		} catch (JSONException ex) {
		}
		return id;
	}

	public void setPlatfrom(int platform) {
		try {
			json.put("platform", platform);
		} catch (JSONException e) {
		}
	}

	public int getPlatfrom() {
		int platform = 0;
		try {
			// Returns 0 both for a stored 0 and for a missing platform key.
			platform = json.getInt("platform");
		} catch (JSONException ex) {
		}
		return platform;
	}

	public void setPlatfromId(String id) {
		try {
			json.put("platform_id", id);
		} catch (JSONException e) {
		}
	}

	public String getPlatfromId() {
		String id = null;
		try {
			id = json.getString("platform_id");
		} catch (JSONException ex) {
		}
		return id;
	}

	public void setPlatfromLogin(boolean islogin) {
		try {
			json.put("platform_login", islogin);
		} catch (JSONException e) {
		}
	}

	public boolean isPlatfromLogin() {
		boolean islogin = false;
		try {
			islogin = json.getBoolean("platform_login");
		} catch (JSONException ex) {
		}
		return islogin;
	}
	
}
