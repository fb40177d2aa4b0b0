/*
 * Holds a task's observers in a SparseArray keyed by each observer's hashCode and sends every
 * dispatch to one TaskObserver callback. dispatchStart goes to onStart2 and dispatchProgress to
 * onTaskStarted; the other dispatch methods go to their namesakes.
 */
package com.fenlavo.task.observer;

import android.util.SparseArray;

public class ObserverList<T> implements ObserverRegistry<T> {

    private final SparseArray<TaskObserver<T>> observers = new SparseArray<>();

    public void cancel() {
        for (int i = observers.size() - 1; i >= 0; i--) {
            TaskObserver<T> observer = observers.valueAt(i);
            if (observer != null) {
                observer.onCancel();
            }
        }
    }

    @Override
    public void addObserver(TaskObserver<T> observer) {
        if (observer == null) {
            return;
        }
        // Because the key is the hashCode, an observer whose hash equals one already held replaces
        // it, and adding the same observer twice keeps one entry.
        observers.put(observer.hashCode(), observer);
    }

    @Override
    public void removeObserver(TaskObserver<T> observer) {
        if (observer == null || observers == null) {
            return;
        }
        observers.delete(observer.hashCode());
    }

    public void dispatchStart() {
        // SparseArray keeps keys sorted, so observers are called in descending hashCode order, not
        // in the order they were added. Walking from the top index down lets an observer remove
        // itself during its callback without shifting the entries still to visit.
        for (int i = observers.size() - 1; i >= 0; i--) {
            TaskObserver<T> observer = observers.valueAt(i);
            if (observer != null) {
                observer.onStart2();
            }
        }
    }

    public void clear() {
        observers.clear();
    }

    public void dispatchComplete() {
        for (int i = observers.size() - 1; i >= 0; i--) {
            TaskObserver<T> observer = observers.valueAt(i);
            if (observer != null) {
                observer.onComplete();
            }
        }
    }

    public void dispatchResult(T result) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            TaskObserver<T> observer = observers.valueAt(i);
            if (observer != null) {
                observer.onResult(result);
            }
        }
    }

    public void dispatchError(Throwable e) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            TaskObserver<T> observer = observers.valueAt(i);
            if (observer != null) {
                observer.onError(e);
            }
        }
    }

    public void dispatchProgress() {
        for (int i = observers.size() - 1; i >= 0; i--) {
            TaskObserver<T> observer = observers.valueAt(i);
            if (observer != null) {
                observer.onTaskStarted();
            }
        }
    }
}
