package com.backendless.exceptions;

/** Stand-in for the Backendless SDK exception thrown by the blocking calls. */
public class BackendlessException extends RuntimeException {
    private final BackendlessFault fault;

    public BackendlessException(String code, String message) {
        super(message);
        fault = new BackendlessFault(code, message);
    }

    public BackendlessFault getFault() {
        return fault;
    }

    public String getCode() {
        return fault.getCode();
    }
}
