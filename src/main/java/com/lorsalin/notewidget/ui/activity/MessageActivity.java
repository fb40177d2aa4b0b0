/*
 * Turns a push payload into a dialog and then closes. handleExtras parses the JSON in the "custom"
 * extra into a PushMessage and picks a dialog by its type. A null type gets a plain message
 * dialog, "delete_item" a delete confirmation, the two SKU types a payment dialog, and "message"
 * or "response" an OK dialog; any other type shows nothing. Both the positive and the negative
 * answer finish the activity. A positive answer on the delete dialog first removes the matching
 * trash item and asks MyProvider to update all lists.
 */
package com.lorsalin.notewidget.ui.activity;

import android.os.Bundle;

import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.network.PushMessage;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.fenlavo.view.dialog.BaseDialog;
import com.fenlavo.view.dialog.MessageDialog;

public class MessageActivity extends BaseActivity {

    /**
     * Kept after handleExtras because onPositive reads its uniqueId; it is null when fromJson
     * yields nothing.
     */
    private PushMessage message;

    @Override
    protected void handleExtras(Bundle bundle) {
        super.handleExtras(bundle);
        if (bundle != null) {
            message = PushMessage.fromJson(bundle.getString("custom"));

            // Without a parsed message no dialog is shown.
            if (message == null) return;

            if (message.type == null) {
                createMessageDialog(message.title, message.alert).show();
            } else {

                String type = message.type;
                switch (type) {
                    case "delete_item":
                        // The tag must match the one onPositive compares against, or a confirmed
                        // delete would only finish the activity.
                        showConfirmDialog(message.title, message.alert, "DELETE_ITEM_DIALOG")
                                .configure(new BaseDialog.BuilderCallback() {
                                    @Override
                                    public void configure(MessageDialog.MessageBuilder builder) {
                                        builder.setPositiveText(TextHelper.getString(R.string.delete));
                                        builder.setNegativeText(TextHelper.getString(R.string.no));
                                    }
                                })
                                .show();
                        break;
                    case "base_version":
                        // The payment dialog's neutral button is labelled with message.imageLink.
                        createPaymentDialog(message.title, message.alert, "base_version")
                                .configure(new BaseDialog.BuilderCallback() {
                                    @Override
                                    public void configure(MessageDialog.MessageBuilder builder) {
                                        builder.setNeutralText(message.imageLink);
                                    }
                                })
                                .show();
                        break;
                    case "donate_3":
                        createPaymentDialog(message.title, message.alert, "donate_3")
                                .configure(new BaseDialog.BuilderCallback() {
                                    @Override
                                    public void configure(MessageDialog.MessageBuilder builder) {
                                        builder.setNeutralText(message.imageLink);
                                    }
                                })
                                .show();
                        break;
                    // "message" and "response" are handled the same way.
                    case "message":
                        createOkDialog(message.title, message.alert, message.imageLink).show();
                        break;
                    case "response":
                        createOkDialog(message.title, message.alert, message.imageLink).show();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onPositive(String tag, Object object) {
        super.onPositive(tag, object);
        // The tag compare ignores case, and only the delete dialog acts here; any other positive
        // answer just finishes.
        if (tag.equalsIgnoreCase("DELETE_ITEM_DIALOG")) {
            Item item = NoteRepository.getInstance().getTrashItem(message.uniqueId);
            // If no trash item has that uniqueId, nothing is removed and no update is requested.
            if (item != null) {
                NoteRepository.getInstance().saveOrRemoveItem(item);
                MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
            }
        }
        finish();
    }

    @Override
    public void onNegative(String tag, Object object) {
        super.onNegative(tag, object);
        finish();
    }
}
