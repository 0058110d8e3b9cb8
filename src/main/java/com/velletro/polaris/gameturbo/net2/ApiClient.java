/*
 * Runs a DataRequestTask on a URL built from a base and query items, either waiting for the parsed
 * JSONArray or leaving the result to a listener.
 */
package com.velletro.polaris.gameturbo.net2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

public class ApiClient {
	private DataListener listener = null;

	public void setListener(DataListener l) {
		listener = l;
	}

	public JSONArray getData(String url, String[] items, boolean onUIThread) {
		DataRequestTask task = new DataRequestTask();
		if (onUIThread) {
			if (listener == null) {
				listener = new DefaultDataListener(this);
			}
			task.setOnLoadEventListener(listener);
		}

		String subUrl = "";
		subUrl += "?";
		// Items are joined unencoded: base "api" with {"a=1","b=2"} becomes "api?a=1&b=2", and an
		// empty array leaves a trailing "?".
		for (int i = 0; i < items.length; i++) {
			subUrl += items[i];
			if ((i + 1) < items.length)
				subUrl += "&";
		}

		task.execute(new String[] { url + subUrl });

		if (!onUIThread) {
			JSONArray result = null;
			try {
				// Blocks the caller for up to 6000 ms; a timeout, interruption or task failure
				// returns null, the same as a failed request.
				result = task.get(DataRequestTask.TIMEOUT,
						TimeUnit.MILLISECONDS);
			} catch (InterruptedException | ExecutionException
					| TimeoutException ex) {
				result = null;
			}
			return result;
		} else {
			// In listener mode the result arrives only through the listener, so this null is not a
			// failure signal.
			return null;
		}
	}
}
