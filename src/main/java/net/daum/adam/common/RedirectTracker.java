/*
 * Extends the default redirect handler to remember the latest location, starting with the
 * requested URI, so callers can see where a request ended up.
 */
package net.daum.adam.common;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

class RedirectTracker extends DefaultRedirectHandler {

	private URI locationUri;

	/**
	 * If the string is not a valid URI, locationUri stays null and getUri returns "".
	 */
	RedirectTracker(String uri) {
		try {
			locationUri = new URI(uri);
		} catch (URISyntaxException e) {
			// fail to parse uri
		}
	}

	@Override
	public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
		locationUri = super.getLocationURI(response, context);
		return locationUri;
	}

	String getUri() {
		return locationUri != null ? locationUri.toString() : "";
	}

}
