/*
 * Response model holding the integer user_info_delete_result in the inherited json object.
 */
package com.velletro.polaris.gameturbo.model;

import com.velletro.polaris.gameturbo.net.ErrorResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDeleteResult extends ErrorResponse {

	public UserDeleteResult() {
		super();
	}

	public UserDeleteResult(JSONObject json) {
		super(json);
	}

	public UserDeleteResult(String jsonStr) throws JSONException {
		super(jsonStr);
	}

	public void setDeleteResult(int result) {
		try {
			json.put("user_info_delete_result", result);
		} catch (JSONException e) {
		}
	}

	/**
	 * Returns an int, not a boolean; 0 comes back both when 0 was stored and when the key is
	 * missing.
	 */
	public int isDeleteResult() {
		int result = 0;
		try {
			result = json.getInt("user_info_delete_result");
		} catch (JSONException ex) {
		}
		return result;
	}
}
