/*
 * Response type with nothing beyond ErrorResponse; each constructor passes nothing, a JSONObject
 * or a JSON string straight to the parent.
 */
package com.velletro.polaris.gameturbo.model;

import com.velletro.polaris.gameturbo.net.ErrorResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStatusInfo extends ErrorResponse {

    public AppStatusInfo() {
        super();
    }

    public AppStatusInfo(JSONObject json) {
        super(json);
    }

    public AppStatusInfo(String jsonStr) throws JSONException {
        super(jsonStr);
    }
}
