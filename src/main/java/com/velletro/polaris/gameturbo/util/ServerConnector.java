/*
 * Posts a JSON body to the server URI plus "/<methodName>.do" over HttpURLConnection and returns
 * the response text. The user-agreement setting gates every call: without agreement nothing is
 * sent and "" is returned. A non-200 response also gives "", while connection and I/O failures
 * propagate as IOException, with the connection closed in every case.
 */
package com.velletro.polaris.gameturbo.util;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.common.ui.popup.UserAgreeConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class ServerConnector {
	private URI serverUri;
	
	public URI getServerUri() {
		return serverUri;
	}

	public void setServerUri(URI serverUri) {
		this.serverUri = serverUri;
	}

	public ServerConnector(String serverUrl) throws URISyntaxException {
		serverUri = new URI(serverUrl);
	}
	
	public String send(String methodName, String jsonBody) throws IOException{
		UserAgreeConfig config = new UserAgreeConfig(GTApp.getAppContext());
		if(!config.isUserAgree()) {
			return "";
		}
		
		HttpURLConnection conn = null;
		// For example, method "login" becomes "<base>/login.do"; the base URI's string form is
		// used unchanged.
		String url = serverUri.toString() + "/" + methodName + ".do";
		
		try {
			URL getMethodUrl = new URL(url);
			conn = (HttpURLConnection) getMethodUrl.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Accept-Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setAllowUserInteraction(false);
			// Connect and read each time out after 3 seconds, and the timeout reaches the caller
			// as an IOException.
			conn.setConnectTimeout(3 * 1000);
			conn.setReadTimeout(3 * 1000);
			
			OutputStream os = conn.getOutputStream();
			// getBytes() with no argument encodes the body in the platform default charset.
			os.write(jsonBody.getBytes());
			os.flush();
			os.close();
			
			int resCode = conn.getResponseCode();
			if (resCode != HttpURLConnection.HTTP_OK) {
				return "";
			}
			// The reader likewise decodes with the default charset, whatever the Accept-Charset
			// header asked for.
			InputStreamReader reader = new InputStreamReader(conn.getInputStream());
	
			StringBuffer buffer = new StringBuffer();
			int read;
			char[] cbuf = new char[8092];
			
			while ((read=reader.read(cbuf)) > -1) {
				buffer.append(cbuf, 0, read);
			}
			reader.close();

			return buffer.toString();
		} catch (MalformedURLException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			// Runs on every exit, including the early non-200 return and the rethrown exceptions.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
