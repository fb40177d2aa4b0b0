package com.fenlavo.task.listener;

import com.fenlavo.task.observer.TaskObserver;

public interface TaskListener<T> extends TaskObserver<T> {
}
