package com.backendless.async.callback;

import com.backendless.exceptions.BackendlessFault;

/** Stand-in for the Backendless SDK callback (see com.backendless.Backendless). */
public interface AsyncCallback<T> {
    void handleResponse(T response);

    void handleFault(BackendlessFault fault);
}
