/*
 * Holds the parts of one HTTP request, base url, path, method, headers, query parameters and body,
 * for HttpClient.execute to assemble. The query parameters become an encoded query string, and
 * applyToConnection copies headers and method onto a connection that has not yet connected.
 */
package com.fenlavo.network;

import android.text.TextUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest implements Serializable {
    private String baseUrl;
    private String body;
    private String method;
    /**
     * Defaults to "Request" and serves as a label in HttpClient's request log line.
     */
    private String name;
    private String path;
    private Map<String, String> headers;
    private Map<String, String> queryParams;

    public HttpRequest() {
        this.name = "Request";
    }

    public final void addQueryParam(String key, String value) {
        getQueryParams().put(key, value);
    }

    /**
     * Creates the map on first use, so callers can add to the result without a null check.
     */
    public final Map<String, String> getQueryParams() {
        if (this.queryParams == null) {
            this.queryParams = new HashMap();
        }
        return this.queryParams;
    }

    /**
     * Entries with a null value or an empty key are skipped; keys and values are form-encoded as
     * UTF-8, so {q: "a b"} gives ?q=a+b. Order follows the HashMap and is not fixed.
     */
    public final String buildQueryString() {
        StringBuilder sb = new StringBuilder();
        Map<String, String> queryParams = getQueryParams();
        if (queryParams != null && !queryParams.isEmpty()) {
            sb.append("?");
            for (String key : queryParams.keySet()) {
                String v = queryParams.get(key);
                try {
                    if (v != null && !TextUtils.isEmpty(key)) {
                        sb.append(URLEncoder.encode(key, "UTF-8"));
                        sb.append("=");
                        sb.append(URLEncoder.encode(String.valueOf(v), "UTF-8"));
                        sb.append("&");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (sb.length() != 0) {
                // Removes the trailing &; when every entry was skipped it removes the lone ?,
                // giving an empty string.
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    public final String getMethod() {
        return this.method;
    }


    public final String getName() {
        return this.name;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final String getBody() {
        return this.body;
    }

    public final void addHeader(String key, String value) {
        if (this.headers == null) {
            this.headers = new HashMap();
        }
        this.headers.put(key, value);
    }

    /**
     * Must run before the connection connects; setRequestMethod throws ProtocolException for a
     * method name HttpURLConnection does not accept.
     */
    final void applyToConnection(HttpURLConnection conn) throws ProtocolException {
        if (this.headers != null) {
            for (String key : this.headers.keySet()) {
                conn.setRequestProperty(key, this.headers.get(key));
            }
        }
        if (!TextUtils.isEmpty(this.method)) {
            conn.setRequestMethod(this.method);
        }
    }
}
