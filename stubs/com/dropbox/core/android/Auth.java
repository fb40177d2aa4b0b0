/* Stand-in for the Dropbox SDK: keeps files in a local folder. */
package com.dropbox.core.android;

import android.content.Context;
import android.content.Intent;

/** Sign-in: the stand-in signs in at once with a token made for the app key */
public class Auth {

    public static void startOAuth2Authentication(Context context, String appKey) {
        AuthActivity.result = new Intent().putExtra("ACCESS_TOKEN", "local-" + appKey);
    }

    public static String getOAuth2Token() {
        return AuthActivity.result == null ? null : AuthActivity.result.getStringExtra("ACCESS_TOKEN");
    }
}
