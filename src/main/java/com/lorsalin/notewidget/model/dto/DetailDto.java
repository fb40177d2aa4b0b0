package com.lorsalin.notewidget.model.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The details of a push answer: the note it is about and a text.
 */
public class DetailDto {

    @SerializedName("uniqueId")
    public long uniqueId;

    @SerializedName("NoteUniqueId")
    public long noteUniqueId;

    @SerializedName("Details")
    public String details;

    public DetailDto(long uniqueId, String details) {
        this.uniqueId = uniqueId;
        this.noteUniqueId = uniqueId;
        this.details = details;
    }

    public DetailDto(String details) {
        this.details = details;
    }
}
