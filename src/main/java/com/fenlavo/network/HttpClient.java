/*
 * Sends HTTP requests with HttpURLConnection and returns the status and body text as an
 * HttpResponse. executeUrl takes a plain url and method, while execute takes an HttpRequest whose
 * url, headers and body are applied in prepareConnection. Both read the whole response, from the
 * error stream for statuses of 400 or above, and turn any failure into an empty response instead
 * of throwing. Instances hold only final settings, and create just builds a new one.
 */
package com.fenlavo.network;

import android.text.TextUtils;

import com.fenlavo.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
    public static String TAG = "HttpClient";
    private final String codeLabel;
    private final String errorLabel;
    private final String protocol;
    private final String requestPrefix;
    private final String responsePrefix;
    /**
     * Used in milliseconds for both connect and read timeouts, so each phase may wait up to 15
     * seconds.
     */
    private final int timeout;

    /**
     * body stays null and statusCode 0 unless a response is fully read, so a zero status means no
     * response was recorded.
     */
    public static class HttpResponse {
        private String body;
        private int statusCode;

        public String getBody() {
            return this.body;
        }

        public int getStatusCode() {
            return this.statusCode;
        }

        /**
         * Parses the whole body as one JSON object; a body that is not a JSON object makes the
         * JSONObject constructor throw JSONException.
         */
        public JSONObject toJson() throws JSONException {
            return new JSONObject(this.body);
        }

        private void update(String body, int statusCode) {
            this.body = body;
            this.statusCode = statusCode;
        }
    }

    public HttpClient() {
        this.timeout = 15000;
        this.protocol = "https";
        this.requestPrefix = " ---> ";
        this.responsePrefix = " <--- ";
        this.codeLabel = " code: ";
        this.errorLabel = " Error ";
    }

    public static HttpClient create() {
        return new HttpClient();
    }

    private HttpURLConnection openConnection(String url, String method) throws Exception {
        URL httpUrl = new URL(url);
        // Both branches open the connection the same way; the https check only decides whether the
        // result is cast to HttpsURLConnection.
        HttpURLConnection conn = this.protocol.equalsIgnoreCase(httpUrl.getProtocol()) ?
                (HttpsURLConnection) httpUrl.openConnection() :
                (HttpURLConnection) httpUrl.openConnection();
        conn.setReadTimeout(this.timeout);
        conn.setConnectTimeout(this.timeout);
        conn.setDoInput(true);
        // An empty method or GET keeps the connection's default GET; any other method is
        // upper-cased with Locale.US, avoiding locale-specific case rules, and output is enabled
        // for it.
        if (!(TextUtils.isEmpty(method) || method.equalsIgnoreCase("GET"))) {
            conn.setRequestMethod(method.toUpperCase(Locale.US));
            conn.setDoOutput(true);
        }
        // Connected here, so callers only read the response.
        conn.connect();
        return conn;
    }

    public HttpResponse execute(HttpRequest request) {
        HttpResponse response = new HttpResponse();
        // Without a base url no connection is attempted and the empty response is returned.
        if (TextUtils.isEmpty(request.getBaseUrl())) {
            return response;
        }
        HttpURLConnection conn = null;
        try {
            conn = prepareConnection(request);
            int responseCode = conn.getResponseCode();
            // Every status of 400 or above is read from the error stream and logged as an error.
            // If getErrorStream returns null, the reader construction below
            // throws and the empty response is returned.
            InputStream in = responseCode >= 400 ?
                    conn.getErrorStream() : conn.getInputStream();
            if (responseCode >= 400) {
                Logger.error(TAG, errorLabel + codeLabel + responseCode);
            } else {
                Logger.log(TAG, codeLabel + responseCode);
            }
            // readLine drops line terminators and each line gets back a single newline, so a
            // non-empty body ends with one and CRLF endings become LF.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuffer buf = new StringBuffer();
            String tmp = reader.readLine();
            while (tmp != null) {
                buf.append(tmp).append('\n');
                tmp = reader.readLine();
            }
            String result = buf.toString();
            reader.close();
            in.close();
            conn.disconnect();
            response.update(result, responseCode);
            return response;
        } catch (Throwable e) {
            Logger.log(TAG, "Connection exception: ", e);
            return response;
        } finally {
            // Also reached on the exception path, so the connection is released however the call
            // ends.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Same reading and error handling as execute, but the url is used as given and no headers or
     * body are sent.
     */
    public HttpResponse executeUrl(String url, String method) {
        HttpResponse response = new HttpResponse();
        if (TextUtils.isEmpty(url)) {
            return response;
        }
        HttpURLConnection conn = null;
        try {
            Logger.log(TAG, requestPrefix + url);
            conn = openConnection(url, method);
            int responseCode = conn.getResponseCode();
            InputStream in = responseCode >= 400 ?
                    conn.getErrorStream() : conn.getInputStream();
            if (responseCode >= 400) {
                Logger.error(TAG, errorLabel + codeLabel + responseCode);
            } else {
                Logger.log(TAG, codeLabel + responseCode);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuffer buf = new StringBuffer();
            String tmp = reader.readLine();
            while (tmp != null) {
                buf.append(tmp).append('\n');
                tmp = reader.readLine();
            }
            String result = buf.toString();
            reader.close();
            in.close();
            conn.disconnect();
            response.update(result, responseCode);
            return response;
        } catch (Throwable e) {
            Logger.log(TAG, "Connection exception: ", e);
            return response;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    protected HttpURLConnection prepareConnection(HttpRequest request) throws Exception {
        // The path and the query string from buildQueryString are appended to the base url as
        // plain text, so baseUrl + "/items" + "?id=7" gives the full request url.
        String requestUrl = request.getBaseUrl() + request.getPath() + request.buildQueryString();
        Logger.log(TAG, request.getName() + " " + request.getMethod() + " " + requestUrl);
        URL url = new URL(requestUrl);
        HttpURLConnection conn = "https".equalsIgnoreCase(url.getProtocol()) ? (HttpsURLConnection) url.openConnection() : (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(this.timeout);
        conn.setConnectTimeout(this.timeout);
        // Headers and the method must be set before the body is written below, because obtaining
        // the output stream starts the request.
        request.applyToConnection(conn);
        conn.setDoInput(true);
        if (!TextUtils.isEmpty(request.getMethod()) && !request.getMethod().equalsIgnoreCase("GET")) {
            conn.setDoOutput(true);
        }
        if (!TextUtils.isEmpty(request.getBody())) {
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(request.getBody());
            writer.flush();
            writer.close();
            os.close();
        }
        // Returns a connected connection; when a body was written the request has already been
        // sent.
        conn.connect();
        return conn;
    }
}
