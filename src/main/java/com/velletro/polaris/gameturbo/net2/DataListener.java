/*
 * Callback that DataRequestTask calls with the parsed array, or with null when the request fails.
 */
package com.velletro.polaris.gameturbo.net2;

import org.json.JSONArray;

public interface DataListener {

	public void onLoadDataComplete(JSONArray array);

}
