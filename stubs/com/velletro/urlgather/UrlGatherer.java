// Stand-in for the maker's own UrlGatherer library (not to be had), written from its callers: it switches its
// URL-gathering receiver on or off (the switch kept in SharedPreferences) and, when the network is back, is asked
// to send what it gathered and has not sent yet. Nothing feeds it URLs here and its server is unknown, so nothing
// is ever pending and nothing is sent.
package com.velletro.urlgather;

import android.content.Context;

public class UrlGatherer {

	private final Context context;

	public UrlGatherer(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setEnableReceiver(boolean enable) {
		context.getSharedPreferences("com.velletro.urlgather", Context.MODE_PRIVATE).edit()
				.putBoolean("receiver_enabled", enable).apply();
	}

	/** Sends the gathered records still pending; this stand-in gathers none, so there is nothing to send. */
	public void sendServerRemains() {
	}
}
