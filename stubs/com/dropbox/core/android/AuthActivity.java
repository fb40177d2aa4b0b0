/* Stand-in for the Dropbox SDK: keeps files in a local folder. */
package com.dropbox.core.android;

import android.content.Intent;

/** Holds the result of the last sign-in */
public class AuthActivity {

    public static Intent result;
}
