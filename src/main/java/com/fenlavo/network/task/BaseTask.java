package com.fenlavo.network.task;

/** The task base under the name the network tasks use */
public abstract class BaseTask<T> extends com.fenlavo.task.base.BaseTask<T> {
}
