/*
 * Abstract base for one chat row. The constructor inflates the layout a subclass names, binds the
 * shared views and takes the avatar size from the subclass. setColors then paints the shared views
 * and wires the delete and restore buttons to the optional ChatCellCallback. A subclass's
 * bindComment fills the row from a Comment and installs the message click listener. The delete and
 * restore listeners end with a click on messageLayout, so they rely on that listener to toggle the
 * comment's pending flag and hide the button row.
 */
package com.lorsalin.notewidget.ui.views.gcm.chat;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.db.Comment;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

public abstract class BaseChatCell extends RelativeLayout {

    /**
     * Optional receiver of delete and restore events. It may stay null, and both listeners check
     * for that.
     */
    protected ChatCellCallback callback;

    @BindView(R.id.comment_cardview)
    CardView cardView;
    @BindView(R.id.comment_message)
    TextView message;
    @BindView(R.id.comment_date)
    TextView date;
    @BindView(R.id.comment_username)
    TextView userName;
    @BindView(R.id.header_textview)
    TextView headerTextview;
    @BindView(R.id.comment_layout)
    LinearLayout messageLayout;
    @BindView(R.id.comment_cell_buttons_layout)
    public RelativeLayout buttonsLayout;
    @BindView(R.id.delete_comment_button)
    public CircleCheckBox deleteButton;
    /**
     * May be null: it is bound optionally, so layouts without this id are allowed.
     */
    @BindView(R.id.restore_checkbox)
    public NoteCheckBox restoreCheckbox;

    protected int accentColor;
    protected int textColor;
    protected int dateColor;
    protected int avatarSize;

    public abstract int getLayoutResId();

    public abstract int getAvatarSize();

    public BaseChatCell(Context context) {
        super(context);
        initView(context);
    }

    public BaseChatCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseChatCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseChatCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void setCallback(ChatCellCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns this for chaining. Example: textColor WHITE with accent A stores textColor = A and
     * accentColor = WHITE, while any other textColor is kept as given. In both cases dateColor is
     * the 0.4 tint of the stored textColor.
     */
    public BaseChatCell setColors(int textColor, int accentColor) {
        Font fonts = Font.getInstance();
        if (textColor == Color.WHITE){
            this.textColor = accentColor;
            this.accentColor = textColor;
            this.dateColor = ViewHelper.tintColor(accentColor, 0.4f);
        } else {
            this.textColor = textColor;
            this.accentColor = accentColor;
            this.dateColor = ViewHelper.tintColor(textColor, 0.4f);
        }

        userName.setTextColor(this.textColor);
        message.setTextColor(this.textColor);
        date.setTextColor(this.dateColor);
        headerTextview.setTextColor(this.textColor);

        deleteButton.setSuppressUpdates(true);
        deleteButton.setTextWithColors(fonts.deleteIcon, fonts.deleteIcon, 18, 0, Color.RED, this.accentColor);

        // The restore listener is attached only when the inflated layout has that view.
        if (restoreCheckbox != null) {
            restoreCheckbox.setStyledTitle(fonts.restoreIcon, fonts.restoreIcon, 18, 0, this.textColor, this.accentColor, TextHelper.getString(R.string.restore_item));
            restoreCheckbox.setSuppressUpdates(true);
            restoreCheckbox.setNoteCheckBoxListener(new NoteCheckBox.OnNoteCheckedChangeListener() {
                @Override
                public void onCheckedChanged(NoteCheckBox checkBox, boolean isChecked) {
                    if (callback != null) callback.onRestore();
                    // Clicking the message layout runs the subclass click handler, which flips
                    // comment.pending and so hides the button row after the action.
                    messageLayout.performClick();
                }
            });
        }

        deleteButton.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChangeStart(CircleCheckBox checkBox, boolean isChecked) {}

            @Override
            public final void onCheckedChangeEnd(CircleCheckBox checkBox, boolean isChecked) {
                if (callback != null) callback.onDelete();
                messageLayout.performClick();
            }
        });

        return this;
    }

    /**
     * Runs from every constructor, before any subclass constructor body, so the getLayoutResId and
     * getAvatarSize overrides it calls must not depend on subclass fields. ButterKnife.bind picks
     * the binding class of the runtime type, so subclass bindings fill both their own fields and
     * these base fields.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        ButterKnife.bind(this);
        avatarSize = getAvatarSize();

        deleteButton.setShadowEnabled(false);
        if (restoreCheckbox != null) restoreCheckbox.setShadowEnabled(false);
    }

    /**
     * The buttons row is shown only while comment.pending is true, and the click handlers toggle
     * that flag.
     */
    protected void updateButtonsVisibility(Comment comment) {
        int visibility = comment.pending ? View.VISIBLE : View.GONE;
        buttonsLayout.setVisibility(visibility);
    }

    /**
     * Bind comment object to display it
     *
     * @param comment    - comment to display
     * @param showAvatar - whether the user name and avatar should be displayed
     */
    public abstract void bindComment(Comment comment, boolean left, boolean showAvatar);

    /**
     * When display is false, the text is left unchanged and only hidden.
     */
    public void setHeader(boolean display, String text) {
        if (display) {
            headerTextview.setVisibility(View.VISIBLE);
            headerTextview.setText(text);
        } else {
            headerTextview.setVisibility(View.GONE);
        }
    }
}
