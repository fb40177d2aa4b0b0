package com.lorsalin.notewidget.tools.rx;

import io.reactivex.Observable;

public class RxUtils {

    /**
     * Subscribes the observer on the io scheduler, observed on the main thread; returns it as a Disposable.
     */
    public static <T> io.reactivex.disposables.Disposable subscribe(Observable<T> observable, io.reactivex.observers.DisposableObserver<T> observer) {
        return observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(observer);
    }
}
