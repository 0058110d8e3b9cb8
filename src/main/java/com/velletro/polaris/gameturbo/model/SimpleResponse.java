/*
 * Plain response type that adds nothing to ErrorResponse; its constructors forward an empty state,
 * a JSONObject or a JSON string to the parent.
 */
package com.velletro.polaris.gameturbo.model;

import com.velletro.polaris.gameturbo.net.ErrorResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResponse extends ErrorResponse {

	public SimpleResponse() {
		super();
	}

	public SimpleResponse(JSONObject json) {
		super(json);
	}
	
	public SimpleResponse(String jsonStr) throws JSONException {
		super(jsonStr);
	}



}
