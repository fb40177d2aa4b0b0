package com.lorsalin.notewidget.model.dto;

import com.google.gson.annotations.SerializedName;
import com.lorsalin.notewidget.model.db.Alarm;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.NoteRepository;

import java.io.Serializable;
import java.util.Date;

/**
 * An item of a NoteDto; the keys follow the item columns.
 */
public class ItemDto implements Serializable {

    @SerializedName("uniqueId")
    public long uniqueId;

    @SerializedName("ItemText")
    public String itemText;

    @SerializedName("Translate")
    public String translate;

    @SerializedName("Raiting")
    public int rating;

    @SerializedName("Mark")
    public int mark;

    @SerializedName("CreateDate")
    public Date createDate;

    @SerializedName("ModifiedDate")
    public Date modifiedDate;

    @SerializedName("Alarm")
    public AlarmDto alarm;

    public transient boolean synced;

    public static ItemDto fromItemShort(Item item) {
        ItemDto dto = new ItemDto();
        dto.uniqueId = item.getUniqueId();
        dto.itemText = item.text;
        dto.translate = item.translate;
        dto.rating = item.rating;
        dto.mark = item.mark;
        dto.createDate = item.createDate;
        dto.modifiedDate = item.modifiedDate;
        return dto;
    }

    public static ItemDto fromItem(Item item) {
        ItemDto dto = fromItemShort(item);
        Alarm alarm = NoteRepository.getInstance().getAlarmForItem(item);
        if (alarm != null) {
            dto.alarm = alarm.toData();
        }
        return dto;
    }
}
