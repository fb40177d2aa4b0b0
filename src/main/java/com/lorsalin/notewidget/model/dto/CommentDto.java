package com.lorsalin.notewidget.model.dto;

import com.google.gson.annotations.SerializedName;
import com.jalnelin.chat.model.PushAction;
import com.lorsalin.notewidget.model.db.Comment;

import java.util.Date;

/**
 * A comment on a shared note, as sent in a push.
 */
public class CommentDto {

    @SerializedName("uniqueId")
    public long uniqueId;

    @SerializedName("CommentText")
    public String commentText;

    @SerializedName("NoteUniqueId")
    public long noteUniqueId;

    @SerializedName("CreateDate")
    public Date createDate;

    @SerializedName("DigitId")
    public long digitId;

    @SerializedName("PushAction")
    public PushAction pushAction;

    public static CommentDto fromComment(Comment comment) {
        CommentDto dto = new CommentDto();
        dto.uniqueId = comment.uniqueId;
        dto.commentText = comment.text;
        dto.noteUniqueId = comment.noteUniqueId;
        dto.createDate = comment.createDate;
        dto.digitId = comment.digitId;
        dto.pushAction = comment.getPushAction();
        return dto;
    }
}
