/* Stand-in for Google Sign-In (Play services): signs in with the account named in the result intent. */
package com.google.android.gms.common.api;

public class Scope {

    public Scope(String uri) {
    }
}
