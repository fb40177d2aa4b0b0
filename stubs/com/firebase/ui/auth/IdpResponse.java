package com.firebase.ui.auth;

import android.content.Intent;

/** Stand-in for FirebaseUI's sign-in result, read from the result Intent of PhoneSignInActivity. */
public class IdpResponse {
    static final String EXTRA_PHONE = "extra_idp_phone_number";

    private IdpResponse() {
    }

    /** Null when the sign-in screen was left without a number (cancelled). */
    public static IdpResponse fromResultIntent(Intent data) {
        return data != null && data.hasExtra(EXTRA_PHONE) ? new IdpResponse() : null;
    }

    /** The stand-in's sign-in does not fail. */
    public FirebaseUiException getError() {
        return null;
    }
}
