package com.backendless;

import android.os.Handler;
import android.os.Looper;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessException;

import java.util.concurrent.Callable;

/** Stand-in for Backendless.UserService: accounts in Store, the logged-in user kept for the process. */
public class UserService {
    private String currentUserId;

    public BackendlessUser CurrentUser() {
        return currentUserId == null ? null : Store.user(currentUserId);
    }

    public void login(final String login, final String password, AsyncCallback<BackendlessUser> callback) {
        deliver(callback, new Callable<BackendlessUser>() {
            @Override
            public BackendlessUser call() {
                BackendlessUser user = Store.login(login, password);
                currentUserId = user.getObjectId();
                return user;
            }
        });
    }

    public void register(final BackendlessUser user, AsyncCallback<BackendlessUser> callback) {
        deliver(callback, new Callable<BackendlessUser>() {
            @Override
            public BackendlessUser call() {
                return Store.register(user);
            }
        });
    }

    public BackendlessUser update(BackendlessUser user) {
        return Store.update(user);
    }

    public void logout(AsyncCallback<Void> callback) {
        deliver(callback, new Callable<Void>() {
            @Override
            public Void call() {
                currentUserId = null;
                return null;
            }
        });
    }

    /** Runs the call now and answers on the main thread, as the SDK's async calls do. */
    private static <T> void deliver(final AsyncCallback<T> callback, Callable<T> call) {
        T result = null;
        BackendlessException error = null;
        try {
            result = call.call();
        } catch (BackendlessException e) {
            error = e;
        } catch (Exception e) {
            error = new BackendlessException("-1", e.toString());
        }
        final T response = result;
        final BackendlessException fault = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fault == null) {
                    callback.handleResponse(response);
                } else {
                    callback.handleFault(fault.getFault());
                }
            }
        });
    }
}
