/*
 * Shows one chat contact as a row: it inflates contacts_cell into itself, binds its child views
 * with ButterKnife, and displays an avatar, a title, an enable toggle and a delete button. Both
 * checkbox listeners are attached only in setColors, so the row reports nothing to its
 * ActionListener until setColors has run. A listener set later through setOnActionListener is
 * still used, because the callbacks read the field when they fire.
 */
package com.lorsalin.notewidget.ui.views.gcm;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;

public class ContactCellView extends RelativeLayout {

    @BindView(R.id.root_cell)
    public CardView cardView;

    @BindView(R.id.contact_cell_main_layout)
    public LinearLayout mainLayout;

    @BindView(R.id.avatar_image)
    public ImageView avatar;

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.enable_chat_checkbox)
    public CircleCheckBox enableContactCheckbox;

    @BindView(R.id.delete_contact_button)
    CircleCheckBox deleteButton;
    /**
     * Pixel size from chat_avatar_size, passed to the asynchronous avatar loader.
     */
    private int avatarSize;
    private ActionListener actionListener;

    /**
     * Shared style whose gravity is applied to the title each time it is set.
     */
    protected Style style = Style.getInstance();
    protected int textColor;
    protected int backgroundColor;
    private AnimationHelper animations = new AnimationHelper();


    public ContactCellView(Context context) {
        super(context);
        init(context);
    }

    public ContactCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContactCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot set to true, the layout's views become children of this cell. Binding
        // must follow inflation, because it looks the ids up among those children.
        LayoutInflater.from(context).inflate(R.layout.contacts_cell, this, true);
        ButterKnife.bind(this);
        avatarSize = (int) getResources().getDimension(R.dimen.chat_avatar_size);

        enableContactCheckbox.setShadowEnabled(false);
        deleteButton.setShadowEnabled(false);
    }

    /**
     * Styles the card and installs both checkbox listeners. Calling it again replaces those
     * listeners. It returns this so calls can be chained.
     */
    public ContactCellView setColors(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        cardView.setCardBackgroundColor(this.backgroundColor);
        title.setTextColor(textColor);

        // The enable toggle shows iconCheck when checked and iconAdd when unchecked, at size 18.
        enableContactCheckbox.setTextWithColors(Font.getInstance().iconCheck,
                Font.getInstance().iconAdd,
                18f, 0, this.textColor, this.backgroundColor);

        deleteButton.setSuppressUpdates(true);
        // Delete shows the same red icon in both states, so its state change only acts as a tap
        // signal.
        deleteButton.setTextWithColors(Font.getInstance().iconDelete, Font.getInstance().iconDelete, 18f, 0, Color.RED, this.backgroundColor);
        deleteButton.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChangeStart(CircleCheckBox checkBox, boolean isChecked) {
            }

            @Override
            public void onCheckedChangeEnd(CircleCheckBox checkBox, boolean isChecked) {
                // Any state change of the delete button, on or off, is reported as a delete once
                // its change animation ends.
                if (actionListener != null) {
                    actionListener.onDelete();
                }
            }
        });

        enableContactCheckbox.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChangeStart(CircleCheckBox checkBox, boolean isChecked) {
            }

            @Override
            public void onCheckedChangeEnd(CircleCheckBox checkBox, boolean isChecked) {
                // Turning the toggle on is reverted when billing.isAvailable(true) is false, and
                // the listener is not told. Turning it off always passes through.
                if (isChecked && !AppServices.getInstance().billing.isAvailable(true)) {
                    checkBox.setChecked(!isChecked);
                } else {
                    if (actionListener != null) {
                        // Reports ENABLE together with the new state.
                        actionListener.onEnableChanged(ContactAction.ENABLE, isChecked);
                    }
                }
            }
        });
        return this;
    }

    public ContactCellView setTitle(SpannableStringBuilder titleString) {
        title.setText(titleString);
        title.setGravity(style.getGravity());
        return this;
    }

    public ContactCellView loadAvatar(String imageUrl, String name, String address, long userId) {
        ViewHelper.loadAvatarAsync(avatar, avatarSize, imageUrl, name, address, userId);
        return this;
    }

    public void setChecked(boolean isChecked) {
        enableContactCheckbox.setCheckedAndColored(isChecked);
    }

    public void setOnActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Receives the row's user actions. It may be null, and each call is guarded.
     */
    public interface ActionListener {
        void onDelete();

        void onEnableChanged(ContactAction action, boolean isChecked);
    }

    public enum ContactAction {
        ENABLE, DELETE
    }

}
