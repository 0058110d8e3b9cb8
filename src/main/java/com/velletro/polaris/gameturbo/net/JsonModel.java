/*
 * Adds no behaviour of its own; each constructor passes straight to JsonBaseModel, giving an empty
 * object, one parsed from text (throwing JSONException on bad input) or a wrapped existing object.
 */
package com.velletro.polaris.gameturbo.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以ＪＳＯＮ格式為基礎之網路資料擷取物件。
 *
 */
public class JsonModel extends JsonBaseModel {
	public JsonModel() {
		super();
	}

	public JsonModel(String jsonString) throws JSONException {
		super(jsonString);
	}

	public JsonModel(JSONObject jsonObject) {
		super(jsonObject);
	}
}
