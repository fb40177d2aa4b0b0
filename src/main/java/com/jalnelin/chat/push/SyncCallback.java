/*
 * Completion hook with no arguments; deleteItem fires it whether or not anything is pushed.
 */
package com.jalnelin.chat.push;

public interface SyncCallback {
    void onComplete();
}
