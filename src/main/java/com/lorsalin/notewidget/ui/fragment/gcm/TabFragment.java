/*
 * Base for the chat tabs: subclasses refresh their content and persist drafts, and reach the host
 * by casting getActivity.
 */
package com.lorsalin.notewidget.ui.fragment.gcm;

import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.ui.activity.gcm.BaseGcmActivity;
import com.lorsalin.notewidget.ui.activity.gcm.TabGCMActivity;
import com.lorsalin.notewidget.ui.fragment.StyledFragment;

public abstract class TabFragment extends StyledFragment {

    public abstract void refreshContent();

    public abstract void persistDraft();

    public TabGCMActivity getTabActivity() {
        return (TabGCMActivity) getActivity();
    }

    public BaseGcmActivity getChatActivity() {
        return (BaseGcmActivity) getActivity();
    }

    public Note getCurrentNote() {
        // getCurrentNote needs an attached TabGCMActivity host; any other host throws
        // ClassCastException.
        return ((TabGCMActivity) getActivity()).note;
    }
}
