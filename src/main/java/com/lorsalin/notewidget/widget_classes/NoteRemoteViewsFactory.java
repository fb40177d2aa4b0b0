/*
 * Supplies the rows of a home-screen collection widget that lists the items of one note. The
 * constructor reads a widget id and page number from the intent. onCreate and onDataSetChanged
 * both call loadPageState, which rereads the page number from preferences, finds the note at that
 * position, reads the mode flags and rebuilds the icon bitmaps in the current style.
 * onDataSetChanged then loads the note's items and, when cacheImages is on, sets each item's alarm
 * and recording flags. getLoadingView and getViewAt read these shared fields to build each row and
 * attach fill-in intents carrying the item id, the page number and a "mark_intent" code.
 */
package com.lorsalin.notewidget.widget_classes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.Alarm;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;

import java.io.File;
import java.util.List;

public class NoteRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Reassigned on every getLoadingView and getViewAt call, so it holds only the row built most
     * recently.
     */
    public RemoteViews remoteViews;
    private Context context;
    /**
     * Taken from the note found by page position; it selects both the items to load and, when
     * equal to 1, the header glyph for the checkbox bitmaps.
     */
    private long noteId;
    private int widgetId;
    /**
     * Set from the intent in the constructor, then overwritten from preferences by each
     * loadPageState call; a value of 0 gives text clicks code 4 in getViewAt.
     */
    private int pageNumber;
    private Note note;
    private List<Item> items;
    /* So-called image cache */
    private Bitmap headerBitmap;
    /**
     * Every icon bitmap is passed to Font.recycle and recreated on each loadPageState call;
     * doneBitmap and pendingBitmap may both point at headerBitmap.
     */
    private Bitmap doneBitmap;
    private Bitmap pendingBitmap;
    private Bitmap reminderBitmap;
    private Bitmap alarmBitmap;
    private Bitmap dictophoneBitmap;
    private Bitmap galleryBitmap;
    private Bitmap translateBitmap;
    private Style style;
    private int dividerColor;
    /**
     * selectMode is read from isLockMode and lockedMode from isVisibilityMode; getViewAt checks
     * lockedMode first, so it wins when both are set.
     */
    boolean selectMode = false;
    boolean extraFlag = false;
    boolean lockedMode = false;
    boolean trashMode = false;
    /**
     * Mirrors the premium setting; only when true does onDataSetChanged compute the alarm and
     * recording flags of the items.
     */
    private boolean cacheImages;
    private int itemLayout;

    NoteRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        // Defaults to 0 when the extra is absent; it prefixes the preferences key, so widget 7
        // reads "7page_number".
        widgetId = intent.getIntExtra(NData.getInstance().widgetIdExtra, 0);
        pageNumber = intent.getIntExtra(NData.getInstance().notePositionExtra, 1);
        Logger.debug("Factory", "MyFactory constructor");
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int getCount() {
        // Stays null until the first onDataSetChanged, so the widget reports zero rows before
        // that.
        if (items != null) {
            Logger.debug("Factory", "getCount: " + items.size());
            return items.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so with hasStableIds true an id stays tied to a row slot
        // rather than to an item.
        return position;
    }

    /**
     * This builds the placeholder row that is shown
     * while an item view is loading.
     */
    @Override
    public RemoteViews getLoadingView() {
        // Reads style, pendingBitmap and itemLayout, which exist only after loadPageState has run
        // from onCreate.
        remoteViews = new RemoteViews(context.getPackageName(), itemLayout);
        /* Make settings */
        // Text settings
        float mTextSize = style.getItemTextSize();
        int widgetWidth = style.getItemSize();
        // A size of -2 skips the width call and leaves the layout's own width in place.
        if (widgetWidth != -2) {
            remoteViews.setInt(R.id.left_part_item, NData.getInstance().itemSizeMethod, widgetWidth);
        }
        remoteViews.setFloat(R.id.left_part_item, NData.getInstance().textSizeMethod, mTextSize);
        // The placeholder shows the loading string, centred horizontally, next to the pending
        // checkbox bitmap.
        remoteViews.setTextViewText(R.id.left_part_item, TextHelper.getString(R.string.loading));
        remoteViews.setInt(R.id.left_part_item, NData.getInstance().gravityMethod, Gravity.CENTER_HORIZONTAL);
        remoteViews.setImageViewBitmap(R.id.right_part_item, pendingBitmap);
        remoteViews.setTextColor(R.id.left_part_item, style.getElementsColor());
        // Dividers
        ViewHelper.setRemoteBackgroundColor(remoteViews, R.id.divider_horizontal, style.getElementsColor());
        ViewHelper.setRemoteBackgroundColor(remoteViews, R.id.divider_vertical, style.getElementsColor());
        /* END of Make settings */
        // Return the widget item view
        return remoteViews;
    }

    /**
     * This is the key method for displaying a view item.
     * This method also handles hiding elements based on the
     * settings.
     */
    @Override
    public RemoteViews getViewAt(int position) {
        Item item;
        remoteViews = new RemoteViews(context.getPackageName(), itemLayout);
        /* Guard against a position outside the list */
        if (items == null || items.size() < position)  {
            return remoteViews;
        }
        // If get throws for an out-of-range index, the error is printed and null is returned
        // instead of a row.
        try {
            item = items.get(position);
        } catch (Throwable err) {
            err.printStackTrace();
            return null;
        }
        /* Make settings */
        // Text settings
        final int mWidth = style.getItemSize();
        final float mTextSize = style.getItemTextSize();
        if (mWidth != -2) {
            remoteViews.setInt(R.id.left_part_item, NData.getInstance().itemSizeMethod, mWidth);
        }
        remoteViews.setFloat(R.id.left_part_item, NData.getInstance().textSizeMethod, mTextSize);
        // The index is one-based, so the row at position 0 is prefixed with 1.
        String s = TextHelper.prefixWithIndex(item.text, position + 1);
        remoteViews.setTextViewText(R.id.left_part_item, s);
        // Zebra style
        if (style.isZebra()) {
            int zebraColor = 0;
            // Odd positions (1, 3, 5…) take the zebra colour; even positions get 0 for both the
            // row background and the horizontal divider.
            if (position % 2 != 0) {
                zebraColor = style.getZebraColor();
            }
            ViewHelper.setRemoteBackgroundColor(remoteViews, R.id.root_widget_item_layout, zebraColor);
            ViewHelper.setRemoteBackgroundColor(remoteViews, R.id.divider_horizontal, zebraColor);
        } else {
            ViewHelper.setRemoteBackgroundColor(remoteViews, R.id.root_widget_item_layout, 0);
            ViewHelper.setRemoteBackgroundColor(remoteViews, R.id.divider_horizontal, style.getElementsColor());
        }
        // Dividers
        ViewHelper.setRemoteBackgroundColor(remoteViews, R.id.divider_vertical, style.getElementsColor());
        // Completed item style
        if (item.mark == 1) {
            remoteViews.setInt(R.id.left_part_item, NData.getInstance().gravityMethod, Gravity.CENTER);
            remoteViews.setImageViewBitmap(R.id.right_part_item, doneBitmap);
            remoteViews.setTextColor(R.id.left_part_item, style.getTextColorCrossed());
        } else {
            remoteViews.setInt(R.id.left_part_item, NData.getInstance().gravityMethod, Gravity.CENTER_HORIZONTAL);
            remoteViews.setImageViewBitmap(R.id.right_part_item, pendingBitmap);
            int rating = item.rating;
            int textColor = style.getTextColorByIndex(rating);
            remoteViews.setTextColor(R.id.left_part_item, textColor);
        }
        // Item has alarm
        if (item.expanded) {
            remoteViews.setImageViewBitmap(R.id.alarm_imageview, alarmBitmap);
            remoteViews.setViewVisibility(R.id.alarm_imageview, View.VISIBLE);
        } else if (item.highlighted) {
            remoteViews.setImageViewBitmap(R.id.alarm_imageview, reminderBitmap);
            remoteViews.setViewVisibility(R.id.alarm_imageview, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.alarm_imageview, View.GONE);
        }
        // Item has audio
        if (item.checkedOut) {
            remoteViews.setImageViewBitmap(R.id.dictophone_imageview, dictophoneBitmap);
            remoteViews.setViewVisibility(R.id.dictophone_imageview, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.dictophone_imageview, View.GONE);
        }
        // Item has photos
        if (item.hasPhotos()) {
            remoteViews.setImageViewBitmap(R.id.gallery_imageview, galleryBitmap);
            remoteViews.setViewVisibility(R.id.gallery_imageview, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.gallery_imageview, View.GONE);
        }
        // Item has translate
        if (TextHelper.isNotEmpty(item.translate)) {
            remoteViews.setImageViewBitmap(R.id.translate_imageview, translateBitmap);
            remoteViews.setViewVisibility(R.id.translate_imageview, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.translate_imageview, View.GONE);
        }
        /* Fill-in for the item text */
        Intent markIntent = new Intent();
        Intent extraIntent = new Intent();
        markIntent.putExtra("item_id", item.getId());
        // Note number
        markIntent.putExtra(NData.getInstance().pageNumberExtra, pageNumber);
        // Position in the list
        markIntent.putExtra(NData.getInstance().positionExtra, position);
        /* Fill-in for the checkbox */
        extraIntent.putExtra("item_id", item.getId());
        extraIntent.putExtra(NData.getInstance().pageNumberExtra, pageNumber);
        // lockedMode and selectMode both give code 2 to text and checkbox clicks; otherwise only
        // the checkbox gets code 1 and the text click carries no code.
        if (lockedMode) {
            ViewHelper.setRemoteBackgroundColor(remoteViews, R.id.lock_imageview, dividerColor);
            ViewHelper.setRemoteBackgroundColor(remoteViews, R.id.right_part_item, dividerColor);
            markIntent.putExtra("mark_intent", 2);
            extraIntent.putExtra("mark_intent", 2);
        } else if (selectMode) {
            // Click on the item text
            markIntent.putExtra("mark_intent", 2);
            // Click on the checkbox
            extraIntent.putExtra("mark_intent", 2);
            remoteViews.setInt(R.id.lock_imageview, NData.getInstance().backgroundResourceMethod, 0);
            remoteViews.setInt(R.id.right_part_item, NData.getInstance().backgroundResourceMethod, 0);
            ViewHelper.setRemoteBackgroundColor(remoteViews, R.id.lock_imageview, 0);
        } else {
            // Click on the checkbox
            extraIntent.putExtra("mark_intent", 1);
            remoteViews.setInt(R.id.lock_imageview, NData.getInstance().backgroundResourceMethod, R.drawable.selector_widget_item);
            remoteViews.setInt(R.id.right_part_item, NData.getInstance().backgroundResourceMethod, R.drawable.selector_widget_checkbox);
        }
        // Items beyond the Lite limit
        if (Payment.getInstance().isLite() && position >= NData.getInstance().liteItemLimit) {
            markIntent.putExtra("mark_intent", 3);
            extraIntent.putExtra("mark_intent", 3);
        } else if (pageNumber == 0) {
            markIntent.putExtra("mark_intent", 4);
        }
        remoteViews.setOnClickFillInIntent(R.id.lock_imageview, markIntent);
        remoteViews.setOnClickFillInIntent(R.id.right_part_item, extraIntent);
        return remoteViews;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Here we prepare the resources that need to be used by
     * getViewAt(int)/getLoadingView().
     *
     */
    @Override
    public void onCreate() {
        Logger.debug("Factory", "onCreate");
        // Loads only the page state and bitmaps; items stay null until onDataSetChanged runs.
        loadPageState();
    }

    /**
     * Here we reload the page state and its items from the repository.
     *
     */
    @Override
    public void onDataSetChanged() {
        // Page state is reloaded first so noteId matches the current page before the items are
        // queried.
        loadPageState();
        if (items != null) {
            items.clear();
        }
        items = NoteRepository.getInstance().getItemsByNoteId(noteId);
        if (cacheImages) {
            // The folder sits under the external cache dir; mkdir creates only its last level.
            String imagesFolder = context.getExternalCacheDir() + File.separator + NData.getInstance().recordsFolder;
            File tempDir = new File(imagesFolder);
            if (!tempDir.exists()) {
                tempDir.mkdir();
            }
            int size = items.size();
            for (int i = size - 1; i >= 0; i--) {
                Item item = items.get(i);
                // Alarm icon
                Alarm alarm = NoteRepository.getInstance().getAlarmForItem(item);
                if (alarm != null) {
                    // An alarm shows the reminder icon when its date is nonzero and the alarm icon
                    // when it is fixed; without an alarm both flags are cleared.
                    item.highlighted = alarm.alarmDate != 0;
                    item.expanded = alarm.fixed;
                } else {
                    item.highlighted = false;
                    item.expanded = false;
                }
                // Dictophone icon
                String path = tempDir + File.separator + NData.getInstance().recordPrefix + item.note.getId() + "_" + item.getId() + NData.getInstance().recordExtension;
                File file = new File(path);
                item.checkedOut = file.exists();
            }
        }
    }

    @Override
    public void onDestroy() {
    }

    private void loadPageState() {
        // Restore page number from prefs
        pageNumber = DataManager.getInstance().getPrefs().getInt(widgetId + "page_number", 1);
        note = NoteRepository.getInstance().findNoteByPosition(pageNumber);
        noteId = note.getId();
        cacheImages = NSettings.getInstance().isPremium();
        selectMode = NSettings.getInstance().isLockMode();
        lockedMode = NSettings.getInstance().isVisibilityMode();
        trashMode = DataManager.getInstance().getPrefs().getBoolean("trash_mode", false);
        style = Style.getInstance();
        // The elements colour with alpha 255, used as background for locked rows.
        dividerColor = ViewHelper.withAlpha(style.getElementsColor(), 255);
        // Icons are sized from the item text size plus 5; the small icons take (int)(mTextSize *
        // 0.375), so text size 15 gives 20 and then 7.
        final float mTextSize = style.getItemTextSize() + 5;
        // The previous bitmaps are handed to Font.recycle before new ones replace them on each
        // reload.
        Font.recycle(
                headerBitmap,
                reminderBitmap,
                alarmBitmap,
                dictophoneBitmap,
                galleryBitmap,
                translateBitmap,
                doneBitmap,
                pendingBitmap);
        headerBitmap = Font.createBitmap(Font.getInstance().headerIcon, style.getElementsColorInactive(), mTextSize);
        reminderBitmap = Font.createBitmap(Font.getInstance().reminderIcon, style.getElementsColor(), (int)(mTextSize * 0.75f * 0.5f));
        alarmBitmap = Font.createBitmap(Font.getInstance().alarmIcon, style.getElementsColor(), (int)(mTextSize * 0.75f * 0.5f));
        dictophoneBitmap = Font.createBitmap(Font.getInstance().dictophoneIcon, style.getElementsColor(), (int)(mTextSize * 0.75f * 0.5f));
        galleryBitmap = Font.createBitmap(Font.getInstance().galleryIcon, style.getElementsColor(), (int)(mTextSize * 0.75f * 0.5f));
        translateBitmap = Font.createBitmap(Font.getInstance().translateIcon, style.getElementsColor(), (int)(mTextSize * 0.75f * 0.5f));
        // For note id 1 both checkbox states show the header glyph, matching MarkService, which
        // deletes items of that note instead of toggling them.
        if (noteId == 1) {
            doneBitmap = pendingBitmap = headerBitmap;
        } else {
            doneBitmap = Font.createBitmap(Font.getInstance().checkboxIcon, style.getElementsColor(), mTextSize);
            pendingBitmap = Font.createBitmap(Font.getInstance().checkboxIcon, style.getElementsColorInactive(), mTextSize);
        }
        // Layout by alignment
        int mAlignMode = style.getGravity();
        // Gravity.LEFT selects the left-aligned row layout; any other gravity selects the
        // right-aligned one.
        itemLayout = (mAlignMode == Gravity.LEFT ? R.layout.widget_item_left : R.layout.widget_item_right);
    }
}
