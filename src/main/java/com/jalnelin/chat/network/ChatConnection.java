package com.jalnelin.chat.network;

import com.jalnelin.chat.push.PushSender;

/**
 * Called by NetworkReceiver when the network is back: sends the chat messages queued while
 * offline.
 */
public class ChatConnection {

    public static void onNetworkAvailable() {
        PushSender.sendPendingMessages();
    }
}
