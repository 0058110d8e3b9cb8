/*
 * Reads and writes an int error code under the error key. It extends JsonBaseModel directly and
 * shares its three ways of building the wrapped JSONObject.
 */
package com.velletro.polaris.gameturbo.net;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponse extends JsonBaseModel {
	public ErrorResponse() {
		super();
	}

	public ErrorResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	public ErrorResponse(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Returns 0 when the key is missing or not readable as an int, so 0 also means no code was
	 * sent.
	 */
	public int getError() {
		int error = 0;
		try {
			error = json.getInt(ERROR);
		} catch (JSONException e) {
		}
		return error;
	}
	public void setError(int error) {
		try {
			json.put(ERROR, error);
		} catch (JSONException e) {}
	}
}
