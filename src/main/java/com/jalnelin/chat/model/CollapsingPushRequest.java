/*
 * Extends the push request body with a collapse_key value, which Gson writes next to the inherited
 * registration ids and data object.
 */
package com.jalnelin.chat.model;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class CollapsingPushRequest extends PushRequest{

    @SerializedName("collapse_key")
    private String collapseKey;

    public CollapsingPushRequest(String message, long messageId, int page, int total, Set<String> registrationIds, String collapseKey) {
        super(message, messageId, page, total, registrationIds);
        this.collapseKey = collapseKey;
    }
}
