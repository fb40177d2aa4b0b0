package com.backendless;

import android.content.Context;

/**
 * Stand-in for the Backendless SDK entry point. There is no cloud: Data/Persistence, UserService
 * and Files work on Store, which keeps the tables in memory for the whole process, so that two
 * devices in one run find each other.
 */
public final class Backendless {
    public static final Persistence Data = new Persistence();
    public static final Persistence Persistence = Data;
    public static final UserService UserService = new UserService();
    public static final Files Files = new Files();

    private Backendless() {
    }

    /** The stand-in serves a single application; the id and key are not checked. */
    public static void initApp(Context context, String applicationId, String apiKey) {
    }
}
