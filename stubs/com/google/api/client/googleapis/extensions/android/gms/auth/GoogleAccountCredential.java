/* Stand-in for the Google Drive API client: keeps files in a local folder. */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager;

import java.util.Collection;

/** Account credential */
public class GoogleAccountCredential {

    private final Context context;
    private Account account;

    private GoogleAccountCredential(Context context) {
        this.context = context;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context);
    }

    public Context getContext() {
        return context;
    }

    public GoogleAccountManager getGoogleAccountManager() {
        return new GoogleAccountManager(context);
    }

    public GoogleAccountCredential setSelectedAccount(Account account) {
        this.account = account;
        return this;
    }
}
