/*
 * AsyncTask that POSTs an empty body to one URL and, on HTTP 200, parses the reply into a
 * JSONArray, wrapping a single value so callers get an array. IO, JSON and cancellation failures
 * yield null. The result is returned from the background work and also passed to an optional
 * DataListener, which runs on the background thread.
 */
package com.velletro.polaris.gameturbo.net2;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRequestTask extends AsyncTask<Object, Integer, JSONArray> {

	public static final long TIMEOUT = 6000; // ms

	public static final int RESULT_ERROR = -1;
	public static final int RESULT_OK = 0;

	private DataListener listener;

	public DataRequestTask() {
		super();
	}

	@Override
	protected JSONArray doInBackground(Object... params) {
		// The cast requires execute to receive a real String[], as ApiClient passes.
		return doRequest((String[]) params);
	}

	public void setOnLoadEventListener(DataListener l) {
		listener = l;
	}

	protected JSONArray doRequest(String... urls) {
		String url = null;
		if (urls.length > 0) {
			url = urls[0];
		}

		// An empty parameter array or a null first URL reports null to the listener before any
		// connection is made.
		if (url == null) {
			if (listener != null) {
				listener.onLoadDataComplete(null);
			}
			return null;
		}

		JSONArray result = null;
		HttpURLConnection conn = null;
		try {
			URL serverUrl = new URL(url);
			conn = (HttpURLConnection) serverUrl.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Accept-Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// set user agent
			String userAgent = System.getProperty("http.agent");
			userAgent += ";" + "GAMETURBO";
			conn.setRequestProperty("User-Agent", userAgent);
			conn.setAllowUserInteraction(false);
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			// The body is zero bytes, so any data the request carries is in the URL query.
			OutputStream out = conn.getOutputStream();
			byte[] ba = "".getBytes();
			out.write(ba);
			out.flush();
			out.close();

			// Cancellation is checked once, between sending and reading, and turned into a
			// TimeoutException so the catch below yields null.
			if (this.isCancelled()) {
				throw new TimeoutException("ANR Prevent");
			}
			int responseCode = conn.getResponseCode();
			// Any non-200 status leaves result null without reading the body.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				// The reader uses the platform default charset, not the one named in
				// Accept-Charset.
				InputStreamReader isr = new InputStreamReader(in);
				StringBuffer sb = new StringBuffer();
				int count = 0;
				char[] buffer = new char[8092];
				while ((count = isr.read(buffer)) > -1) {
					sb.append(buffer, 0, count);
				}
				isr.close();
				String backMsg = sb.toString();
				// wrap a single object (or an empty body) into an array
				if (backMsg.length() == 0 || backMsg.charAt(0) != '[') {
					backMsg = "[" + backMsg + "]";
				}
				// Parsing through a wrapper object makes every success a JSONArray: body {"a":1}
				// becomes [{"a":1}], and an empty body becomes an empty array.
				backMsg = "{\"ObjectArray\":" + backMsg + "}";
				result = new JSONObject(backMsg).getJSONArray("ObjectArray");
			}
		} catch (IOException e) {
			result = null;
		} catch (JSONException e) {
			result = null;
		} catch (TimeoutException e) {
			result = null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Runs after the connection is closed, with the same value the task returns.
		if (listener != null) {
			listener.onLoadDataComplete(result);
		}
		return result;
	}
}
