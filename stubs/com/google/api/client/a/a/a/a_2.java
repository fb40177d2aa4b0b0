/* Stand-in for the Google Drive API client (called partly under shortened names): keeps files in a local folder. */
package com.google.api.client.a.a.a;

/** HTTP transport: nothing goes over the network */
public class a_2 {

    public static Object a() {
        return new Object();
    }
}
