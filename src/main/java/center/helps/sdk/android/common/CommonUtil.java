/*
 * Wraps Android logging and org.json parsing, and makes one blocking HTTP request with
 * HttpURLConnection, building a URL-encoded query from a Bundle. openUrl runs on the calling
 * thread and returns the whole response body decoded as UTF-8.
 */
package center.helps.sdk.android.common;

import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
    public static void logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static JSONObject parseJson(String json) throws JSONException {
        return new JSONObject(json);
    }

    /**
     * GET appends the params to the url as a query string; POST sends them as a form body.
     * Returns the response body; an HTTP error status throws IOException.
     */
    public static String openUrl(String url, String method, Bundle params, String unused) throws IOException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
            }
        }
        // Only the exact string POST sends a body; any other method gets the query on the URL.
        boolean post = "POST".equals(method);
        if (!post && query.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            if (post) {
                // setDoOutput must come before getOutputStream, and closing the stream finishes
                // the body before the response is read.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            conn.disconnect();
        }
    }
}
