/*
 * Sends one form-encoded POST over HttpURLConnection and returns the reply body as UTF-8 text. The
 * token travels URL-encoded in the query string, and the finally block disconnects even when the
 * call throws.
 */
package com.bellavan.gsdriver.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking HTTP calls; run them off the main thread.
 */
public class HttpUtil {

    /**
     * POSTs params, already form-encoded ("a=1&b=2"), to requestUrl?access_token=accessToken and
     * returns the answer's body.
     */
    public static String post(String requestUrl, String accessToken, String params) throws Exception {
        // Only the token is encoded here: a token "a b+c" becomes "a+b%2Bc", while requestUrl is
        // used as given.
        URL url = new URL(requestUrl + "?access_token=" + URLEncoder.encode(accessToken, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getBytes("UTF-8"));
            }
            // HttpURLConnection's getInputStream throws for statuses of 400 and above, so an error
            // reply reaches the caller as an IOException instead of a body.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
