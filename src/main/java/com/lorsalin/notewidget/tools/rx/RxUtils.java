package com.lorsalin.notewidget.tools.rx;

import b.b.j_2;

public class RxUtils {

    /**
     * Returns what c yields for the observer after chaining b and a on the given observable.
     */
    public static <T> b.b.b.b_2 subscribe(j_2<T> observable, b.b.f.b_2<T> observer) {
        return observable.b(b.b.i.a_2.a()).a(b.b.a.b.a_2.a()).c(observer);
    }
}
