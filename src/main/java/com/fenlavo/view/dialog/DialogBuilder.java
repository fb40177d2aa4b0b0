/*
 * Fluent holder of the settings a dialog is built from. The self-type B lets each setter return
 * the subclass, so a chain can end in the subclass's build. Integer overloads resolve string
 * resources through ResourceUtils at the moment they are called. setImageDrawable loads the
 * drawable at once through the context ActivityHelper provides. As a result, values are stored
 * already resolved rather than as ids.
 */
package com.fenlavo.view.dialog;

import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.fenlavo.util.ResourceUtils;
import com.fenlavo.view.R;
import com.fenlavo.view.activity2.ActivityHelper;

@SuppressWarnings("unchecked")
public class DialogBuilder<B extends DialogBuilder<B>> {

    protected String negativeText;
    protected String positiveText;
    protected String neutralText;
    protected String title;
    protected String message;
    protected String imageUrl;
    /**
     * Default action. MessageDialog.getAction also falls back to this value when the action is
     * empty.
     */
    protected String action = "NONE_ACTION";
    protected boolean cancelable = false;
    protected Object tag;
    /**
     * Theme passed to the AlertDialog.Builder in MessageDialog.onCreateDialog.
     */
    protected int theme = R.style.DialogAnimation;
    protected Drawable imageDrawable;
    /**
     * The color fields stay 0 unless set. MessageDialog treats 0 as not set and keeps the layout's
     * own color.
     */
    protected int backgroundRes;
    protected int titleColor;
    protected int descriptionColor;
    protected int buttonColor;

    DialogBuilder() {
    }

    public B setTitleColor(final int colorId) {
        this.titleColor = colorId;
        return (B) this;
    }

    public B setColors(final int backgroundRes, final int buttonColor) {
        this.backgroundRes = backgroundRes;
        // One color is applied to title, description and button text alike. A later setTitleColor
        // can still override the title color.
        this.descriptionColor = this.titleColor = this.buttonColor = buttonColor;
        return (B) this;
    }

    public B setTag(final Object tag) {
        this.tag = tag;
        return (B) this;
    }

    public B setAction(final String action) {
        this.action = action;
        return (B) this;
    }

    public B setTitle(final int titleId) {
        this.title = ResourceUtils.getString(titleId);
        return (B) this;
    }

    public B setTitle(final String title) {
        this.title = title;
        return (B) this;
    }

    public B setMessage(final int messageId) {
        this.message = ResourceUtils.getString(messageId);
        return (B) this;
    }

    public B setMessage(final String message) {
        this.message = message;
        return (B) this;
    }

    public B setPositiveText(final int nameId) {
        this.positiveText = ResourceUtils.getString(nameId);
        return (B) this;
    }

    public B setPositiveText(final String name) {
        this.positiveText = name;
        return (B) this;
    }

    public B setNegativeText(final int nameId) {
        this.negativeText = ResourceUtils.getString(nameId);
        return (B) this;
    }

    public B setNegativeText(final String name) {
        this.negativeText = name;
        return (B) this;
    }

    public B setNeutralText(final int nameId) {
        this.neutralText = ResourceUtils.getString(nameId);
        return (B) this;
    }

    public B setNeutralText(final String name) {
        this.neutralText = name;
        return (B) this;
    }

    public B setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
        return (B) this;
    }

    public B setImageDrawable(final int iconId) {
        // The drawable is resolved immediately, so ActivityHelper must already hold a context when
        // this is called.
        this.imageDrawable = AppCompatResources.getDrawable(ActivityHelper.getInstance().getContext(), iconId);
        return (B) this;
    }

}
