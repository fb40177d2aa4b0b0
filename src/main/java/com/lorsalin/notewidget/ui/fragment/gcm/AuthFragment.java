/*
 * Runs phone-number sign-in through FirebaseUI and turns a successful result into a numeric device
 * id for subclasses. startSignIn opens the sign-in screen with request code 115, and
 * onActivityResult sends that code to onSignInResult. onSignInResult either calls onUserRegistered
 * with the phone number and id, or shows an error dialog. The id is the Firebase uid when
 * NumberValidator.isNumeric accepts it; otherwise it is built from the digits of the phone number.
 */
package com.lorsalin.notewidget.ui.fragment.gcm;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.tools.drawing.NumberValidator;

import java.util.ArrayList;
import java.util.List;

public abstract class AuthFragment extends TabFragment {

    protected abstract void onUserRegistered(String phoneNumber, long deviceDigitId);

    protected void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 115) {
            onSignInResult(resultCode, data);
        }
    }

    protected void startSignIn() {
        // Request code 115 must match the check in onActivityResult, or the result never reaches
        // onSignInResult.
        startActivityForResult(AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setTheme(getThemeRes())
                                .setLogo(getLogoRes())
                                .setAvailableProviders(getProviders())
                                .setPrivacyPolicyUrl(getPrivacyPolicyUrl())
                                .setTosUrl(getTermsUrl())
                                .setIsSmartLockEnabled(true, true)
                                .build(),
                115);
    }

    protected void onSignInResult(int resultCode, Intent data) {
        IdpResponse response = IdpResponse.fromResultIntent(data);
        String error;
        if (resultCode == Activity.RESULT_OK) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                if (!TextUtils.isEmpty(user.getUid())) {
                    long deviceDigitId;
                    String uid = user.getUid();
                    // A uid that NumberValidator.isNumeric accepts is parsed directly; any other
                    // uid falls back to the phone number.
                    if (NumberValidator.isNumeric(uid)) {
                        deviceDigitId = Long.parseLong(uid);
                    } else {
                        // Every run of non-digits is removed before parsing, so "+1 (555)
                        // 010-0199" becomes 15550100199.
                        deviceDigitId = Long.parseLong(user.getPhoneNumber().replaceAll("\\D+", ""));
                    }
                    onUserRegistered(user.getPhoneNumber(), deviceDigitId);
                } else {
                    // This branch is reached only when the uid is empty.
                    error = "FireBaseUser Id = " + user.getUid();
                    showError(error);
                }
            } else {
                error = "FireBaseUser = null";
                showError(error);
            }
        } else {
            // A result intent that carries no response is reported as a cancelled sign-in.
            if (response == null) {
                error = getString(R.string.sign_in_cancelled);
            } else {
                com.firebase.ui.auth.FirebaseUiException errorCode = response.getError();
                // Error code 0 maps to the unknown-error text and 1 to the no-internet text; any
                // other code gets the generic sign-in message.
                switch (errorCode.getErrorCode()) {
                    case 0:
                        error = getString(R.string.unknown_error);
                        break;

                    case 1:
                        error = getString(R.string.no_internet_connection);
                        break;

                    default:
                        error = getString(R.string.unknown_sign_in_response);
                }
            }
            showError(error);
        }
    }

    private int getThemeRes() {
        return AuthUI.getDefaultTheme();
    }

    private int getLogoRes() {
        return R.drawable.ic_launcher;
    }

    private List<AuthUI.IdpConfig> getProviders() {
        List<AuthUI.IdpConfig> selectedProviders = new ArrayList<>();
        // Phone sign-in is the only provider offered.
        selectedProviders.add(new AuthUI.IdpConfig.PhoneBuilder().build());
        return selectedProviders;
    }

    private String getPrivacyPolicyUrl() {
        return NSettings.getInstance().getPrivacyPolicy();
    }

    private String getTermsUrl() {
        return NSettings.getInstance().getPrivacyPolicy();
    }

    private void showError(String message) {
        // Every sign-in error is shown in a message dialog titled with the error_with string.
        createMessageDialog(getString(R.string.error_with), message).showCurrent();
    }
}
