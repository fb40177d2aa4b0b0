/*
 * On each broadcast, checks connectivity through NetworkChecker. When connected, it tells the chat
 * layer and asks ArchiveIntentService to retry any pending cloud backup; otherwise it only logs.
 */
package com.lorsalin.notewidget.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnelin.chat.network.ChatConnection;
import com.lorsalin.notewidget.sync.ArchiveIntentService;
import com.lorsalin.notewidget.tools.Logger;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkChecker.isConnected(false)) {
            ChatConnection.onNetworkAvailable();
            // Queues nothing when the last cloud upload is already marked done.
            ArchiveIntentService.enqueueBackup(context);
        } else {
            Logger.debug("NetworkReceiver", "no conection");
        }
    }
}
