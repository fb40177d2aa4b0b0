/*
 * Models the trash row in a CellItem list as a single-constant enum: it can be dragged but not
 * swiped, shows no options view, and returns DELETE while move and copy return null.
 */
package com.lorsalin.notewidget.model.db;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.tools.drawing.TextHelper;

public enum TrashCell implements CellItem {

    /**
     * Font.getInstance() runs once, when the enum is initialized, so the icon is fixed at that
     * moment.
     */
    TRASH(0, R.string.trash_title, Font.getInstance().trashIcon);

    private int mPosition;
    private String mIcon;
    private int mTitle;

    TrashCell() {
    }


    TrashCell(int position, int title, String icon) {
        mPosition = position;
        mTitle = title;
        mIcon = icon;
    }

    @Override
    public CellOption getCellOptionDelete() {
        return CellOption.DELETE;
    }

    public CellOption getCellOptionMove() {
        return null;
    }

    public CellOption getCellOptionCopy() {
        return null;
    }

    @Override
    public String getText() {
        // The title resource is resolved through TextHelper on each call rather than stored as
        // text.
        return TextHelper.getString(mTitle);
    }

    @Override
    public boolean isSwiped() {
        return false;
    }

    /**
     * Swipe state is never stored, so isSwiped stays false whatever is passed here.
     */
    @Override
    public void setSwiped(boolean swiped) {}

    @Override
    public String getDraggableIcon() {
        return mIcon;
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public boolean showDraggableView() {
        return true;
    }

    @Override
    public boolean showOptionsView() {
        return false;
    }

    @Override
    public int getActionType() {
        return 0;
    }
}
