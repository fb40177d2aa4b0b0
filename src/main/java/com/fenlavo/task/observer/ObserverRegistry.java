/*
 * Lets callers attach and detach task observers.
 */
package com.fenlavo.task.observer;

public interface ObserverRegistry<DATA> {

    void addObserver(TaskObserver<DATA> observer);

    void removeObserver(TaskObserver<DATA> observer);
}
