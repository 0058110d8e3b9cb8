/*
 * Builds a GET URL from a base and query items and runs it through a CodeRequestTask, either
 * blocking for the result code or leaving it to a CodeListener. The last URL built is kept in the
 * url field and returned by getUrl.
 */
package com.velletro.polaris.gameturbo.net2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CodeSender {
	private String url = null;
	private CodeListener listener = null;

	public CodeSender() {
		this(null, null);
	}
	
	public CodeSender(String url, String[] items) {
		// Both arguments must be non-null for a URL to be built; otherwise url stays null until
		// sendData runs.
		if (url != null && items != null) {
			buildUrl(url, items);
		} else {
			this.url = null;
		}
		listener = null;
	}

	public void setListener(CodeListener l) {
		listener = l;
	}

	public int sendData(String url, String[] items, boolean onUIThread) {
		CodeRequestTask task = new CodeRequestTask();
		if (onUIThread) {
			if (listener == null) {
				listener = new CodeSenderAdapter(this);
			}
			task.setOnLoadEventListener(listener);
		}

		// Overwrites any URL the constructor built; items must be non-null, since buildUrl reads
		// its length.
		buildUrl(url, items);

		task.execute(new String[] { this.url });

		if (!onUIThread) {
			Integer result = null;
			try {
				// Waits up to DataRequestTask.TIMEOUT, 6000 ms; a timeout, a failure or a null
				// task result all map to RESULT_ERROR (-1).
				result = task.get(DataRequestTask.TIMEOUT,
						TimeUnit.MILLISECONDS);
			} catch (InterruptedException | ExecutionException
					| TimeoutException ex) {
				result = null;
			}
			return (result != null ? result : CodeRequestTask.RESULT_ERROR);
		} else {
			// In listener mode RESULT_ERROR comes back at once and says nothing about the request.
			return CodeRequestTask.RESULT_ERROR;
		}
	}

	private void buildUrl(String url, String[] items) {
		String subUrl = "";
		subUrl += "?";
		// Example: base "api" with {"id=7"} gives "api?id=7"; items are not URL-encoded.
		for (int i = 0; i < items.length; i++) {
			subUrl += items[i];
			if ((i + 1) < items.length)
				subUrl += "&";
		}
		this.url = url + subUrl;
	}

	public String getUrl() {
		return (url != null ? url : null);
	}

}
