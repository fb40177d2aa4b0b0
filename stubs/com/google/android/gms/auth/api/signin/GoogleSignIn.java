/* Stand-in for Google Sign-In (Play services): signs in with the account named in the result intent. */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** The result intent carries the account name under KEY_ACCOUNT_NAME; without it the sign-in was cancelled (12501) */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        return name == null ? Tasks.<GoogleSignInAccount>forException(new ApiException(12501))
                : Tasks.forResult(new GoogleSignInAccount(name));
    }
}
