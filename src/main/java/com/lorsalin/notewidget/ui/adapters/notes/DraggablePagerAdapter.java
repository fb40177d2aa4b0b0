/*
 * Two-page fragment pager for one folder. Both pages are DraggableFragment instances built with
 * the folder id given to the constructor: page 0 gets the argument 1 and page 1 the argument 2.
 */
package com.lorsalin.notewidget.ui.adapters.notes;

import androidx.fragment.app.FragmentManager;

import com.lorsalin.notewidget.ui.adapters.pager.CachedFragmentAdapter;
import com.lorsalin.notewidget.ui.fragment.StyledFragment;
import com.lorsalin.notewidget.ui.fragment.draggable.DraggableFragment;

public class DraggablePagerAdapter extends CachedFragmentAdapter {

    private long folderId;

    public DraggablePagerAdapter(FragmentManager fm, long folderId) {
        super(fm);
        this.folderId = folderId;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    protected StyledFragment createFragment(int position) {
        switch (position) {
            case 0:
                return DraggableFragment.newInstance(1, folderId);
            case 1:
                return DraggableFragment.newInstance(2, folderId);
            // getCount allows only positions 0 and 1; any other position yields null.
            default:
                return null;
        }
    }
}
