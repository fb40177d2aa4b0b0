/*
 * Stores one comment on a note as an ActiveAndroid row in Comments_table, linked to the note by
 * noteUniqueId and to its author by digitId. Rows are built from a CommentDto by fromMessage or
 * read back through queryByNote and fromCursor. The author Contact and a default PushAction are
 * filled in lazily on first get and then cached in the object. The date helpers return "" when
 * createDate is null.
 */
package com.lorsalin.notewidget.model.db;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.jalnelin.chat.model.PushAction;
import com.google.gson.annotations.SerializedName;
import com.lorsalin.notewidget.model.dto.CommentDto;
import com.lorsalin.notewidget.model.dto.ItemDto;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.tools.drawing.TimeFormatter;

import java.util.Date;

@Table(name = "Comments_table")
public class
Comment extends Model {

    @SerializedName("uniqueId")
    public long uniqueId;

    @Column(name = "note_uniqueId")
    public long noteUniqueId;

    @Column(name = "CommentText")
    public String text;

    @Column(name = "CreateDate")
    public Date createDate;

    @Column(name = "PushAction")
    private PushAction pushAction;

    private transient Contact contact;

    @Column(name = "ExpItem")
    public ItemDto expItem;

    public transient boolean pending;

    @Column(name = "digit_id")
    public long digitId;

    public Comment() {

    }

    public static Cursor queryByNote(long noteUniqueId) {
        String tableName = Cache.getTableInfo(Comment.class).getTableName();

        // sortOrder is appended with no separator, so it must carry its own leading space: " DESC"
        // gives "CreateDate DESC". Aliasing Id as _id supplies the column name Android's
        // CursorAdapter requires. The caller must close the cursor.
        String sql = new Select(tableName + ".*, " + tableName + ".Id as _id").from(Comment.class)
                .where("note_uniqueId = " + noteUniqueId)
                .orderBy("CreateDate" + NData.getInstance().sortOrder)
                .toSql();

        return Cache.openDatabase().rawQuery(sql, null);
    }

    public static Comment fromCursor(Cursor cursor) {
        Comment comment = new Comment();
        // A cursor still before its first row (position -1) yields a blank Comment with nothing
        // loaded.
        if (cursor.getPosition() != -1) {
            comment.loadFromCursor(cursor);
        }

        return comment;
    }

    public static Comment fromMessage(CommentDto msg) {
        Comment comment = new Comment();
        comment.uniqueId = msg.uniqueId;
        comment.text = msg.commentText;
        comment.noteUniqueId = msg.noteUniqueId;
        comment.createDate = msg.createDate;
        comment.digitId = msg.digitId;
        comment.pushAction = msg.pushAction;

        // Starts from an empty ItemDto; the message's own content is not copied here.
        comment.expItem = new ItemDto();

        return comment;
    }

    public Contact getContact() {
        // A null lookup result is not cached, so the repository is asked again on the next call.
        if (contact == null) {
            contact = NoteRepository.getInstance().findContactByDigitId(digitId);
        }

        return contact;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setNoteUniqueId(long noteUniqueId) {
        this.noteUniqueId = noteUniqueId;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setDigitId(long digitId) {
        this.digitId = digitId;
    }

    public void setExpItem(ItemDto expItem) {
        this.expItem = expItem;
    }

    public void setPushAction(PushAction pushAction) {
        this.pushAction = pushAction;
    }

    public String getTimeText() {
        String result = "";
        if (createDate != null) {
            // Pattern "HH:mm" gives "14:05"; getDateText and getDateTimeText use the other two
            // patterns the same way.
            result = TimeFormatter.formatDate("HH:mm", createDate);
        }

        return result;
    }

    public String getDateText() {
        String result = "";
        if (createDate != null) {
            result = TimeFormatter.formatDate("dd MMMM", createDate);
        }

        return result;
    }

    public String getDateTimeText() {
        String result = "";
        if (createDate != null) {
            result = TimeFormatter.formatDate("dd MMMM, HH:mm", createDate);
        }

        return result;
    }

    public PushAction getPushAction() {
        // A missing value becomes SEND_COMMENT and is kept in the field.
        if (pushAction == null) {
            pushAction = PushAction.SEND_COMMENT;
        }

        return pushAction;
    }
}
