/*
 * Receives delete and restore taps from a chat cell's buttons.
 */
package com.lorsalin.notewidget.ui.views.gcm.chat;

public interface ChatCellCallback {
    void onDelete();
    void onRestore();
}
