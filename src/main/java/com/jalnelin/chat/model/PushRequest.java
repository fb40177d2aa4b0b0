/*
 * Builds a push request body for Gson: a set of registration ids plus a data object holding the
 * message text, its id, and its page and total counts. All values are fixed at construction.
 */
package com.jalnelin.chat.model;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class PushRequest {
    @SerializedName("registration_ids")
    private Set<String> registrationIds;

    @SerializedName("data")
    private Data data;

    public PushRequest(String message, long messageId, int page, int total, Set<String> registrationIds) {

        // A null or empty set leaves the field null, and Gson omits null fields from its output by
        // default.
        if (registrationIds != null && !registrationIds.isEmpty()) {
            this.registrationIds = registrationIds;
        }

        this.data = new Data(message, messageId, page, total);
    }

    public class Data {
        @SerializedName("message")
        private String message;

        @SerializedName("total")
        private int total;

        @SerializedName("page")
        private int page;

        @SerializedName("message_id")
        private long messageId;

        public Data(String message, long messageId, int page, int total) {
            this.message = message;
            this.total = total;
            this.page = page;
            this.messageId = messageId;
        }
    }
}
