/*
 * Holds six integer sort values, one per sort key, kept as JSON through CachedJsonModel. When no
 * cache exists, the values are seeded from boolean preferences and saved. applySort changes one
 * value by key and saves, and getSortItems turns the values into ActionItem rows for a sort menu.
 * The key strings must match across readJson, writeJson, applySort and getSortItems.
 */
package com.lorsalin.notewidget.model.db;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.adapters.item.ActionItem;
import com.fenlavo.base.CachedJsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SortSettings extends CachedJsonModel {

    /**
     * Each field holds the int stored for its key; applySort writes any int without checking its
     * range.
     */
    private int createdDate;
    private int modifiedDate;
    private int alphabet;
    private int rating;
    private int checked;
    private int position;

    @Override
    protected String getCacheKey() {
        return "Sort_";
    }

    /**
     * Each migrated value is 1 when its preference flag was true, else 0. No preference maps to
     * createdDate, so it starts at 0.
     */
    @Override
    protected void onNoCache() {
        // the legacy "sort_create_day" preference maps to the modified-date sort
        int byModifiedDate = DataManager.getInstance().getPrefs().getBoolean("sort_create_day", false) ? 1 : 0,
                byAlphabet = DataManager.getInstance().getPrefs().getBoolean("sort_alphabet", false) ? 1 : 0,
                byRating = DataManager.getInstance().getPrefs().getBoolean("sort_rating", false) ? 1 : 0,
                byChecked = DataManager.getInstance().getPrefs().getBoolean("sort_checked", false) ? 1 : 0,
                byPosition = DataManager.getInstance().getPrefs().getBoolean("sort_position", false) ? 1 : 0;

        this.createdDate = 0;
        this.modifiedDate = byModifiedDate;
        this.alphabet = byAlphabet;
        this.rating = byRating;
        this.checked = byChecked;
        this.position = byPosition;
        // Saved at once, so the seeded values are stored like any other change.
        save();
    }

    @Override
    protected void readJson(JSONObject jo) throws Throwable {
        // optInt falls back to 0 for a missing key or one that can't be read as a number, so a
        // partial cache still loads.
        createdDate = jo.optInt("byCreatedDate", 0);
        modifiedDate = jo.optInt("byModifiedDate", 0);
        alphabet = jo.optInt("byAlphabet", 0);
        rating = jo.optInt("byRating", 0);
        checked = jo.optInt("byChecked", 0);
        position = jo.optInt("byPosition", 0);
    }

    @Override
    protected void writeJson(JSONObject jo) throws Throwable {
        // These key names are the ones readJson reads and applySort switches on; renaming one here
        // alone loses that value on the next load.
        jo.put("byCreatedDate", createdDate);
        jo.put("byModifiedDate", modifiedDate);
        jo.put("byAlphabet", alphabet);
        jo.put("byRating", rating);
        jo.put("byChecked", checked);
        jo.put("byPosition", position);
    }

    public int getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(int createdDate) {
        this.createdDate = createdDate;
    }

    public int getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(int modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public int getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(int alphabet) {
        this.alphabet = alphabet;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The position parameter is the value for whichever key matches, not only the position field.
     * An empty key returns before saving. An unknown key matches no case, yet save() still runs
     * with nothing changed. For example, applySort("byRating", 2) sets rating to 2 and saves.
     */
    public void applySort(String key, int position) {
        if (TextHelper.isEmpty(key)) {
            return;
        }
        switch (key) {
            case "byCreatedDate": {
                setCreatedDate(position);
                break;
            }
            case "byModifiedDate": {
                setModifiedDate(position);
                break;
            }
            case "byAlphabet": {
                setAlphabet(position);
                break;
            }
            case "byRating": {
                setRating(position);
                break;
            }
            case "byChecked": {
                setChecked(position);
                break;
            }
            case "byPosition": {
                setPosition(position);
                break;
            }
        }

        save();
    }

    /**
     * Values come from AppServices.getInstance().sortSettings, not from this instance. The six items
     * are in a fixed display order, all with viewType 3, and the two date sorts share the calendar
     * icon.
     */
    public List<ActionItem> getSortItems() {
        List<ActionItem> list = new ArrayList<>();
        // Reads the shared instance, so calling this on another SortSettings object gives the same
        // rows.
        SortSettings s = AppServices.getInstance().sortSettings;

        ActionItem<SortItem> item = new ActionItem<>("byRating", false, Font.getInstance().starIcon, Font.getInstance().starIcon, TextHelper.getString(R.string.raiting_str));
        item.viewType = 3;
        // The SortItem copies the current int, so later changes to the settings don't reach it.
        item.setValue(new SortItem("byRating", s.getRating(), R.drawable.icb_star));
        list.add(item);

        item = new ActionItem<>("byAlphabet", false, Font.getInstance().textIcon, Font.getInstance().textIcon, TextHelper.getString(R.string.alphabet));
        item.viewType = 3;
        item.setValue(new SortItem("byAlphabet", s.getAlphabet(), R.drawable.icb_text));
        list.add(item);

        item = new ActionItem<>("byChecked", false, Font.getInstance().checkBoxIcon, Font.getInstance().checkBoxIcon, TextHelper.getString(R.string.checked_position));
        item.viewType = 3;
        item.setValue(new SortItem("byChecked", s.getChecked(), R.drawable.icb_check_box));
        list.add(item);

        item = new ActionItem<>("byModifiedDate", false, Font.getInstance().calendarIcon, Font.getInstance().calendarIcon, TextHelper.getString(R.string.change_date));
        item.viewType = 3;
        item.setValue(new SortItem("byModifiedDate", s.getModifiedDate(), R.drawable.icb_calendar));
        list.add(item);

        item = new ActionItem<>("byPosition", false, Font.getInstance().positionIcon, Font.getInstance().positionIcon, TextHelper.getString(R.string.position));
        item.viewType = 3;
        item.setValue(new SortItem("byPosition", s.getPosition(), R.drawable.icb_position));
        list.add(item);

        item = new ActionItem<>("byCreatedDate", false, Font.getInstance().calendarIcon, Font.getInstance().calendarIcon, TextHelper.getString(R.string.created_date));
        item.viewType = 3;
        // byCreatedDate comes last here even though its field comes first; the list order is the
        // display order.
        item.setValue(new SortItem("byCreatedDate", s.getCreatedDate(), R.drawable.icb_calendar));
        list.add(item);

        return list;
    }

    /**
     * Holds a key, its value and a drawable id for one menu row. setValue changes only this
     * holder; to keep a choice, pass its key and value to applySort.
     */
    public static class SortItem {

        public SortItem(String key, int value, int iconRes) {
            this.key = key;
            this.value = value;
            this.iconRes = iconRes;
        }
        String key;
        int value;
        int iconRes;

        public String getKey() {
            return key;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public int getIconRes() {
            return iconRes;
        }
    }
}
