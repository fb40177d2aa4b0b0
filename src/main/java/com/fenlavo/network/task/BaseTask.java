package com.fenlavo.network.task;

/** com.fenlavo.task.base.BaseTask under this package's name (ImportNotesTask imports it) */
public abstract class BaseTask<T> extends com.fenlavo.task.base.BaseTask<T> {
}
