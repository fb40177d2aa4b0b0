package com.lorsalin.notewidget.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

/**
 * A note in backups, exports and pushes; the keys are those of ExpNote.
 */
public class NoteDto {

    @SerializedName("uniqueId")
    public long uniqueId;

    @SerializedName("Title")
    public String title;

    @SerializedName("CreateDate")
    public Date createDate;

    @SerializedName("Items")
    public ArrayList<ItemDto> items;

    public transient boolean dirty = true;
}
