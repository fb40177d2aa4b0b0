/*
 * Completion callback that carries no result value and no error details.
 */
package com.lorsalin.notewidget.tools.rx;

public interface Callback {
    void onSuccess();

    void onError();
}
