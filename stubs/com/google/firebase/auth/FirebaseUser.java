package com.google.firebase.auth;

/** Stand-in for the Firebase Auth user; the members keep the shortened names that the app calls. */
public class FirebaseUser {
    private final String uid;
    private final String phoneNumber;

    FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    /** getUid */
    public String a() {
        return uid;
    }

    /** getPhoneNumber */
    public String j() {
        return phoneNumber;
    }
}
