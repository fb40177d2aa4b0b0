/*
 * Dialog fragment that renders a MessageBuilder's settings into a custom layout. It reports button
 * presses, the back key and pauses to an ActionListener, passing the builder's action and tag.
 * build stores the builder in a new dialog. onCreateDialog calls setupViews, which inflates and
 * fills the views once, then wraps them in an AlertDialog. Any click fires the matching listener
 * callback and then cancels the dialog. onPause dismisses the dialog and reports onDismiss. Two
 * factories build the update and rating prompts with fixed texts, images and actions.
 */
package com.fenlavo.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.fenlavo.util.Logger;
import com.fenlavo.view.R;
import com.fenlavo.view.utils.ViewUtils;

@SuppressWarnings("unchecked")
public class MessageDialog extends BaseDialog<MessageDialog> implements View.OnClickListener {

    /**
     * Update prompt with positive and negative buttons. Listeners can tell it apart by its
     * UPDATE_ACTION action.
     */
    public static MessageDialog createUpdateDialog(final String message) {
        return new MessageBuilder()
                .setTitle(R.string.dialog_title)
                .setMessage(message)
                .setPositiveText(R.string.update)
                .setNegativeText(R.string.later)
                .setAction("UPDATE_ACTION")
                .setImageDrawable(R.drawable.rocket_)
                .build();
    }

    /**
     * The only preset with neutral text, so this is the only one that shows all three buttons.
     */
    public static MessageDialog createRatingDialog() {
        return new MessageBuilder()
                .setTitle(R.string.dialog_title)
                .setMessage(R.string.rating_description)
                .setPositiveText(R.string.rate)
                .setNegativeText(R.string.no)
                .setNeutralText(R.string.later)
                .setAction("RATING_ACTION")
                .setImageDrawable(R.drawable.rate_)
                .build();
    }

    protected TextView titleView;
    protected TextView descriptionView;
    protected ImageView imageView;
    protected AppCompatButton okButton;
    protected AppCompatButton cancelButton;
    protected AppCompatButton neutralButton;

    private ActionListener listener;
    /**
     * A default builder, so a dialog made with the constructor still has settings. build replaces
     * it.
     */
    private MessageBuilder builder = new MessageBuilder();

    public MessageDialog configure(BuilderCallback callback) {
        // Changes only take effect before setupViews has run, since the views are filled from the
        // builder just once.
        if (builder != null && callback != null) {
            callback.configure(builder);
        }
        return this;
    }

    public MessageDialog setListener(final ActionListener listener) {
        this.listener = listener;
        return this;
    }

