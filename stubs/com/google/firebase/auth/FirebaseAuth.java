package com.google.firebase.auth;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Firebase Auth with no server: a phone sign-in completes with the number given.
 * Accounts (one uid for each phone number) and the signed-in user are kept in memory.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final Map<String, String> uids = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Called by the FirebaseUI stand-in once the phone number is entered. */
    public synchronized FirebaseUser signInWithPhoneNumber(String phoneNumber) {
        // Firebase keeps the number in E.164 form: "+1 555 0100" signs in as +15550100.
        phoneNumber = phoneNumber.replaceAll("[^+0-9]", "");
        String uid = uids.get(phoneNumber);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
            uids.put(phoneNumber, uid);
        }
        currentUser = new FirebaseUser(uid, phoneNumber);
        return currentUser;
    }
}
