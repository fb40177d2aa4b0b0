/*
 * TaskObserver with every callback empty, so subclasses such as TaskManager's cleanup observer
 * override only what they need.
 */
package com.fenlavo.task.observer;

public class SimpleObserver<T> implements TaskObserver<T> {

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onTaskStarted() {

    }

    @Override
    public void onResult(T result) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete() {

    }
}
