/*
 * Chat row for a comment with a user avatar. bindComment places the avatar and card on one side,
 * fills in the text, date and optional name and avatar, and colors the card per user. Its message
 * click handler toggles the comment's pending flag. That flag shows the delete and restore buttons
 * and, for sent items, switches between the item text and the full comment text.
 */
package com.lorsalin.notewidget.ui.views.gcm.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.jalnelin.chat.model.PushAction;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.ContactData;
import com.lorsalin.notewidget.model.db.Comment;
import com.lorsalin.notewidget.model.db.Contact;
import com.lorsalin.notewidget.tools.colors.ColorHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;

public class CommentChatCell extends BaseChatCell {

    @BindView(R.id.comment_image)
    ImageView profileImageView;
    /**
     * Bound to the same comment_layout view that the base class holds as messageLayout.
     */
    @BindView(R.id.comment_layout)
    ViewGroup rootLayout;

    public CommentChatCell(Context context) {
        super(context);
    }

    public CommentChatCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentChatCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommentChatCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chat_comment_cell;
    }

    @Override
    public int getAvatarSize() {
        // Read during the base constructor, so it uses only resources and no fields of this class.
        return (int) getResources().getDimension(R.dimen.chat_avatar_size);
    }

    @Override
    public void bindComment(final Comment comment, boolean left, boolean showAvatar) {
        // Cleared before the null check, so even a null comment leaves the image without a
        // background.
        ViewHelper.setBackgroundCompat(profileImageView, null);
        if (comment == null) return;
        final Contact contact = comment.getContact();
        final ContactData contactData = ContactData.forUserOrContact(comment.digitId, contact);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) profileImageView.getLayoutParams();
        RelativeLayout.LayoutParams cardViewLayoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        LinearLayout.LayoutParams userNameLayoutParams = (LinearLayout.LayoutParams) userName.getLayoutParams();

        if (left) {
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            cardViewLayoutParams.addRule(ALIGN_PARENT_RIGHT);
            userNameLayoutParams.gravity = Gravity.RIGHT;
            userName.setGravity(Gravity.RIGHT);
        } else {
            // Passing 0 removes the right-alignment rule, so a cell previously bound with left
            // true does not stay aligned right.
            layoutParams.addRule(ALIGN_PARENT_RIGHT, 0);
            cardViewLayoutParams.addRule(ALIGN_PARENT_RIGHT, 0);
            userNameLayoutParams.gravity = Gravity.LEFT;
            userName.setGravity(Gravity.LEFT);
        }

        message.setText(comment.text);
        date.setText(comment.getTimeText());


        // Deferred to the view's message queue. The card gets the 0.8 tint of the palette color
        // for contactData.userId, while the ripple uses the untinted color.
        post(new Runnable() {
            @Override
            public void run() {
                int color = ColorHelper.Palette.colorFor(contactData.userId);
                int bgColor = ViewHelper.tintColor(color, 0.8f);
                cardView.setCardBackgroundColor(bgColor);
                Drawable drawable = ViewHelper.createRippleBackground(color, false);
                ViewHelper.setBackgroundCompat(messageLayout, drawable);
            }
        });

        if (showAvatar) {
            // A null or empty label hides the name but still shows the avatar.
            int userNameVisibility = contactData.label == null || contactData.label.isEmpty() ? GONE : VISIBLE;
            userName.setVisibility(userNameVisibility);
            profileImageView.setVisibility(VISIBLE);
            userName.setText(contactData.label);
            ViewHelper.loadAvatarAsync(profileImageView, avatarSize, contactData.name, contactData.address, contactData.initial, contactData.userId);
        } else {
            userName.setVisibility(GONE);
            profileImageView.setVisibility(GONE);
        }
        updateButtonsVisibility(comment);

        // The handler mutates comment itself, so the expanded state travels with the Comment
        // object. Trace for SEND_ITEM: with pending false, a click shows comment.text on many
        // lines and sets pending true, which shows the buttons. The next click shows
        // expItem.itemText on one line and sets pending false. Other actions only toggle the
        // buttons.
        messageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (comment.getPushAction() == PushAction.SEND_ITEM) {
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
