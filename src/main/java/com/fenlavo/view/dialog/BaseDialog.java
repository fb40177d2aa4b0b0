/*
 * Generic base for the fragment dialogs, with fluent show methods that return the concrete type D.
 * A dialog is shown only when ActivityHelper reports the target activity available. Any error
 * while showing is logged and swallowed, so callers get the dialog back either way.
 */
package com.fenlavo.view.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

import com.fenlavo.util.Logger;
import com.fenlavo.view.activity2.ActivityHelper;

public abstract class BaseDialog<D extends BaseDialog> extends DialogFragment {

    protected View contentView;

    BaseDialog() {
    }

    /**
     * Shows the dialog on whatever activity ActivityHelper currently tracks.
     */
    public D showCurrent() {
        try {
            final Activity activity = ActivityHelper.getInstance().getCurrentActivity();
            if (!ActivityHelper.isUnavailable(activity)) {
                this.show(activity.getFragmentManager(), getTag());
            }
        } catch (final Throwable t) {
            Logger.log(t);
        }
        return (D) this;
    }

    public D show() {
        return showCurrent();
    }

    public D showIn(final Activity activity) {
        try {
            if (!ActivityHelper.isUnavailable(activity)) {
                this.show(activity.getFragmentManager(), getTag());
            }
        } catch (final Throwable t) {
            Logger.log(t);
        }
        return (D) this;
    }

    public void cancelDialog() {
        // getDialog returns a dialog only after the fragment has created one.
        getDialog().cancel();
    }

    public interface BuilderCallback {
        void configure(MessageDialog.MessageBuilder builder);
    }

}
