/*
 * Adds sorting, saving, unsaved-change tracking and view attachment to the per-side data sink.
 */
package com.lorsalin.notewidget.ui.activity.draggable;

public interface DraggablePresenter extends DraggableDataSink {
    void putPreference(String key, int value);

    void refreshFragments();

    void attachView(FragmentHost view);

    void saveChanges();

    void setDirty(boolean value);

    boolean hasChanges();
}
