/*
 * Stores one entry of a Note as an ActiveAndroid row in Items and also serves as a CellItem for
 * list rows with swipe, drag and delete, move or copy options. Photos are kept as a Gson JSON
 * string. updateFrom applies an ItemDto and, when the DTO carries an alarm, creates or updates the
 * item's Alarm row and pins it through AlarmHelper. uniqueId is generated on first request, with 0
 * meaning none yet.
 */
package com.lorsalin.notewidget.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.reflect.TypeToken;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.dto.ItemDto;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.lorsalin.notewidget.tools.drawing.TechUtil;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.TimeFormatter;
import com.sdk.alarm.AlarmHelper;
import com.sdk.model.SDKAlarm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

@Table(name = "Items")
public final class Item extends Model implements CellItem, Serializable {

	@Column(name = "ItemText")
	public String text;

	@Column(name = "Translate")
	public String translate;

	@Column(name = "Photos")
	private String photos;
	
	@Column(name = "CreateDate")
	public Date createDate;
	
	@Column(name = "ModifiedDate")
	public Date modifiedDate;

	@Column(name = "Position")
	public int position;

	/**
	 * Also used by Alarm as the index of the text colour.
	 */
	@Column(name = "Raiting")
	public int rating;

	@Column(name = "Mark")
	public int mark;
	
	@Column(name = "Note")
	public Note note;
	
	/**
	 * UI state; transient fields are not stored or serialized.
	 */
	public transient boolean checkedOut;

	public transient boolean expanded;
	
	private transient boolean swiped;

	public transient boolean highlighted;

	public transient int iconType;

	/**
	 * No column name is given, so ActiveAndroid uses the field name.
	 */
	@Column
	public long lastNoteId;

	@Column
	public String lastNoteName;

	@Column
	private long uniqueId;

	@Column
	public long lastNoteUniqueId;

	public Item() {
		
	}

	public Item updateFrom(ItemDto itemDto) {
		// A null DTO changes nothing. The item itself is not saved here, so the caller must save
		// it.
		if (itemDto != null) {
			text = itemDto.itemText;
			translate = itemDto.translate;
			rating = itemDto.rating;
			mark = itemDto.mark;
			createDate = itemDto.createDate != null ? itemDto.createDate : new Date();
			modifiedDate = itemDto.modifiedDate;
			// Only makes sure an id exists in memory; unlike ensureUniqueId, it does not save.
			this.getUniqueId();
			// The alarm is linked to this item, saved, and scheduled at once, so callers must not
			// pin it a second time.
			if (itemDto.alarm != null) {
				NoteRepository nr = NoteRepository.getInstance();
				Alarm alarm = nr.getAlarmForItem(this);
				if (alarm == null) {
					alarm = new Alarm();
				}
				alarm.fromData(itemDto.alarm);
				alarm.item = this;
				alarm.save();
				SDKAlarm sdkAlarm = alarm.toSdkAlarm();
				AlarmHelper.getInstance().pinAndNotify(AppInitializer.getAppContext(), sdkAlarm);
			}

		}
		return this;
	}

	public Note getNote() {
		return note;
	}

	public void setNote(Note note) {
		this.note = note;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTranslate() {
		return translate;
	}

	public void setTranslate(String translate) {
		this.translate = translate;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public long getLastNoteId() {
		return lastNoteId;
	}

	public void setLastNoteId(long lastNoteId) {
		this.lastNoteId = lastNoteId;
	}

	public String getLastNoteName() {
		return lastNoteName;
	}

	public void setLastNoteName(String lastNoteName) {
		this.lastNoteName = lastNoteName;
	}

	public long getLastNoteUniqueId() {
		return lastNoteUniqueId;
	}

	public void setLastNoteUniqueId(long lastNoteUniqueId) {
		this.lastNoteUniqueId = lastNoteUniqueId;
	}

	public void setUniqueId(long uniqueId) {
		this.uniqueId = uniqueId;
	}

	public void setPhotos(ArrayList<String> photos) {
		if (photos != null) {
			this.photos = DataManager.getInstance().getGson().toJson(photos,
					new TypeToken<ArrayList<String>>() {
					}.getType());
			Logger.debug("photos", this.photos);
		} else {
			this.photos = null;
		}
	}

	public boolean hasPhotos() {
		// False for null and for "[]", the JSON of an empty list.
		return this.photos != null && !this.photos.equalsIgnoreCase("[]");
	}

	/**
	 * A null column gives null from Gson, which is replaced by an empty list. Malformed JSON
	 * throws, and the exception leaves the initial empty list in place.
	 */
	public ArrayList<String> getPhotos() {
		ArrayList<String> list = new ArrayList<>();
		try {
			list = DataManager.getInstance().getGson()
					.fromJson(photos, new TypeToken<ArrayList<String>>() {}.getType());
			list = list == null ? new ArrayList<String>() : list;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	public long getUniqueId() {
		if (uniqueId == 0) {
			uniqueId = TechUtil.generateUniqueId();
		}
		return uniqueId;
	}

	/**
	 * Saves only when it has to generate the id, so an existing id costs no write.
	 */
	public long ensureUniqueId() {
		if (uniqueId == 0) {
			uniqueId = TechUtil.generateUniqueId();
			this.save();
		}
		return uniqueId;
	}

	/**
	 * Null without a date. Otherwise it returns the localized label, ": ", then the "dd.MM.yy
	 * HH:mm" date with two spaces before the time.
	 */
	public String getCreatedText() {
		String result = null;
		if (createDate != null) {
			result = TimeFormatter.formatDate("dd.MM.yy  HH:mm", createDate);
			result = TextHelper.getString(R.string.created) + ": " + result;
		}
		
		return result;
	}

	public String getModifiedText() {
		String result = null;
		if (modifiedDate != null) {
			result = TimeFormatter.formatDate("dd.MM.yy  HH:mm", modifiedDate);
			result = TextHelper.getString(R.string.modified) + ": " + result;
		}
		return result;
	}

	/**
	 * Either entry may be null when its date is missing.
	 */
	public String[] getDetailLines() {
		return new String[]{getCreatedText(), getModifiedText()};
	}

	@Override
	public int getActionType() {
		return 1;
	}

	@Override
	public CellOption getCellOptionDelete() {
		return CellOption.DELETE;
	}

	@Override
	public String getDraggableIcon() {
		return Font.getInstance().dragIcon;
	}

	@Override
	public int getPosition() {
		return this.position;
	}

	@Override
	public String getText() {
		return this.text;
	}

	public CellOption getMoveOption() {
		return CellOption.MOVE;
	}

	public CellOption getCopyOption() {
		return CellOption.COPY;
	}

	@Override
	public boolean isSwiped() {
		return this.swiped;
	}

	@Override
	public void setSwiped(boolean b) {
		this.swiped = b;
	}

	@Override
	public boolean showDraggableView() {
		return true;
	}

	@Override
	public boolean showOptionsView() {
		return true;
	}

}
