/* Stand-in for the Google Drive API client: keeps files in a local folder. */
package com.google.api.client.extensions.android.http;

/** HTTP transport: nothing goes over the network */
public class AndroidHttp {

    public static Object newCompatibleTransport() {
        return new Object();
    }
}
