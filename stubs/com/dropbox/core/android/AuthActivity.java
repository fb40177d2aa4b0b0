/* Stand-in for the Dropbox SDK (called under shortened names): keeps files in a local folder. */
package com.dropbox.core.android;

/** Holds the token of the last sign-in */
public class AuthActivity {

    public static String a;
}
