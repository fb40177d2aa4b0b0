package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for FirebaseUI Auth with the phone provider only: the sign-in Intent opens
 * PhoneSignInActivity, which signs in to the FirebaseAuth stand-in. Members keep the shortened
 * names that the app calls; the real names are in the comments.
 */
public class AuthUI {
    private static final AuthUI instance = new AuthUI();

    /** getInstance */
    public static AuthUI b() {
        return instance;
    }

    /** getDefaultTheme */
    public static int c() {
        return android.R.style.Theme_Material_Light;
    }

    /** createSignInIntentBuilder */
    public SignInIntentBuilder d() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {

        /** PhoneBuilder */
        public static class c_2 {
            /** build */
            public IdpConfig b() {
                return new IdpConfig();
            }
        }
    }

    public static class SignInIntentBuilder {
        private int theme;
        private int logo;

        /** setTheme */
        public SignInIntentBuilder a(int theme) {
            this.theme = theme;
            return this;
        }

        /** setLogo */
        public SignInIntentBuilder b(int logo) {
            this.logo = logo;
            return this;
        }

        /** setAvailableProviders: the stand-in has the phone provider only. */
        public SignInIntentBuilder a(List<IdpConfig> providers) {
            return this;
        }

        /** setPrivacyPolicyUrl: not shown by the stand-in. */
        public SignInIntentBuilder a(String url) {
            return this;
        }

        /** setTosUrl: not shown by the stand-in. */
        public SignInIntentBuilder b(String url) {
            return this;
        }

        /** setIsSmartLockEnabled: no credential store here. */
        public SignInIntentBuilder a(boolean credentials, boolean hints) {
            return this;
        }

        /** build; the Intent is made with the application's context, as FirebaseApp holds it. */
        public Intent a() {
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
