/*
 * Defines an ActiveAndroid table of outgoing messages: the message text, a numeric message id and
 * a set of GCM token strings.
 */
package com.lorsalin.notewidget.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Set;

@Table(name = "OutMessage_table")
public class OutMessage extends Model {

    @Column(name = "gcm_tokens")
    public Set<String> gcmTokens;
    @Column(name = "Message")
    public String message;
    @Column(name = "message_id")
    public long messageId;

}
