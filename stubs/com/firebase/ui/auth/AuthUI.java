package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for FirebaseUI Auth with the phone provider only: the sign-in Intent opens
 * PhoneSignInActivity, which signs in to the FirebaseAuth stand-in.
 */
public class AuthUI {
    private static final AuthUI instance = new AuthUI();

    public static AuthUI getInstance() {
        return instance;
    }

    public static int getDefaultTheme() {
        return android.R.style.Theme_Material_Light;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {

        public static class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public static class SignInIntentBuilder {
        private int theme;
        private int logo;

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        /** The stand-in has the phone provider only. */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        /** Not shown by the stand-in. */
        public SignInIntentBuilder setPrivacyPolicyUrl(String url) {
            return this;
        }

        /** Not shown by the stand-in. */
        public SignInIntentBuilder setTosUrl(String url) {
            return this;
        }

        /** No credential store here. */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean credentials, boolean hints) {
            return this;
        }

        /** The Intent is made with the application's context, as FirebaseApp holds it. */
        public Intent build() {
            Context context;
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new Intent(context, PhoneSignInActivity.class)
                    .putExtra(PhoneSignInActivity.EXTRA_THEME, theme)
                    .putExtra(PhoneSignInActivity.EXTRA_LOGO, logo);
        }
    }
}
