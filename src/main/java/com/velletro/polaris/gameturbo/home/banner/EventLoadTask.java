package com.velletro.polaris.gameturbo.home.banner;

import android.os.AsyncTask;

import com.velletro.polaris.gameturbo.home.fragment.NoticeState;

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

/**
 * Fetches the event list and reports the unread-notice state. The listener is called from
 * loadEvents, so it runs on the background thread.
 */
public class EventLoadTask extends AsyncTask<String, Void, JSONArray> {
	
	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = -1;
	
	final BannerManager host;
	private EventLoadObjectListener listener;
	
	private boolean hasUnreadNotice = false;
	
	public EventLoadTask(BannerManager host) {
		this.host = host;
	}
	
	@Override
	protected JSONArray doInBackground(String... params) {
		return loadEvents(params);
	}
	
	public void setOnLoadEventListener(EventLoadObjectListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Calls the listener once on every path: null on any failure, otherwise whether an unread
	 * notice exists.
	 */
	protected JSONArray loadEvents(String... url) {
		
		String dataURL = null;
		if( url.length > 0 ) {
			dataURL = url[0];
		} 
		
		if( dataURL == null) {
			// 확인할 파일의 정보도 없는 상황
			if( listener != null )
				listener.onLoadEventComplete(null);
			return null;
		}
		
		// Applies separately to connecting and to reading.
		final int connectionTimeoutMS = 3000;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection)(new URL(dataURL).openConnection());
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Accept-Charset", "UTF-8");			
			conn.setRequestProperty("Connection", "Keep-Alive");			
			conn.setRequestProperty("User-Agent", System.getProperty("http.agent") + ";" + "GAMETURBO");
			conn.setAllowUserInteraction(false);
			conn.setConnectTimeout(connectionTimeoutMS);
	        conn.setReadTimeout(connectionTimeoutMS);	        
	        OutputStream os = conn.getOutputStream();        
			
	        // The POST is sent with an empty body.
	        byte[] bytes = "".getBytes();
	        
			os.write( bytes );		
			os.flush();
			os.close();
			
			// A cancelled task goes to the failure path below, so the listener still gets null.
			if( isCancelled() ) // ANR 발생 방지
				throw new TimeoutException("ANR Prevent");
			
			if( conn.getResponseCode() == HttpURLConnection.HTTP_OK ) {
				
				InputStream is = conn.getInputStream();
				InputStreamReader isr = new InputStreamReader(is);
				StringBuffer sb = new StringBuffer();
				char[] buffer = new char[8092];				
				while( true ) {
					int readCount = isr.read(buffer);
					if( readCount > -1 ) {
						sb.append(buffer, 0, readCount);
					} else 
						break;
				}				
				isr.close();
				
				String jsonStr = sb.toString();
				
				
				// A body without brackets is taken as a single object, e.g. {"idx":3} becomes
				// [{"idx":3}].
				if( !jsonStr.contains("[") || !jsonStr.contains("]") ) {
					jsonStr = "[" + jsonStr + "]"; // 자동으로 array를 씌워서 넣어준다.
				}
				
				// Wrapping the text in an object lets getJSONArray parse it and throw
				// JSONException on malformed text.
				JSONObject jsonObject = new JSONObject("{\"eventArray\":"+jsonStr+"}");
				JSONArray result = jsonObject.getJSONArray("eventArray");
				if( result != null && result.length() > 0 ) {
					int idx = -1;
					// Reads idx from the elements in order and stops at the first one without an
					// integer idx, so idx ends as the last value read. An empty array leaves
					// hasUnreadNotice false.
					for(int i=0;i<result.length();i++) {
						try {
							idx = result.getJSONObject(i).getInt("idx");
							hasUnreadNotice = true;
						} catch(JSONException e) {
							break;
						}
					}
					// Only the last idx read is checked against the stored notice state.
					if( hasUnreadNotice ) {
						NoticeState ns = new NoticeState(host.getContext());
						hasUnreadNotice = ns.isUnreadNewNotice(idx);
					}
				}
				if( listener != null)
					listener.onLoadEventComplete(hasUnreadNotice);
				return result;
			}
			
		} catch (IOException e) {
		} catch (JSONException e) {
		} catch(TimeoutException e) {
			
		} finally {
			if( conn != null ) 
				conn.disconnect();
		}
		
		if( listener != null ) 
			listener.onLoadEventComplete(null);
		return null;
	}
}
