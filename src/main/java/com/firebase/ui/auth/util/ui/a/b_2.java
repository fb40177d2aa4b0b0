/*
 * Tests whether the whole text matches the platform's email address pattern, and puts two string
 * resources, named for invalid and missing email addresses, into inherited fields b and c.
 */
package com.firebase.ui.auth.util.ui.a;

import android.util.Patterns;

import com.google.android.material.textfield.TextInputLayout;

public class b_2 extends a_2 {
    public b_2(TextInputLayout layout) {
        super(layout);
        b = a.getResources().getString(com.firebase.ui.auth.e_2.h.fui_invalid_email_address);
        c = a.getResources().getString(com.firebase.ui.auth.e_2.h.fui_missing_email_address);
    }

    @Override
    protected boolean a(CharSequence sequence) {
        return Patterns.EMAIL_ADDRESS.matcher(sequence).matches();
    }
}
