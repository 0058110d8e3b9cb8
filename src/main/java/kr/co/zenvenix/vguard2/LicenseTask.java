/*
 * Registers the device for a license through three HTTPS calls made in order on a background
 * thread. The first GET returns JSON whose baseCode, passed through AppUtils.md5, becomes the
 * Infra-Auth header. Its last Set-Cookie value is sent as the Cookie header on both later calls.
 * The second GET sends those headers, then a POST carries an XML device description, and a
 * non-empty licenseKey in its JSON reply is stored through ConfigPrefs with the current time.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

class LicenseTask extends AsyncTask {
    /**
     * One shared instance, set on every connection below in place of the connection's own
     * verifier.
     */
    static final HostnameVerifier allowAllHosts = new AllowAllHostnameVerifier();
    private Context context;

    public LicenseTask(Context context) {
        this.context = context;
    }

    /**
     * Failures from malformed URLs, I/O, missing JSON keys and null pointers are printed and
     * swallowed, and the task result is always null, so the boolean from registerLicense is not
     * passed on.
     */
    @Override
    protected Object doInBackground(Object... params) {
        try {
            registerLicense(this.context);
            return null;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        } catch (JSONException e3) {
            e3.printStackTrace();
            return null;
        } catch (NullPointerException e4) {
            e4.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true only when the registration reply's result field is exactly "1000"; a missing
     * baseCode, result or licenseKey key raises JSONException to the caller.
     */
    public static boolean registerLicense(Context context) throws IOException, JSONException {
        String cookie = "";
        HttpsURLConnection conn = null;
        // Runs before the first connection because it replaces the process-wide default SSL socket
        // factory, which every later HttpsURLConnection in the process picks up.
        trustAllCertificates();
        InputStream in = null;
        String str;
        try {
            conn = (HttpsURLConnection) new URL("https://license.example/license/v3/basecode").openConnection();
            conn.setHostnameVerifier(allowAllHosts);
            conn.setRequestMethod("GET");
            // Connect and read waits are each capped at 3000 ms; a slow server surfaces as an
            // IOException.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setRequestProperty("Connection", "close");
            conn.connect();
            Map<String, List<String>> headerFields = conn.getHeaderFields();
            if (headerFields.containsKey("Set-Cookie")) {
                cookie = "";
                // Only the last Set-Cookie value is kept
                for (String v : headerFields.get("Set-Cookie")) {
                    cookie = v;
                }
            }
            in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            str = "";
            while (in.read(buffer) != -1) {
                str = new String(buffer, "UTF-8");
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                in.close();
            }
        }
        // Parsing happens after the finally block has closed the connection; the body must be a
        // JSON object holding a baseCode string.
        String basecode = new JSONObject(str).getString("baseCode");
        String infraAuth = AppUtils.md5(basecode);
        try {
            conn = (HttpsURLConnection) new URL("https://license.example/license/v3/auth").openConnection();
            conn.setHostnameVerifier(allowAllHosts);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setRequestProperty("Infra-Auth", infraAuth);
            // The cookie is sent inside square brackets, so with no Set-Cookie header on the first
            // reply the header value is just "[]".
            conn.setRequestProperty("Cookie", "[" + cookie + "]");
            conn.setRequestProperty("Connection", "close");
            conn.connect();
            in = conn.getInputStream();
            byte[] buffer2 = new byte[8192];
            // The auth response body is read but not used
            String str2 = "";
            while (in.read(buffer2) != -1) {
                str2 = new String(buffer2, "UTF-8");
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                in.close();
            }
        }
        String str3;
        try {
            conn = (HttpsURLConnection) new URL("https://license.example/license/v3/regist").openConnection();
            conn.setHostnameVerifier(allowAllHosts);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            // Needed before getOutputStream so the XML body below can be written.
            conn.setDoOutput(true);
            conn.setRequestProperty("Infra-Auth", infraAuth);
            conn.setRequestProperty("Cookie", "[" + cookie + "]");
            conn.setRequestProperty("Content-Type", "application/xml");
            conn.setRequestProperty("Connection", "close");
            conn.connect();
            StringBuilder sb = new StringBuilder();
            // The serialKey element holds the value returned by buildEncryptedInfo, and the email
            // element holds a fixed address.
            sb.append("<deviceinfo>").append("<serialKey>").append(VGuardManager.getInstance().buildEncryptedInfo()).append("</serialKey>").append("<email_address>").append("sdk@mail.example").append("</email_address></deviceinfo>");
            OutputStream outputStream = conn.getOutputStream();
            // getBytes uses the platform default charset, and the output stream is closed before
            // the response is read.
            outputStream.write(sb.toString().getBytes());
            outputStream.close();
            in = conn.getInputStream();
            byte[] buffer3 = new byte[8192];
            str3 = "";
            while (true) {
                int count = in.read(buffer3);
                if (count == -1) {
                    break;
                }
                // Decoding uses count, so only the bytes filled by this read become text.
                str3 = new String(buffer3, 0, count, "UTF-8");
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                in.close();
            }
        }
        JSONObject json = new JSONObject(str3);
        String result = json.getString("result");
        // Storage happens only for a non-empty licenseKey; an empty string skips ConfigPrefs
        // entirely.
        if (json.getString("licenseKey") != null && !json.getString("licenseKey").equals("")) {
            ConfigPrefs.setLicenseKey(json.getString("licenseKey"));
            // The check time is kept as milliseconds since the epoch in decimal text, and save is
            // called after both setters.
            ConfigPrefs.setLastCheckAuth(Long.toString(new Date().getTime()));
            ConfigPrefs.save(context);
        }
        return result.equals("1000");
    }

    /**
     * Builds a TLS context with default key and trust managers and installs its socket factory as
     * the default; on failure the exception is printed and the previous default stays in place.
     */
    public static void trustAllCertificates() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Default trust managers validate the server certificate chain
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
