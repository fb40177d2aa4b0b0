/* Stand-in for the Dropbox SDK (called under shortened names): keeps files in a local folder. */
package com.dropbox.core.android;

import android.content.Context;

/** Sign-in: the stand-in signs in at once with a token made for the app key */
public class a_2 {

    public static void a(Context context, String appKey) {
        AuthActivity.a = "local-" + appKey;
    }

    public static String a() {
        return AuthActivity.a;
    }
}
