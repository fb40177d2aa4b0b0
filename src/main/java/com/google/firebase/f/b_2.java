/*
 * Builds a single space-separated string from a set of f entries, each written as its a() value, a
 * slash and its b() value. The set is formatted once in the constructor and cached. a() then
 * appends a freshly formatted set taken from d_2, but only when that set is non-empty. b()
 * declares how this class is registered as an h component, and access$1400 creates it from a
 * component container.
 */
package com.google.firebase.f;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

public class b_2 implements h {
    private final String a;
    private final d_2 b;

    b_2(Set<f> set, d_2 heartbeats) {
        this.a = a(set);
        this.b = heartbeats;
    }

    static h access$1400(com.google.firebase.components.e_2 container) {
        return new b_2(container.b(f.class), d_2.b());
    }

    /**
     * Separators go only between entries, so entries ("x","1") and ("y","2") give "x/1 y/2", and
     * an empty set gives "".
     */
    private static String a(Set<f> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<f> it = set.iterator();
        while (it.hasNext()) {
            f lib = it.next();
            sb.append(lib.a());
            sb.append('/');
            sb.append(lib.b());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public static com.google.firebase.components.b_2<h> b() {
        return com.google.firebase.components.b_2.a(h.class)
                .a(n.c(f.class))
                .a(c_2.a())
                .c();
    }

    @Override
    public String a() {
        if (b.a().isEmpty()) {
            return a;
        }
        return a + ' ' + a(b.a());
    }

}
