/*
 * Response model carrying one boolean, is_game_app, in the inherited json object.
 */
package com.velletro.polaris.gameturbo.model;

import com.velletro.polaris.gameturbo.net.ErrorResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判斷是否為game app
 */
public class GameAppInfo extends ErrorResponse {

	public GameAppInfo() {
		super();
	}

	public GameAppInfo(JSONObject json) {
		super(json);
	}

	public GameAppInfo(String jsonStr) throws JSONException {
		super(jsonStr);
	}

	public boolean isGameApp() {
		boolean gameApp = false;
		try {
			// A missing or non-boolean is_game_app yields false, the same as a stored false.
			gameApp = json.getBoolean("is_game_app");
		} catch (JSONException ex) {
		}
		
		return gameApp;
	}

	public void setIsGameApp(boolean gameApp) {
		try {
			json.put("is_game_app", gameApp);
		} catch (JSONException e) {
		}
	}
	


}
