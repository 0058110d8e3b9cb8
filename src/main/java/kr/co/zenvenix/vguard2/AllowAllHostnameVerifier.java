/*
 * Supplies a hostname verifier that defers each check to the platform's current default
 * HttpsURLConnection verifier and returns whatever that verifier decides.
 */
package kr.co.zenvenix.vguard2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AllowAllHostnameVerifier implements HostnameVerifier {
    AllowAllHostnameVerifier() {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
