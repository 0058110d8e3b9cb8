/*
 * No-op DataListener that ApiClient installs when it has none; it keeps its owning client and
 * discards each result.
 */
package com.velletro.polaris.gameturbo.net2;

import org.json.JSONArray;

class DefaultDataListener implements DataListener {
	final ApiClient owner;

	DefaultDataListener(ApiClient that) {
		owner = that;
	}

	@Override
	public void onLoadDataComplete(JSONArray result) {
	}
}
