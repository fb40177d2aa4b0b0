/* Stand-in for the Google Drive API client: keeps files in a local folder. */
package com.google.api.client.googleapis.extensions.android.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/** The device's Google accounts */
public class GoogleAccountManager {

    private final Context context;

    public GoogleAccountManager(Context context) {
        this.context = context;
    }

    public Account getAccountByName(String name) {
        for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
            if (account.name.equals(name)) {
                return account;
            }
        }
        return null;
    }
}
