/*
 * Sends three kinds of report to a fixed HTTP server on port 8080, each as a single
 * fire-and-forget request. Every method opens its own connection with 2048 ms connect and read
 * timeouts and Connection: close, sends its data, and calls getResponseCode only so the request
 * completes, ignoring the reply. Any exception is printed and swallowed, so callers never see a
 * failure. No state is shared between calls or between methods.
 */
package kr.co.zenvenix.vguard2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

class ServerReporter {
    /**
     * Each value goes through BlowfishCipher.encrypt before being placed in the query; KEY carries
     * mid while MID carries the url argument.
     */
    public void reportUpdateResult(int result, String mid, String url, String scanName, String errMsg) {
        InputStream in = null;
        HttpURLConnection huc = null;
        try {
            // Any result other than 1 counts as failure: result 0 with errMsg "timeout" gives
            // "FAIL:timeout", and a null errMsg gives "FAIL:null".
            String status = result == 1 ? "SUCC" : "FAIL:" + errMsg;
            mid = BlowfishCipher.encrypt(mid);
            status = BlowfishCipher.encrypt(status);
            url = BlowfishCipher.encrypt(url);
            scanName = BlowfishCipher.encrypt(scanName);
            StringBuilder sb = new StringBuilder();
            sb.append("?KEY=").append(mid).append("&RES=").append(status).append("&MID=").append(url).append("&PKG=").append(scanName);
            // All four parameters ride in the query string, so nothing is written to the request
            // body.
            URL requestURL = new URL("http://report.example:8080/Server/update_result.jsp" + sb.toString());
            huc = (HttpURLConnection) requestURL.openConnection();
            huc.setDoOutput(true);
            huc.setConnectTimeout(2048);
            huc.setReadTimeout(2048);
            huc.setRequestProperty("Connection", "close");
            // getResponseCode sends the request and waits for the status line; neither the status
            // nor the body is inspected.
            huc.getResponseCode();
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (huc != null) {
                huc.disconnect();
            }
            if (0 != 0) {
                try {
                    in.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts one form-encoded body with the encrypted mid, deviceId and scanName, followed by one
     * field per scan result.
     */
    public void sendVirusLog(String mid, String deviceId, ArrayList<VirusScanResult> arrayList, String scanName) {
        HttpURLConnection huc = null;
        DataOutputStream wr = null;
        BufferedReader br = null;
        InputStream in = null;
        try {
            URL requestURL = new URL("http://report.example:8080/Server/Vlog");
            huc = (HttpURLConnection) requestURL.openConnection();
            huc.setConnectTimeout(2048);
            huc.setReadTimeout(2048);
            huc.setDoOutput(true);
            huc.setUseCaches(false);
            huc.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            huc.setRequestProperty("Connection", "close");
            huc.connect();
            String postData = "KEY=" + BlowfishCipher.encrypt(mid) + "&MID=" + BlowfishCipher.encrypt(deviceId) + "&PKG=" + BlowfishCipher.encrypt(scanName);
            // Fields are numbered from 1: two results add P1 and P2, each encrypting path + ',' +
            // virusName, while an empty list sends only KEY, MID and PKG.
            for (int i = 0; i < arrayList.size(); i++) {
                postData = String.valueOf(postData) + "&P" + (i + 1) + "=" + BlowfishCipher.encrypt(String.valueOf(arrayList.get(i).getPath()) + ',' + arrayList.get(i).getVirusName());
            }
            wr = new DataOutputStream(huc.getOutputStream());
            // writeBytes keeps only the low eight bits of each char, so the body is expected to be
            // single-byte text.
            wr.writeBytes(postData);
            wr.flush();
            huc.getResponseCode();
        } catch (Exception e4) {
            e4.printStackTrace();
        } finally {
            // Disconnect comes first; closing the writer afterwards still runs, and its
            // IOException is printed rather than thrown.
            if (huc != null) {
                huc.disconnect();
            }
            if (wr != null) {
                try {
                    wr.close();
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e9) {
                    e9.printStackTrace();
                }
            }
            if (0 != 0) {
                try {
                    in.close();
                } catch (IOException e10) {
                    e10.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports scan totals as a form-encoded body whose values are URL-encoded in UTF-8 rather than
     * encrypted.
     */
    public void sendScanLog(String mid, String deviceId, String scanType, int delType, int delFinish, int virusCnt, int delFailCnt) {
        HttpURLConnection huc = null;
        DataOutputStream wr = null;
        BufferedReader br = null;
        InputStream in = null;
        try {
            URL requestURL = new URL("http://report.example:8080/Server/Elog");
            huc = (HttpURLConnection) requestURL.openConnection();
            huc.setConnectTimeout(2048);
            huc.setReadTimeout(2048);
            huc.setDoOutput(true);
            huc.setUseCaches(false);
            huc.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            huc.setRequestProperty("Connection", "close");
            huc.connect();
            // URLEncoder output is ASCII, so writeBytes below sends these values without loss; a
            // null mid or deviceId throws here and is caught below.
            String postData = "KEY=" + URLEncoder.encode(mid, "UTF-8") + "&MID=" + URLEncoder.encode(deviceId, "UTF-8");
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
            // Appends SCANTYPE, then the counts as SCANOPT=delType, SCANCNT=delFinish,
            // INFECTEDCNT=virusCnt and DELCNT=delFailCnt, a fixed PKG of SDK, and TIME as local
            // HH:mm:ss with no date; for example, virusCnt 3 yields &INFECTEDCNT=3.
            String postData2 = String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(postData) + "&SCANTYPE=" + URLEncoder.encode(scanType, "UTF-8")) + "&SCANOPT=" + URLEncoder.encode(new StringBuilder().append(delType).toString(), "UTF-8")) + "&SCANCNT=" + URLEncoder.encode(new StringBuilder().append(delFinish).toString(), "UTF-8")) + "&INFECTEDCNT=" + URLEncoder.encode(new StringBuilder().append(virusCnt).toString(), "UTF-8")) + "&DELCNT=" + URLEncoder.encode(new StringBuilder().append(delFailCnt).toString(), "UTF-8")) + "&PKG=" + URLEncoder.encode("SDK", "UTF-8")) + "&TIME=" + URLEncoder.encode(sf.format(c.getTime()), "UTF-8");
            wr = new DataOutputStream(huc.getOutputStream());
            wr.writeBytes(postData2);
            wr.flush();
            huc.getResponseCode();
        } catch (Exception e4) {
            e4.printStackTrace();
        } finally {
            if (huc != null) {
                huc.disconnect();
            }
            if (wr != null) {
                try {
                    wr.close();
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e9) {
                    e9.printStackTrace();
                }
            }
            if (0 != 0) {
                try {
                    in.close();
                } catch (IOException e10) {
                    e10.printStackTrace();
                }
            }
        }
    }
}
