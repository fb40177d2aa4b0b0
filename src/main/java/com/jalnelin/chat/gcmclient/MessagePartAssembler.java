/*
 * Reassembles a push message delivered in numbered parts. Each part is filed under its message id
 * and page, and when all pages are present they are joined in page order and parsed into a
 * PushMessage. One shared instance holds the pending parts between deliveries.
 */
package com.jalnelin.chat.gcmclient;

import com.jalnelin.chat.model.PushMessage;
import com.lorsalin.notewidget.tools.Logger;

import java.util.HashMap;

public class MessagePartAssembler {
    private static volatile MessagePartAssembler instance;

    public static MessagePartAssembler getInstance() {
        if (instance == null) {
            synchronized (MessagePartAssembler.class) {
                if (instance == null) {
                    instance = new MessagePartAssembler();
                }
            }
        }
        return instance;
    }

    /**
     * Pending parts per message id, keyed by page number; created on first use.
     */
    public HashMap<Long, HashMap<Integer, String>> parts;

    public PushMessage addPart(String part, long messageId, int currentPage, int totalPages) {
        Logger.debug("addMessagePart", " messageId: " + messageId + " currentPage: " + currentPage + " totalPages:" + totalPages);
        if(parts == null) parts = new HashMap<>();

        HashMap<Integer, String> messageMap = parts.get(messageId);

        if(messageMap == null) {
            messageMap = new HashMap<>();
        }

        // Save part of message into hash map
        messageMap.put(currentPage, part);
        parts.put(messageId, messageMap);

        // All parts received
        if(messageMap.size() == totalPages + 1) {
            String fullData = "";

            for(int i = 0; i < messageMap.size(); i++) {
                String s = messageMap.get(i);
                fullData += s;
            }

            PushMessage message = PushMessage.fromJson(fullData);
            parts.remove(messageId);
            return message;
        }

        return null;
    }

}
