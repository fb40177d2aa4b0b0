/*
 * Stores one note as an ActiveAndroid row, which is also shown as a CellItem in draggable lists.
 * Persisted columns hold position, title, dates and a set of user ids; checked and swiped are
 * transient UI state. The row with id 1 is treated as the trash note. Some setters save
 * immediately, while others only change memory and rely on a later save().
 */
package com.lorsalin.notewidget.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.db.serializer.LongHashSet;
import com.lorsalin.notewidget.tools.drawing.TechUtil;
import com.lorsalin.notewidget.tools.drawing.TextHelper;

import java.util.Date;

@Table(name = "Notes")
public final class Note extends Model implements CellItem {

    /**
     * Zero means no id yet; getUniqueId and ensureUniqueId fill it from TechUtil on first use.
     */
    @Column(name = "uniqueId")
    private long uniqueId;
    @Column(name = "Position")
    public int position;
    @Column(name = "Title")
    public String title;
    @Column(name = "CreateDate")
    public Date createDate;
    @Column(name = "isAllChecked")
    public boolean allChecked;

    /**
     * This field may load as null; getDigitIds creates an empty set on first access, so use that
     * method rather than the field.
     */
    @Column(name = "digit_ids")
    private LongHashSet digitIds;
    @Column(name = "allowDeleteItemsGCM")
    private boolean allowDeleteItemsGCM;

    public transient boolean checked;

    private transient boolean swiped;

    @Override
    public String getText() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * A userId of 0 is ignored. The set changes in memory only, and nothing is saved here.
     */
    public void setDigitChecked(long userId, boolean allChecked) {
        getDigitIds();
        if (userId != 0) {
            if (allChecked) {
                digitIds.add(userId);
            } else {
                digitIds.remove(userId);
            }
        }
    }

    public boolean isDigitChecked(long userId) {
        getDigitIds();
        return userId != 0 && getDigitIds().contains(userId);
    }

    /**
     * Unlike the other setters, this one writes the row straight away.
     */
    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        save();
    }

    public LongHashSet getDigitIds() {
        if (digitIds == null) {
            digitIds = new LongHashSet();
        }
        return digitIds;
    }

    @Override
    public CellOption getCellOptionDelete() {
        return CellOption.DELETE;
    }

    /**
     * getItemCounts returns the checked count at index 0 and the unchecked count at index 1. Each
     * becomes a resource label, then ": ", then the count; a count of 3 ends in ": 3".
     */
    public String[] getCheckCounts() {
        int[] arr = NoteRepository.getInstance().getItemCounts(this);
        return new String[]{
                TextHelper.getString(R.string.checked) + ": " + arr[0],
                TextHelper.getString(R.string.unchecked) + ": " + arr[1]
        };
    }

    /**
     * Builds a new set holding the device's own id plus every stored id; the note's own set is
     * left unchanged.
     */
    public LongHashSet getDigitIdsWithUser() {
        LongHashSet userIds = new LongHashSet();
        userIds.add(NUser.getInstance().getDeviceDigitId());
        userIds.addAll(getDigitIds());
        return userIds;
    }

    @Override
    public int getPosition() {
        return position;
    }

    /**
     * Saves only when it had to create the id; getUniqueId below also creates it but leaves saving
     * to the caller.
     */
    public long ensureUniqueId() {
        if (uniqueId == 0) {
            uniqueId = TechUtil.generateUniqueId();
            save();
        }
        return uniqueId;
    }

    public long getUniqueId() {
        if (uniqueId == 0) {
            uniqueId = TechUtil.generateUniqueId();
        }
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public boolean showDraggableView() {
        return true;
    }

    @Override
    public boolean showOptionsView() {
        return true;
    }

    @Override
    public boolean isSwiped() {
        return swiped;
    }

    @Override
    public void setSwiped(boolean swiped) {
        this.swiped = swiped;
    }

    @Override
    public String getDraggableIcon() {
        return Font.getInstance().dragIcon;
    }

    /**
     * Follows the same id 1 rule as isTrash: that row shows the trash string instead of its stored
     * title.
     */
    public String getDisplayTitle() {
        return getId() == 1 ? TextHelper.getString(R.string.trash_title) : title;
    }

    @Override
    public int getActionType() {
        return 1;
    }

    public boolean isTrash() {
        return getId() == 1;
    }

    /**
     * getUniqueId runs before save(), so the stored row gets an id even if none existed.
     */
    public void setAllowDeleteItemsGCM(boolean allowDeleteItemsGCM) {
        this.allowDeleteItemsGCM = allowDeleteItemsGCM;

        getUniqueId();
        save();
    }

    public boolean isAllowDeleteItemsGCM() {
        return allowDeleteItemsGCM;
    }

    @Override
    public String toString() {
        return "Note{" +
                "uniqueId=" + uniqueId +
                ", position=" + position +
                ", title='" + title + '\'' +
                ", createDate=" + createDate +
                ", isAllChecked=" + allChecked +
                ", digitIds=" + digitIds +
                ", allowDeleteItemsGCM=" + allowDeleteItemsGCM +
                ", isChecked=" + checked +
                '}';
    }
}
