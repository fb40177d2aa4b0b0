/*
 * Background task that asks a consent-config endpoint whether the request is in the EEA or
 * unknown, and reports the answer to its owner as a consent status code. run hands the static URL
 * and timeouts, plus this task's vendor list and debug setting, to an AsyncTask. Its
 * doInBackground builds the query URL, performs a GET and reads one boolean from the JSON reply.
 * onPostExecute then maps that boolean to a status or forwards the error. finish cancels a pending
 * fetch before finishing the task.
 */
package com.sdk.privacypolicy.a;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenlavo.task.core.BaseTask;
import com.sdk.privacypolicy.PrivacyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsentFetchTask extends BaseTask<Integer> {

    private List<String> vendorIds = new ArrayList<>();

    /**
     * Both timeouts are in milliseconds and are passed unchanged to HttpURLConnection.
     */
    private static int readTimeout = 3000; // milliseconds

    private static int connectTimeout = 3000; // milliseconds

    /**
     * Address of the consent-config host, a setting that runs and tests point at this machine.
     */
    private static String configUrl = "http://localhost:8080/getconfig/pubvendors";

    /**
     * Static, so the new URL applies to every task whose run starts after this call.
     */
    public static void setConfigUrl(String url) {
        configUrl = url;
    }

    /**
     * 0 means no debug region; any other value is sent as debug_geo, and 3 forces a test error
     * before any request is made.
     */
    private int debugGeo = 0;

    private FetchTask fetchTask;

    public void setDebugGeo(int debugGeo) {
        this.debugGeo = debugGeo;
    }

    @Override
    protected void run() {
        fetchTask = new FetchTask(this, configUrl, vendorIds, debugGeo, readTimeout, connectTimeout);
        fetchTask.execute();
    }

    @Override
    public boolean canExecute() {
        return vendorIds != null;
    }

    @Override
    public boolean isReusable() {
        // Reusable only while the shared settings hold status 0 or 5, the two statuses isAllowed
        // accepts.
        return PrivacyManager.getInstance().getSettings().isAllowed();
    }

    @Override
    public String getKey() {
        return "ConsentBackgroundTask";
    }

    @Override
    public void finish() {
        // cancel(true) may interrupt the network read, and a cancelled AsyncTask skips
        // onPostExecute, so no result reaches the owner after finishing.
        if (fetchTask != null)
            fetchTask.cancel(true);

        super.finish();
    }

    private static class FetchResult {
        Throwable error;
        Boolean consent;

        public FetchResult(Boolean consent) {
            this.consent = consent;
        }

        public FetchResult(Throwable throwable) {
            this.error = throwable;
        }

        boolean hasError() {
            return error != null;
        }
    }

    private static class FetchTask extends AsyncTask<Void, Void, FetchResult> {

        private final BaseTask<Integer> owner;
        private final String url;
        private final List<String> vendorIds;
        private int debugGeo;
        private int readTimeout;
        private int connectTimeout;

        FetchTask(BaseTask<Integer> owner, String url, List<String> vendorIds, int debugGeo, int readTimeout, int connectTimeout) {
            this.owner = owner;
            this.url = url;
            this.vendorIds = vendorIds;
            this.debugGeo = debugGeo;
            this.readTimeout = readTimeout;
            this.connectTimeout = connectTimeout;
        }

        private String buildUrl(List<String> vendorIds, int debugGeo) {
            // Example: vendors a and b are joined as a,b and sent as pubs, followed by the fixed
            // es, plat and v parameters.
            String vendors = TextUtils.join(",", vendorIds);

            Uri.Builder builder = Uri.parse(this.url)
                    .buildUpon()
                    .appendQueryParameter("pubs", vendors)
                    .appendQueryParameter("es", "2")
                    .appendQueryParameter("plat", "android")
                    .appendQueryParameter("v", "1.0.7");

            if (debugGeo != 0)
                builder =
                        builder.appendQueryParameter("debug_geo", String.valueOf(debugGeo));

            return builder.build().toString();
        }

        private JSONObject fetchJson(String url, List<String> vendorIds, int readTimeout, int connectTimeout)
                throws IOException, JSONException {

            URL urlObject = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObject.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(readTimeout);
            connection.setConnectTimeout(connectTimeout);
            connection.setDoOutput(false);
            connection.connect();

            StringBuilder response = new StringBuilder();
            try {
                // getInputStream throws IOException for an error HTTP status, which fetchConsent
                // turns into an error result.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                try {
                    String nextLine;
                    // Lines are rejoined with newlines; the reader and then the connection are
                    // closed even if reading fails.
                    while ((nextLine = bufferedReader.readLine()) != null)
                        response.append(nextLine + "\n");
                } finally {
                    bufferedReader.close();
                }
            } finally {
                connection.disconnect();
            }
            // Malformed text makes the JSONObject constructor throw JSONException.
            return new JSONObject(response.toString());
        }

        protected FetchResult fetchConsent(Void... params) {
            FetchResult result;

            // Every failure, including network, JSON and the debug error, is caught and wrapped
            // instead of escaping the worker thread.
            try {
                if (this.debugGeo == 3)
                    throw new RuntimeException("Test error in determining consent to personalization");

                String url = buildUrl(vendorIds, debugGeo);
                JSONObject object = fetchJson(url, vendorIds, readTimeout, connectTimeout);
                // getBoolean throws when the key is missing or not a boolean, which also yields an
                // error result.
                Boolean isEea = object.getBoolean("is_request_in_eea_or_unknown");
                result = new FetchResult(isEea);
            } catch (Throwable throwable) {
                result = new FetchResult(throwable);
            }

            return result;
        }

        protected void deliverResult(FetchResult result) {
            super.onPostExecute(result);
            // On error only dispatchError is called; dispatchResult and dispatchComplete are
            // reached only on success.
            if (result.hasError()) {
                owner.dispatchError(result.error);
            } else {
                Boolean isEea = result.consent;
                // true (in the EEA or unknown) maps to 1, false to 4 and null to 0.
                int status = isEea == null ? 0 : isEea ? 1 : 4;
                owner.dispatchResult(status);
                owner.dispatchComplete();
            }
        }

        @Override
        protected FetchResult doInBackground(Void... params) {
            return fetchConsent(params);
        }

        @Override
        protected void onPostExecute(FetchResult fetchResult) {
            deliverResult(fetchResult);
        }
    }
}
