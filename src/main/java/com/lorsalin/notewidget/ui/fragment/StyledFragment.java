/*
 * Base fragment that derives a palette from the shared Style in onCreate and applies it to every
 * dialog it creates. Each overridden dialog factory passes its result through a callback that sets
 * the highlight and element colors. Of the dialog button callbacks, only the positive button of a
 * dialog tagged PAYMENT_DIALOG acts: it opens InfoActivity with an autoPayment flag.
 */
package com.lorsalin.notewidget.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.activity.InfoActivity;
import com.fenlavo.view.dialog.BaseDialog;
import com.fenlavo.view.dialog.MessageDialog;
import com.fenlavo.view.fragment.ProgressDialogFragment;

public class StyledFragment extends ProgressDialogFragment implements MessageDialog.ActionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The color fields stay 0 until this runs, so dialogs built before onCreate get no
        // palette.
        style = Style.getInstance();
        color = style.getElementsColorOpaque();
        textColor = applyAlpha(style.getElementsColorInactive());
        highlightColor = style.getBackgroundColorOpaque();
        // dimColor is the opaque element color with ViewHelper.withAlpha applied at 40.
        dimColor = ViewHelper.withAlpha(color, 40);
    }

    @Override
    public void onDismiss(String dialogTag, Object dialogData) {

    }

    @Override
    public void onPositive(String dialogTag, Object dialogData) {
        // The tag comparison ignores case; a null tag would throw here.
        if (dialogTag.equalsIgnoreCase("PAYMENT_DIALOG")) {
            Intent intent = new Intent(getActivity(), InfoActivity.class);
            intent.putExtra("autoPayment", true);
            startActivity(intent);
        }
    }

    @Override
    public void onNegative(String dialogTag, Object dialogData) {

    }

    @Override
    public void onNeutral(String dialogTag, Object dialogData) {

    }

    protected MessageDialog.MessageBuilder createDialogBuilder() {
        return new MessageDialog.MessageBuilder().setColors(highlightColor, color);
    }

    @Override
    public MessageDialog createDialog(int messageColor, int dialogId) {
        return super.createDialog(messageColor, dialogId)
                .configure(createStyleConfig());
    }

    @Override
    public MessageDialog createConfirmDialog(String title, String message, String positiveButton) {
        return super.createConfirmDialog(title, message, positiveButton)
                .configure(createStyleConfig());
    }

    @Override
    public MessageDialog createMessageDialog(String title, String message) {
        return super.createMessageDialog(title, message)
                .configure(createStyleConfig());
    }

    @Override
    public MessageDialog createErrorDialog(Throwable throwable) {
        return super.createErrorDialog(throwable)
                .configure(createStyleConfig());
    }

    /**
     * The callback reads highlightColor and color when configure runs, not when the callback is
     * created.
     */
    protected BaseDialog.BuilderCallback createStyleConfig() {
        return new BaseDialog.BuilderCallback() {
            @Override
            public void configure(MessageDialog.MessageBuilder builder) {
                builder.setColors(highlightColor, color);
            }
        };
    }

    /**
     * Subclasses may override this; the base version passes 255 as the alpha, so inactive text is
     * drawn fully opaque.
     */
    protected int applyAlpha(int textColor) {
        return ViewHelper.withAlpha(textColor, 255);
    }

    protected int color;
    protected int textColor;
    protected int highlightColor;
    protected Style style;
    protected int dimColor;
}
