/*
 * Contract TaskManager uses to key, deduplicate, gate and run tasks.
 */
package com.fenlavo.task.core;

import com.fenlavo.task.observer.ObserverRegistry;

public interface Task<DATA> extends ObserverRegistry<DATA> {

    boolean canExecute();

    boolean isReusable();

    String getKey();

    void execute();

    boolean isRunning();
}
