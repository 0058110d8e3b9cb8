/*
 * Downloads the banner JSON on the background thread and hands the result to onPostExecute on the
 * main thread, the only place the manager's events and listeners are touched. doInBackground
 * returns null on a non-200 response, an IO error or malformed JSON. Otherwise it returns a list,
 * which may be empty. taskListener gets RESULT_OK with that list or RESULT_ABNORMAL with null, so
 * an empty list counts as OK there but as a failure to loadListener.
 */
package com.velletro.polaris.gameturbo.home.banner;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.config.ServerConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the banner list from ServerConfig.URL_JSON_BANNER into the manager's events, with the
 * image of each banner that names one. A non-empty list refreshes the banners, which reports to
 * the load listener; an empty list or a failure reports false to it.
 */
class BannerLoadTask extends AsyncTask<Void, Void, ArrayList<EventInfo>> {
	final BannerManager host;

	BannerLoadTask(BannerManager host) {
		this.host = host;
	}

	@Override
	protected ArrayList<EventInfo> doInBackground(Void... params) {
		// Used for both the connect and the read timeout, so a slow server can take longer than
		// 3000 ms in total.
		final int connectionTimeoutMS = 3000;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection)(new URL(ServerConfig.URL_JSON_BANNER).openConnection());
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Accept-Charset", "UTF-8");
			conn.setRequestProperty("User-Agent", System.getProperty("http.agent") + ";" + "GAMETURBO");
			conn.setConnectTimeout(connectionTimeoutMS);
			conn.setReadTimeout(connectionTimeoutMS);
			// Any status but 200 ends the load with null, which reaches the listeners as a
			// failure.
			if( conn.getResponseCode() != HttpURLConnection.HTTP_OK )
				return null;

			InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "UTF-8");
			StringBuffer sb = new StringBuffer();
			char[] buffer = new char[8092];
			int readCount;
			while( (readCount = isr.read(buffer)) > -1 ) {
				sb.append(buffer, 0, readCount);
			}
			isr.close();

			String jsonStr = sb.toString();
			// A body without brackets is taken as a single object, as in EventLoadTask.
			if( !jsonStr.contains("[") || !jsonStr.contains("]") ) {
				jsonStr = "[" + jsonStr + "]";
			}
			// Wrapping in an object lets one parse accept both forms: a body {"title":"A"} becomes
			// [{"title":"A"}] and then {"eventArray":[{"title":"A"}]}, an array of one banner.
			JSONArray array = new JSONObject("{\"eventArray\":"+jsonStr+"}").getJSONArray("eventArray");
			ArrayList<EventInfo> events = new ArrayList<EventInfo>();
			// One item that is not an object throws JSONException and discards the whole list, not
			// just that banner.
			for( int i = 0; i < array.length(); i++ ) {
				JSONObject item = array.getJSONObject(i);
				EventInfo info = new EventInfo(host);
				// Missing keys stay null instead of becoming empty strings.
				info.title = item.optString(EventInfo.JSON_TITLE, null);
				info.contents = item.optString(EventInfo.JSON_CONTENTS, null);
				info.imgUrl = item.optString(EventInfo.JSON_EVENTIMAGE, null);
				info.startDate = item.optString(EventInfo.JSON_STARTDATE, null);
				info.endDate = item.optString(EventInfo.JSON_ENDDATE, null);
				info.displayTime = item.optString(EventInfo.JSON_DISPLAYTIME, null);
				info.order = item.optString(EventInfo.JSON_ORDER, null);
				info.typeName = item.optString(EventInfo.JSON_TYPE, null);
				info.type = info.getEventType();
				// A banner whose image cannot be loaded keeps a null bitmap and shows its title.
				if( info.imgUrl != null && info.imgUrl.length() > 0 ) {
					try {
						// Images load one after another on this same background thread, so each
						// slow image delays the whole result.
						InputStream is = new URL(info.imgUrl).openStream();
						info.imgBitmap = BitmapFactory.decodeStream(is);
						is.close();
					} catch (IOException e) {
					}
				}
				events.add(info);
			}
			return events;
		} catch (IOException e) {
		} catch (JSONException e) {
		} finally {
			if( conn != null )
				conn.disconnect();
		}
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<EventInfo> events) {
		if( events != null && events.size() > 0 ) {
			host.events = events;
			host.refreshBanners();
		} else if( host.loadListener != null ) {
			host.loadListener.onLoadEventComplete(false);
		}
		if( host.taskListener != null ) {
			host.taskListener.onCompleted(events != null ? Callback.RESULT_OK : Callback.RESULT_ABNORMAL, events);
		}
	}
}
