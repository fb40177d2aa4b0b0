/*
 * Chat row for an event such as a sent or deleted item. It shows an action icon in place of an
 * avatar, prefixes the action name with the user label, and strikes the message text according to
 * the attached item. Colors come from setColors, which this class extends to paint the card and
 * ripple.
 */
package com.lorsalin.notewidget.ui.views.gcm.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnelin.chat.model.PushAction;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.dto.ItemDto;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.ContactData;
import com.lorsalin.notewidget.model.db.Comment;
import com.lorsalin.notewidget.model.db.Contact;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;

public class EventChatCell extends BaseChatCell {

    @BindView(R.id.event_image)
    TextView profileImageView;
    @BindView(R.id.comment_layout)
    ViewGroup rootLayout;

    public EventChatCell(Context context) {
        super(context);
    }

    public EventChatCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventChatCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EventChatCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chat_event_cell;
    }

    @Override
    public int getAvatarSize() {
        return (int) getResources().getDimension(R.dimen.chat_avatar_middle_size);
    }

    @Override
    public BaseChatCell setColors(int textColor, int accentColor) {
        super.setColors(textColor, accentColor);
        // Uses the swapped values: with textColor WHITE and accent A, the card becomes WHITE and
        // the ripple is the 0.5 tint of A.
        cardView.setCardBackgroundColor(this.accentColor);
        Drawable drawable = ViewHelper.createRippleBackground(ViewHelper.tintColor(this.textColor, .5f), false);
        ViewHelper.setBackgroundCompat(messageLayout, drawable);
        return this;
    }

    @Override
    public void bindComment(final Comment comment, boolean left, boolean showAvatar) {
        if (comment == null) return;
        final Contact contact = comment.getContact();
        final ContactData contactData = ContactData.forUserOrContact(comment.digitId, contact);
        ItemDto item = comment.expItem;
        // Without an attached item, the strike call gets rating 0 and false.
        ViewHelper.setTextStrike(message,
                item != null ? item.rating : 0,
                item != null && item.mark == 1);
        message.setText(comment.text);
        date.setText(comment.getTimeText());

        // TextUtils.isEmpty treats null as empty, so a missing label hides the name line.
        userName.setVisibility(TextUtils.isEmpty(contactData.label) ? GONE : VISIBLE);
        final PushAction pushAction = comment.getPushAction();
        String text = contactData.label + ' ' + pushAction.actionName();
        userName.setText(text);
        // Uses textColor from the latest setColors call; before any call the field is 0.
        Font.getInstance().applyIcon(profileImageView, pushAction.actionIcon(), 25, textColor);
        // Called without a null check, so the event layout must contain the optionally bound
        // restore checkbox. Restore appears only for SEND_ITEM events.
        restoreCheckbox.setVisibility(pushAction == PushAction.SEND_ITEM ? VISIBLE : GONE);

        updateButtonsVisibility(comment);

        // Both SEND_ITEM and DELETE_ITEM toggle between the item text on one line and the full
        // comment text, with pushAction fixed at bind time. Every click flips comment.pending, and
        // the button row with it.
        messageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pushAction == PushAction.SEND_ITEM || pushAction == PushAction.DELETE_ITEM) {
                    if (comment.pending) {
                        message.setSingleLine(true);
                        if (comment.expItem != null) message.setText(comment.expItem.itemText);
                    } else {
                        message.setSingleLine(false);
                        message.setText(comment.text);
                    }
                }
                comment.pending = !comment.pending;
                updateButtonsVisibility(comment);
            }
        });
    }
}
