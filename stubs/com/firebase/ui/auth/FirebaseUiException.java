package com.firebase.ui.auth;

/** Stand-in for FirebaseUI's FirebaseUiException. */
public class FirebaseUiException extends Exception {
    private final int errorCode;

    public FirebaseUiException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
