/* Stand-in for the Dropbox SDK: keeps files in a local folder. */
package com.dropbox.core.http;

/** HTTP requestor: nothing goes over the network */
public class OkHttp3Requestor {

    public OkHttp3Requestor(Object client) {
    }

    public static Object defaultOkHttpClient() {
        return new Object();
    }
}
