/*
 * Accepts text whose length is at least the count d given at construction, and puts a plural
 * string for that count into inherited field b.
 */
package com.firebase.ui.auth.util.ui.a;

import com.google.android.material.textfield.TextInputLayout;

public class d_2 extends a_2 {
    private int d;

    public d_2(TextInputLayout layout, int d) {
        super(layout);
        this.d = d;
        b = a.getResources().getQuantityString(com.firebase.ui.auth.e_2.g.fui_error_weak_password, this.d, this.d);
    }

    @Override
    protected boolean a(CharSequence sequence) {
        // The bound is inclusive: with d = 6, six characters pass and five fail.
        return sequence.length() >= d;
    }
}
