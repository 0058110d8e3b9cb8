/*
 * Response model with the same is_game_app flag as GameAppInfo, kept in the inherited json object
 * and read back with false as the fallback.
 */
package com.velletro.polaris.gameturbo.model;

import com.velletro.polaris.gameturbo.net.ErrorResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAppStatus extends ErrorResponse {

    public GameAppStatus() {
        super();
    }

    public GameAppStatus(JSONObject json) {
        super(json);
    }

    public GameAppStatus(String jsonStr) throws JSONException {
        super(jsonStr);
    }

    public boolean isGameApp() {
        boolean gameApp = false;
        try {
            // getBoolean throws for a missing key, and the empty catch turns that into false.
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
