/*
 * Immutable value holder for one token string; equality and hash code depend only on that string,
 * so two instances built from equal tokens, or both from null, compare equal.
 */
package com.google.firebase.e;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;

@KeepForSdk
public class b_2 {
    private String a;

    @KeepForSdk
    public b_2(String token) {
        this.a = token;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof b_2)) {
            return false;
        }
        b_2 o = (b_2) other;
        return Objects.equal(this.a, o.a);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(a);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("token", this.a).toString();
    }
}
