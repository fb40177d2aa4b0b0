/*
 * Gives the presenter the left and right list views of its host.
 */
package com.lorsalin.notewidget.ui.activity.draggable;

import com.lorsalin.notewidget.ui.fragment.draggable.DraggableView;

interface FragmentHost {
    DraggableView getLeftFragment();
    DraggableView getRightFragment();
}
