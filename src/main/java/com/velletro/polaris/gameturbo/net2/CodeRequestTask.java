/*
 * AsyncTask that sends a GET to one URL and reduces the outcome to a code: RESULT_OK (0) for HTTP
 * 200, RESULT_ERROR (-1) otherwise. The code is returned from the background work and also passed
 * to an optional CodeListener, which therefore runs on the background thread.
 */
package com.velletro.polaris.gameturbo.net2;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeoutException;

public class CodeRequestTask extends AsyncTask<Object, Integer, Integer> {

	public static final long TIMEOUT = 6000; // ms

	public static final int RESULT_ERROR = -1;
	public static final int RESULT_OK = 0;

	private CodeListener listener;

	public CodeRequestTask() {
		super();
	}

	@Override
	protected Integer doInBackground(Object... url) {
		// The cast needs a real String[] passed to execute, as CodeSender does; a plain Object[]
		// would throw ClassCastException.
		return requestCode((String[]) url);
	}

	public void setOnLoadEventListener(CodeListener l) {
		listener = l;
	}

	protected Integer requestCode(String... urls) {
		String url = null;
		if (urls.length > 0) {
			url = urls[0];
		}

		// A missing URL reports RESULT_ERROR to the listener but returns null from the task.
		if (url == null) {
			if (listener != null) {
				listener.onResponseCode(RESULT_ERROR);
			}
			return null;
		}

		int result = RESULT_ERROR;
		HttpURLConnection conn = null;
		try {
			URL serverUrl = new URL(url);
			conn = (HttpURLConnection) serverUrl.openConnection();
			conn.setRequestMethod("GET");
			// set user agent
			String userAgent = System.getProperty("http.agent");
			// If the http.agent property is unset, the concatenation yields "null;GAMETURBO".
			userAgent += ";" + "GAMETURBO";
			conn.setRequestProperty("User-Agent", userAgent);
			conn.setAllowUserInteraction(false);
			// Connect and read each get 3000 ms, so one request can take about 6000 ms before
			// failing.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);

			int responseCode = conn.getResponseCode();
			// Any other status, such as 204 or 404, leaves RESULT_ERROR.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				result = RESULT_OK;
			}

			if (isCancelled()) {
				throw new TimeoutException("ANR Prevent");
			}
		} catch (IOException ex) {
		} catch (TimeoutException ex) {
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Runs after the connection is closed and passes the same value the task returns.
		if (listener != null) {
			listener.onResponseCode(result);
		}
		return result;
	}
}
