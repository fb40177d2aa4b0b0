/*
 * Unchecked exception, with a shared default message for an already running task.
 */
package com.fenlavo.task.core;

public class TaskRunningException extends RuntimeException {

    public static String runningMessage = "Current task is running";

    public TaskRunningException(String message) {
        super(message);
    }
}
