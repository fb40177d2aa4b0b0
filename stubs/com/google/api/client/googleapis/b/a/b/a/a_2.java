/* Stand-in for the Google Drive API client (called partly under shortened names): keeps files in a local folder. */
package com.google.api.client.googleapis.b.a.b.a;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.Collection;

/** Account credential */
public class a_2 {

    public final Context context;
    private Account account;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 a(Context context, Collection<String> scopes) {
        return new a_2(context);
    }

    public Accounts a() {
        return new Accounts();
    }

    public a_2 a(Account account) {
        this.account = account;
        return this;
    }

    /** The device's Google accounts */
    public class Accounts {

        public Account a(String name) {
            for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
                if (account.name.equals(name)) {
                    return account;
                }
            }
            return null;
        }
    }
}
