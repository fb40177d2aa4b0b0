/*
 * Shows a sort option as a label with a three-state checkbox: off (the item's own icon), ascending
 * and descending. applySortOption builds the three states from a SortItem, then selects the one
 * that matches the item's stored value through toSortState.
 */
package com.lorsalin.notewidget.ui.views.checkbox;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.db.SortSettings;
import com.fenlavo.view.widget.CheckedLabel;
import com.fenlavo.view.widget.InfiniteCheckBox;

public class SortNoteCheckBox extends CheckedLabel {

    public SortNoteCheckBox(Context context) {
        super(context);
    }

    public SortNoteCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SortNoteCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps a stored sort value to an index in the state array built by applySortOption: 0 gives 0,
     * 1 gives 1 and -1 gives 2. Any other value falls through to 0, the unsorted state.
     */
    public int toSortState(int value) {
        int checkState = 0;
        switch (value) {
            case 0:
                checkState = 0;
                break;
            case 1:
                checkState = 1;
                break;
            case -1:
                checkState = 2;
                break;
        }
        return checkState;
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);
        setTitleSize(14f);
    }

    public SortNoteCheckBox applySortOption(SortSettings.SortItem sortItem) {
        // The bar size passed to each state's drawable is 7 below Lollipop and 12 from Lollipop
        // on.
        int barSize = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 7 : 12;
        // The array order must match the indices from toSortState, and each id equals the sort
        // value it stands for. Only the first, unsorted state is unchecked.
        setCheckBoxStates(new InfiniteCheckBox.CheckState[]{
                new InfiniteCheckBox.CheckState().setId(0)
                        .setDrawableFromResource(
                                sortItem.getIconRes(),
                                getContext(), barSize
                        ).setChecked(false),
                new InfiniteCheckBox.CheckState().setId(1)
                        .setDrawableFromResource(
                                R.drawable.icb_asc,
                                getContext(), barSize
                        ).setChecked(true),
                new InfiniteCheckBox.CheckState().setId(-1)
                        .setDrawableFromResource(
                                R.drawable.icb_desc,
                                getContext(), barSize
                        ).setChecked(true)
        });
        // This runs after the states are installed, because the selected index refers to the array
        // just set.
        selectStateAt(toSortState(sortItem.getValue()));
        return this;
    }

}
