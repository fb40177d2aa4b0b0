/*
 * Callbacks a task sends its observers across start, progress, result, error, cancel and
 * completion.
 */
package com.fenlavo.task.observer;

public interface TaskObserver<DATA> {

    void onStart2();

    void onTaskStarted();

    void onResult(DATA result);

    void onError(Throwable e);

    void onCancel();

    void onComplete();
}
