/*
 * Runs one HTTP request on whichever thread calls run and reports to a Handler through Messages:
 * what 0 when it starts, 1 with the exception on failure, and 2 with the result on success. The
 * result is the body text, or a decoded Bitmap for method 4. Every message carries the current
 * request URI under "uri", taken from the RedirectTracker so that it shows the redirect target
 * once one is followed. A start overload stores the method, URL and payload and hands the task to
 * TaskManager. run then builds its own client, executes, reports, and finally calls
 * TaskManager.didComplete.
 */
package net.daum.adam.common;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpTask implements Runnable {

	public static final int GET = 0;
	public static final int POST = 1;
	public static final int PUT = 2;

	private final Handler handler;
	private final String userAgent;

	private int method;
	private String url;
	private List<NameValuePair> params;
	private String body;

	private RedirectTracker redirectHandler;
	private DefaultHttpClient client;

	/**
	 * Constructors without a Handler create one with new Handler(), which binds to the calling
	 * thread's Looper, so that thread must have one and receives every callback.
	 */
	public HttpTask() {
		this(new Handler(), null);
	}

	public HttpTask(Handler handler) {
		this(handler, null);
	}

	public HttpTask(String userAgent) {
		this(new Handler(), userAgent);
	}

	public HttpTask(Handler handler, String userAgent) {
		this.handler = handler;
		this.userAgent = userAgent;
	}

	/**
	 * The timeout, in milliseconds, is used for both connecting and reading the socket; zero or a
	 * negative value skips it and leaves the library defaults. Redirects are followed, but a
	 * circular redirect is refused.
	 */
	public static DefaultHttpClient createClient(int timeout) {

		HttpParams params = new BasicHttpParams();

		// disables "Expect: 100-continue"
		params.setParameter("http.protocol.expect-continue", false);

		// disallows circular redirects
		params.setParameter("http.protocol.allow-circular-redirects", false);

		// follows redirects
		HttpClientParams.setRedirecting(params, true);

		// sets the connection/socket timeout
		if (timeout > 0) {
			// The same two timeouts are set both by raw parameter key and through
			// HttpConnectionParams, so both spellings hold the same value.
			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);

			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
		}

		// sets the socket buffer size
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		return new DefaultHttpClient(params);
	}

	public static DefaultHttpClient createClient() {
		return createClient(10000);
	}

	/**
	 * Only stores the request and queues it; nothing is sent until run executes.
	 */
	public void start(int method, String url, String body) {
		this.method = method;
		this.url = url;
		this.body = body;

		// A fresh tracker per start makes getUri report this request's URL until a redirect
		// replaces it.
		this.redirectHandler = new RedirectTracker(url);

		TaskManager.getInstance().push(this);
	}

	public void start(int method, String url, List<NameValuePair> params) {
		this.method = method;
		this.url = url;
		this.params = params;

		this.redirectHandler = new RedirectTracker(url);

		TaskManager.getInstance().push(this);
	}

	public void get(String url) {
		start(GET, url, (String) null);
	}

	public void post(String url, List<NameValuePair> params) {
		start(POST, url, params);
	}

	public void put(String url, String body) {
		start(PUT, url, body);
	}

	public void delete(String url) {
		start(3, url, (String) null);
	}

	// downloads an image
	public void fetch(String url) {
		start(4, url, (String) null);
	}

	@Override
	public void run() {
		HttpResponse response = null;

		// Each run gets a new client with a 10000 ms timeout. The finally block shuts its
		// connection manager down on success and on failure alike.
		client = createClient(10000);

		client.setRedirectHandler(redirectHandler);
		if (userAgent != null) {
			client.getParams().setParameter("User-Agent", userAgent);
		}

		notifyStart();

		try {
			switch (method) {
				case GET: {
					HttpGet get = new HttpGet(url);
					get.setHeader("User-Agent", userAgent);
					response = client.execute(get);
					break;
				}

				case POST: {
					HttpPost post = new HttpPost(url);
					post.setHeader("User-Agent", userAgent);
					post.setEntity(new UrlEncodedFormEntity(params));
					response = client.execute(post);
					break;
				}

				case PUT: {
					HttpPut put = new HttpPut(url);
					put.setHeader("User-Agent", userAgent);
					put.setEntity(new StringEntity(body));
					response = client.execute(put);
					break;
				}

				case 3: {
					HttpDelete delete = new HttpDelete(url);
					delete.setHeader("User-Agent", userAgent);
					response = client.execute(delete);
					break;
				}

				case 4: {
					HttpGet get = new HttpGet(url);
					get.setHeader("User-Agent", userAgent);
					response = client.execute(get);
					break;
				}
			}

			// If method matches no case, response is still null here; the call throws and the
			// catch reports it as a failure.
			int statusCode = response.getStatusLine().getStatusCode();
			String statusMessage = response.getStatusLine().getReasonPhrase();

			// Any status other than 200, even another 2xx, is reported as a failure whose message
			// is the reason phrase.
			if (statusCode != HttpStatus.SC_OK) {
				throw new Exception(statusMessage);
			}

			if (method == 4) {
				decodeBitmap(response.getEntity());
			}
			else {
				readText(response.getEntity());
			}
		}
		catch (Exception e) {
			notifyFailure(e);
		}
		finally {
			client.getConnectionManager().shutdown();
		}

		// Reached on every path, because all exceptions from executing and reading are caught
		// above.
		TaskManager.getInstance().didComplete(this);
	}

	/**
	 * Each line is appended with '\n', so "a\r\nb" becomes "a\nb\n". The stream is read in the
	 * platform default charset. On a read error only the failure message is sent, never a success
	 * message.
	 */
	public void readText(HttpEntity entity) {

		StringBuilder result = new StringBuilder();
		String line;

		try {

			BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));

			while ((line = reader.readLine()) != null) {
				result.append(line).append('\n');
			}
		}
		catch (Exception e) {
			notifyFailure(e);
			return;
		}

		notifySuccess(result.toString());
	}

	private void decodeBitmap(HttpEntity entity) {

		try {

			// BufferedHttpEntity holds the whole body in memory before decoding. If BitmapFactory
			// cannot decode the data, decodeStream returns null, and that null is still sent as a
			// success.
			BufferedHttpEntity bhe = new BufferedHttpEntity(entity);
			InputStream is = bhe.getContent();
			notifySuccess(BitmapFactory.decodeStream(is));

		}
		catch (Exception e) {
			notifyFailure(e);
		}
	}

	private void notifyStart() {

		Bundle data = new Bundle();
		data.putString("uri", redirectHandler.getUri());

		// Message.obtain(handler, what, ...) sets the target Handler, so sendMessage on that
		// handler queues the message to its thread.
		Message msg = Message.obtain(handler, 0);
		msg.setData(data);

		handler.sendMessage(msg);
	}

	private void notifyFailure(Object obj) {

		Bundle data = new Bundle();
		data.putString("uri", redirectHandler.getUri());

		Message msg = Message.obtain(handler, 1, obj);
		msg.setData(data);

		handler.sendMessage(msg);
	}

	private void notifySuccess(Object obj) {

		Bundle data = new Bundle();
		data.putString("uri", redirectHandler.getUri());

		Message msg = Message.obtain(handler, 2, obj);
		msg.setData(data);

		handler.sendMessage(msg);
	}
}
