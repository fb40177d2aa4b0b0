package com.firebase.ui.auth;

/** Stand-in for FirebaseUI's FirebaseUiException, under the name the app uses. */
public class c_2 extends Exception {
    private final int errorCode;

    public c_2(int errorCode) {
        this.errorCode = errorCode;
    }

    /** getErrorCode */
    public int a() {
        return errorCode;
    }
}
