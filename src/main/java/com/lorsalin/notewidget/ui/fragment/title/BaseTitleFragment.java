/*
 * Base for the title-screen fragments. It gives them the host activity's note and page index, and
 * passes actions and title refreshes on to that activity. It also saves the shared Style and asks
 * MyProvider for widget updates. Each instance joins the default EventBus while resumed and leaves
 * it on pause. So the LocalPlaceholder that refreshProvider posts when reload is true reaches
 * every resumed fragment of this kind, and each one runs its own reloadData. Subclasses supply the
 * four data hooks.
 */
package com.lorsalin.notewidget.ui.fragment.title;

import androidx.fragment.app.FragmentActivity;

import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.holder.LocalPlaceholder;
import com.lorsalin.notewidget.ui.activity.ScreenHooks;
import com.lorsalin.notewidget.ui.activity.StyleActivity;
import com.lorsalin.notewidget.ui.activity.title.TitleActivity;
import com.lorsalin.notewidget.ui.fragment.StyledFragment;

import com.fenlavo.view.activity2.ActivityHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseTitleFragment extends StyledFragment {
    /**
     * Cached page index; 0 means "not read yet" and makes getPageIndex ask the host activity
     * again.
     */
    protected int pageIndex = 0;
    /**
     * Cached note from TitleActivity, filled lazily by getNote and kept for the fragment's
     * lifetime once set.
     */
    protected Note note;

    /**
     * Does nothing when the host is gone or does not implement ScreenHooks. Otherwise it always
     * saves Style, even for NONE, so NONE with reload false amounts to a plain save.
     */
    public void refreshProvider(MyProvider.UpdateType type, boolean reload) {
        FragmentActivity activity = getActivity();
        if (ActivityHelper.isAvailable(activity) && activity instanceof ScreenHooks) {
            ScreenHooks screenHooks = (ScreenHooks)activity;
            // The layout resource id serves as the page index for the widget update. The style
            // screen's is its style number, not a widget: its updates redraw every placed widget.
            int pageIndex = screenHooks.getLayoutResId();
            // Saved before any update request so the provider draws from the stored values.
            Style.getInstance().save();
            // On the style screen any real update is widened: FULL_LITE or FULL_HARD becomes
            // ALL_WIDGETS, while NONE stays NONE.
            if (activity instanceof StyleActivity && type != MyProvider.UpdateType.NONE) {
                type = MyProvider.UpdateType.ALL_WIDGETS;
            }

            // Types with no case here, NONE among them, request no widget update. The list and
            // widget-wide cases pass no page index.
            switch (type) {
                case ALL_LISTS:
                    MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
                    break;
                case FULL_LITE:
                    MyProvider.requestUpdate(MyProvider.UpdateType.FULL_LITE, pageIndex);
                    break;
                case FULL_HARD:
                    MyProvider.requestUpdate(MyProvider.UpdateType.FULL_HARD, pageIndex);
                    break;
                case ALL_WIDGETS:
                    MyProvider.requestUpdate(MyProvider.UpdateType.ALL_WIDGETS);
                    break;
            }

            // onReady runs first, then the event reaches every registered fragment, this one
            // included, which each call reloadData.
            if (reload) {
                screenHooks.onReady();
                EventBus.getDefault().post(new LocalPlaceholder());
            }
        }
    }

    /**
     * Precondition: the host must be a TitleActivity, otherwise the cast throws
     * ClassCastException.
     */
    protected TitleActivity getTitleActivity() {
        return (TitleActivity)getActivity();
    }

    public void sendAction(String action) {
        if (ActivityHelper.isAvailable(getActivity())) {
            getTitleActivity().handleMessage(action);
        }
    }

    /**
     * While the activity is unavailable this returns null without caching, and a later call tries
     * again.
     */
    protected Note getNote() {
        if (note == null && ActivityHelper.isAvailable(getActivity())) {
            note = getTitleActivity().getNote();
        }
        return note;
    }

    /**
     * Stays 0 and is re-read on each call while the host does not implement ScreenHooks.
     */
    protected int getPageIndex() {
        if (pageIndex == 0) {
            FragmentActivity activity = getActivity();
            if (ActivityHelper.isAvailable(activity) && activity instanceof ScreenHooks) {
                ScreenHooks screenHooks = (ScreenHooks)activity;
                pageIndex = screenHooks.getLayoutResId();
            }
        }
        return pageIndex;
    }

    public void refreshNote() {
        if (ActivityHelper.isAvailable(getActivity())) {
            getTitleActivity().updateTitle();
        }
    }

    protected abstract void onSetupData();
    protected abstract void onClearData();
    protected abstract void reloadData();
    protected abstract void onResetData();

    /**
     * Paired with the register in onResume so the fragment is never registered twice; EventBus
     * rejects a second registration of the same subscriber.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * Receives the LocalPlaceholder posted by refreshProvider and rebuilds the subclass data.
     */
    @Subscribe
    public void refreshStyle(LocalPlaceholder item) {
        reloadData();
    }
}
