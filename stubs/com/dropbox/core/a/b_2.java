/* Stand-in for the Dropbox SDK (called under shortened names): keeps files in a local folder. */
package com.dropbox.core.a;

/** HTTP requestor: nothing goes over the network */
public class b_2 {

    public b_2(Object client) {
    }

    public static Object a() {
        return new Object();
    }
}