    public final MessageDialog setOkVisible(final boolean visible) {
        // The button fields are set by setupViews, so these setters only work after the views have
        // been inflated.
        okButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public final MessageDialog setCancelVisible(final boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public final MessageDialog setNeutralVisible(final boolean visible) {
        neutralButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    protected String getAction() {
        // Example: an action of null or "" yields NONE_ACTION. A missing builder gives the same
        // result.
        return builder != null && !TextUtils.isEmpty(builder.action) ? builder.action : "NONE_ACTION";
    }

    protected MessageDialog setupViews() {
        // Runs once. A second call, for example when this same dialog object is shown again, keeps
        // the existing views. Without an attached activity nothing is inflated and contentView
        // stays null.
        if (contentView == null && getActivity() != null) {
            contentView = getActivity().getLayoutInflater().inflate(R.layout.sdk_fragment_message_dialog, null);
            titleView = contentView.findViewById(R.id.message_dialog_title);
            descriptionView = contentView.findViewById(R.id.message_dialog_description);
            imageView = contentView.findViewById(R.id.message_imageview);
            okButton = contentView.findViewById(R.id.message_dialog_ok_button);
            cancelButton = contentView.findViewById(R.id.message_dialog_cancel_button);
            neutralButton = contentView.findViewById(R.id.message_dialog_neutral_button);

            // Zero means no color was set, so the layout's own color stays.
            if (builder.titleColor != 0) {
                titleView.setTextColor(builder.titleColor);
            }
            if (builder.descriptionColor != 0) {
                descriptionView.setTextColor(builder.descriptionColor);
            }
            if (builder.buttonColor != 0) {
                okButton.setTextColor(builder.buttonColor);
                cancelButton.setTextColor(builder.buttonColor);
                neutralButton.setTextColor(builder.buttonColor);
                // Each button gets its own ripple drawable, because one Drawable instance cannot
                // serve as the background of several views.
                final Drawable okDrawable = ViewUtils.getRippleDrawable(builder.buttonColor, false);
                final Drawable cancelDrawable = ViewUtils.getRippleDrawable(builder.buttonColor, false);
                final Drawable neutralDrawable = ViewUtils.getRippleDrawable(builder.buttonColor, false);
                ViewUtils.setBackgroundCompat(okButton, okDrawable);
                ViewUtils.setBackgroundCompat(cancelButton, cancelDrawable);
                ViewUtils.setBackgroundCompat(neutralButton, neutralDrawable);
            }
            if (builder.backgroundRes != 0) {
                ViewUtils.tintBackground(contentView, builder.backgroundRes);
            }

            // Each text is set in its own try block. If one fails, only that view falls back to a
            // fixed label, and the rest are still filled. An empty text leaves the layout's label
            // in place.
            try {
                if (!TextUtils.isEmpty(builder.positiveText)) {
                    okButton.setText(builder.positiveText);
                }
            } catch (final Throwable t) {
                okButton.setText("OK");
            }
            try {
                if (!TextUtils.isEmpty(builder.negativeText)) {
                    cancelButton.setText(builder.negativeText);
                }
            } catch (final Throwable t) {
                cancelButton.setText("No");
            }
            try {
                if (!TextUtils.isEmpty(builder.neutralText)) {
                    neutralButton.setText(builder.neutralText);
                }
            } catch (final Throwable t) {
                neutralButton.setText("");
            }
            try {
                // An empty title hides the title view entirely.
                if (TextUtils.isEmpty(builder.title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setText(builder.title);
                }
            } catch (final Throwable t) {
                titleView.setVisibility(View.GONE);
            }
            try {
                // A drawable takes precedence over a URL. With neither, the image view keeps its
                // layout visibility. Glide loads a URL into the view asynchronously.
                if (builder.imageDrawable != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(builder.imageDrawable);
                } else if (!TextUtils.isEmpty(builder.imageUrl)) {
                    imageView.setVisibility(View.VISIBLE);
                    com.bumptech.glide.Glide.with(imageView.getContext())
                            .load(builder.imageUrl)
                            .into(imageView);
                }
            } catch (final Throwable t) {
                Logger.log(t);
            }
            try {
                if (TextUtils.isEmpty(builder.message)) {
                    descriptionView.setVisibility(View.GONE);
                } else {
                    descriptionView.setText(builder.message);
                }
            } catch (final Throwable t) {
                descriptionView.setVisibility(View.GONE);
            }
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            neutralButton.setOnClickListener(this);
            // A button shows only when its text is non-empty. Example: createUpdateDialog sets no
            // neutral text, so only OK and cancel are visible.
            setOkVisible(!TextUtils.isEmpty(builder.positiveText));
            setCancelVisible(!TextUtils.isEmpty(builder.negativeText));
            setNeutralVisible(!TextUtils.isEmpty(builder.neutralText));
        }
        return this;
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // The id of the clicked view selects which callback fires. The listener is optional.
        if (id == R.id.message_dialog_ok_button) {
            if (listener != null) {
                listener.onPositive(getAction(), builder.tag);
            }
        }
        if (id == R.id.message_dialog_cancel_button) {
            if (listener != null) {
                listener.onNegative(getAction(), builder.tag);
            }
        }
        if (id == R.id.message_dialog_neutral_button) {
            if (listener != null) {
                listener.onNeutral(getAction(), builder.tag);
            }
        }
        // Any click closes the dialog, whether or not a listener is set.
        cancelDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), builder.theme);
        setupViews();
        // A reused contentView may still be attached to the previous dialog's window. A view can
        // have only one parent, so it is detached first.
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialogBuilder.setView(contentView);
        dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is always consumed, so it never closes the dialog. The listener gets
                // onNegative only on key up, so one press is reported once.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (listener != null && event.getAction() == KeyEvent.ACTION_UP) {
                        listener.onNegative(getAction(), builder.tag);
                    }
                    return true;
                }
                return false;
            }
        });
        final Dialog alertDialog = dialogBuilder.create();
        alertDialog.onBackPressed();
        // Touches outside do not close it either. It closes through a button, cancelDialog or a
        // pause.
        alertDialog.setCanceledOnTouchOutside(false);
        final Window window = alertDialog.getWindow();
        if (window != null) {
            // A transparent window lets only the inflated layout's own background show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return alertDialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog never survives a pause. Listeners learn of this through onDismiss, with the
        // same action and tag.
        dismiss();
        if (listener != null) {
            listener.onDismiss(getAction(), builder.tag);
        }
    }

    public static final class MessageBuilder extends DialogBuilder<MessageBuilder> {

        /**
         * The builder itself becomes the dialog's settings. Later changes to it still reach a
         * dialog whose views are not yet set up.
         */
        public MessageDialog build() {
            final MessageDialog dialog = new MessageDialog();
            dialog.builder = this;
            return dialog;
        }

    }

    /**
     * Every callback receives the dialog's action, falling back to NONE_ACTION, and the builder's
     * tag, so one listener can serve several dialogs.
     */
    public interface ActionListener {
        void onPositive(String action, Object tag);
        void onNegative(String action, Object tag);
        void onNeutral(String action, Object tag);
        void onDismiss(String action, Object tag);
    }

    /**
     * Empty implementation for callers that must pass a listener but handle no callback.
     */
    public static class NoOpActionListener implements ActionListener {
        @Override
        public void onPositive(String action, Object tag) {
            // nothing to do
        }
        @Override
        public void onNegative(String action, Object tag) {
            // nothing to do
        }
        @Override
        public void onNeutral(String action, Object tag) {
            // nothing to do
        }
        @Override
        public void onDismiss(String action, Object tag) {
            // nothing to do
        }
    }

}
