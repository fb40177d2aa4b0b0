package com.fenlavo.task.base;

import com.fenlavo.task.observer.ObserverList;
import com.fenlavo.task.observer.TaskObserver;

import io.reactivex.disposables.Disposable;

/**
 * A task that runs once its data is set. Observers get onCancel when it starts, then onResult,
 * onError or onComplete; reset stops it and sends onStart2.
 */
public abstract class BaseTask<T> extends ObserverList<T> {

    protected Disposable disposable;

    protected Disposable subscription;

    private boolean running;

    protected abstract void execute();

    public abstract boolean isDataAvailable();

    public abstract boolean allowsRetry();

    public abstract String getTaskName();

    public boolean isAvailable() {
        return !running && isDataAvailable();
    }

    public void start() {
        if (isAvailable()) {
            running = true;
            cancel();
            execute();
        }
    }

    /** True while the task runs */
    public boolean isDisposed() {
        return running;
    }

    public void observe(TaskObserver<T> observer) {
        addObserver(observer);
    }

    public void deliverResult(T data) {
        dispatchResult(data);
    }

    public void onSuccess(T data) {
        deliverResult(data);
    }

    public void deliverError(Throwable e) {
        onError(e);
    }

    public void onError(Throwable e) {
        running = false;
        dispatchError(e);
    }

    public void notifyCompleted() {
        onComplete();
    }

    public void onComplete() {
        running = false;
        dispatchComplete();
    }

    public void reset() {
        if (disposable != null) {
            disposable.dispose();
        }
        if (subscription != null) {
            subscription.dispose();
        }
        if (running) {
            running = false;
            dispatchStart();
        }
    }
}
