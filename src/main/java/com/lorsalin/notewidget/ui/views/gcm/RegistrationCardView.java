/*
 * Shows a chat account card. Before registration it offers mainly the register action. Once NUser
 * reports the user as registered, updateAccountState reveals logout, delete account, the extra
 * buttons, crop, the name field and alias confirmation, and relabels register as sync. This view
 * is the listener for its own buttons and checkboxes, and it forwards each action to a
 * RegistrationListener delegate, often after a premium or billing check or a confirmation dialog.
 * setColors should run before setUserInfo, updateAccountState and the dialogs, because they read
 * the stored textColor and backgroundColor. Spinning animators mark a pending register or
 * add-contact request until updateAccountState stops them.
 */
package com.lorsalin.notewidget.ui.views.gcm;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;

import java.util.regex.Matcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.ContactData;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.activity.BaseActivity;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;
import com.fenlavo.view.activity2.ActivityHelper;
import com.fenlavo.view.dialog.MessageDialog;

/**
 * The three listener interfaces let one instance handle every click and check change, dispatching
 * on the source view's id.
 */
public class RegistrationCardView extends CardView implements SquareButton.ClickListener, CircleCheckBox.OnCheckedChangeListener, NoteCheckBox.OnNoteCheckedChangeListener {

    @BindView(R.id.avatar_image)
    ImageView avatar;

    @BindView(R.id.crop_button)
    CircleCheckBox cropButton;

    @BindView(R.id.additional_buttons)
    LinearLayout additionalButtons;

    @BindView(R.id.register_checkbox)
    NoteCheckBox registerCheckbox;
    @BindView(R.id.logout_checkbox)
    NoteCheckBox logoutCheckbox;

    @BindView(R.id.delete_account_checkbox)
    NoteCheckBox deleteAccountCheckbox;

    @BindView(R.id.share_devices_checkbox)
    NoteCheckBox bindDevicesCheckbox;
    @BindView(R.id.allow_deletion_checkbox)
    NoteCheckBox allowDeletionCheckbox;
    @BindView(R.id.add_contact_button)
    SquareButton addContact;
    @BindView(R.id.confirm_alias_button)
    SquareButton confirmAlias;
    @BindView(R.id.phone_number)
    TextView phoneNumber;

    @BindView(R.id.user_name)
    AppCompatEditText userName;
    @BindView(R.id.add_contact_edittext)
    EditText addContactEditText;

    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.divider_2)
    View divider_2;
    @BindView(R.id.divider_3)
    View divider_3;
    @BindView(R.id.divider_4)
    View divider_4;

    /**
     * Created on the first register request and reused afterwards. It spins the register checkbox
     * until updateAccountState stops it.
     */
    private ObjectAnimator registerAnimator;
    /**
     * Created on the first valid phone submission and reused. Only the registered branch of
     * updateAccountState stops it.
     */
    private ObjectAnimator addContactAnimator;
    /**
     * May be null. Every handler checks it, except submitPhoneNumber, which requires it to be set.
     */
    private RegistrationListener delegate;

    protected int textColor;
    protected int backgroundColor;
    private int avatarSize;

    public RegistrationCardView(Context context) {
        super(context);
        initViews();
    }

    public RegistrationCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RegistrationCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this card as root attaches the layout to it. Binding then looks the ids
        // up in the returned view.
        View view = inflater.inflate(R.layout.register_card_view, this);
        ButterKnife.bind(this, view);
        avatarSize = (int) getResources().getDimension(R.dimen.user_avatar_size);
        // Converts 2dp of elevation and 4dp of corner radius to pixels with the current display
        // metrics.
        int elevation = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, getResources().getDisplayMetrics());
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        // Elevation from Lollipop on. The 4dp radius and compat padding apply on all versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(elevation);
        }
        setRadius(radius);
        setUseCompatPadding(true);
        // Tapping the avatar and ending a crop-button change both lead to onAvatarClicked.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onAvatarClicked();
                }
            }
        });
        cropButton.setOnCheckedChangeListener(this);
        addContact.setOnClickListener(this);
        confirmAlias.setOnClickListener(this);
        registerCheckbox.setNoteCheckBoxListener(this);
        logoutCheckbox.setNoteCheckBoxListener(this);
        deleteAccountCheckbox.setNoteCheckBoxListener(this);
        bindDevicesCheckbox.setNoteCheckBoxListener(this);
        allowDeletionCheckbox.setNoteCheckBoxListener(this);

        cropButton.setShadowEnabled(false);

        registerCheckbox.getCircleCheckBox().setShadowEnabled(false);
        logoutCheckbox.getCircleCheckBox().setShadowEnabled(false);
        deleteAccountCheckbox.getCircleCheckBox().setShadowEnabled(false);
        bindDevicesCheckbox.getCircleCheckBox().setShadowEnabled(false);
        allowDeletionCheckbox.getCircleCheckBox().setShadowEnabled(false);

        registerCheckbox.ellipsizeTitle();

        registerCheckbox.setSuppressUpdates(true);
        logoutCheckbox.setSuppressUpdates(true);
        deleteAccountCheckbox.setSuppressUpdates(true);
    }

    /**
     * Stores the colors that the later labels, state updates and dialogs read, then styles every
     * child view. It returns this so calls can be chained.
     */
    public RegistrationCardView setColors(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        setCardBackgroundColor(backgroundColor);
        phoneNumber.setTextColor(this.textColor);
        phoneNumber.setTextSize(15f);

        divider.setBackgroundColor(Style.getInstance().getElementsColorInactive());
        divider_2.setBackgroundColor(Style.getInstance().getElementsColorInactive());
        divider_3.setBackgroundColor(Style.getInstance().getElementsColorInactive());
        divider_4.setBackgroundColor(Style.getInstance().getElementsColorInactive());

        cropButton.setSuppressUpdates(true);
        cropButton.setTextWithColors(Font.getInstance().iconCrop, Font.getInstance().iconCrop, 18f, 0, this.textColor, this.backgroundColor);

        // These labels show the unregistered state at size 18. updateAccountState later relabels
        // register at size 20, as either register or sync.
        registerCheckbox.setStyledTitle(Font.getInstance().iconRegister, Font.getInstance().iconRegister, 18f, 0, this.textColor, this.backgroundColor, TextHelper.getString(R.string.register));
        logoutCheckbox.setStyledTitle(Font.getInstance().iconLogout, Font.getInstance().iconLogout, 18f, 0, this.textColor, this.backgroundColor, TextHelper.getString(R.string.logout));
        deleteAccountCheckbox.setSizedLabels(Font.getInstance().iconDelete, Font.getInstance().iconDelete,
                TextHelper.getString(R.string.delete_chat_account_title),
                TextHelper.getString(R.string.delete_chat_account_details),
                18f);

        // The allow-deletion toggle shows iconCheck when checked and iconLogout when unchecked.
        allowDeletionCheckbox.setSizedLabels(Font.getInstance().iconCheck, Font.getInstance().iconLogout,
                TextHelper.getString(R.string.allow_deletion),
                TextHelper.getString(R.string.allow_deletion_details),
                18f);
        confirmAlias.setTopTextStyled(Font.getInstance().getTypeface(), Font.getInstance().iconCheck, 25f, textColor);
        // Labelled here too, since updateAccountState labels them only once registered.
        addContact.setTwoLinesStyled(Font.getInstance().getTypeface(), Font.getInstance().iconAdd, TextHelper.getString(R.string.add_contact), 25f, textColor);
        bindDevicesCheckbox.setSizedLabels(Font.getInstance().iconConnect, Font.getInstance().iconDisconnect,
                TextHelper.getString(R.string.connect_me), TextHelper.getString(R.string.connect_me_details), 18f);

        // The add-contact field uses phone input, which matches the Patterns.PHONE check in
        // submitPhoneNumber.
        ViewHelper.setupEditText(addContactEditText, null,
                TextHelper.getString(R.string.phone_text_hint),
                textColor, Style.getInstance().getElementsColorInactive(),
                InputType.TYPE_CLASS_PHONE);
        return this;
    }

    /**
     * Clears any pending contact text and fills the name field. It then reloads the avatar and
     * reapplies the registered or unregistered layout.
     */
    public RegistrationCardView setUserInfo(String name, String phoneNumber) {
        addContactEditText.setText(null);
        ViewHelper.setupEditText(userName, name,
                TextHelper.getString(R.string.user_name_hint),
                textColor, Style.getInstance().getElementsColorInactive(),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        this.phoneNumber.setText(phoneNumber);
        refreshAvatar();
        updateAccountState();
        return this;
    }

    /**
     * Both branches stop registerAnimator and restore the shadow offset (0, 0.3) that a register
     * request dropped to 0 while spinning, so the button no longer looks pending.
     */
    public final void updateAccountState() {
        if (NUser.getInstance().isRegistered()) {
            logoutCheckbox.setVisibility(VISIBLE);
            deleteAccountCheckbox.setVisibility(VISIBLE);
            additionalButtons.setVisibility(VISIBLE);
            cropButton.setVisibility(VISIBLE);
            userName.setVisibility(VISIBLE);
            confirmAlias.setVisibility(VISIBLE);
            addContact.setEnabled(true);
            addContact.setTwoLinesStyled(Font.getInstance().getTypeface(), Font.getInstance().iconAdd, TextHelper.getString(R.string.add_contact), 25f, textColor);
            registerCheckbox.setStyledTitle(Font.getInstance().iconSync, Font.getInstance().iconSync, 20f, 0, textColor, backgroundColor, TextHelper.getString(R.string.sync));
            // The device list is appended to the details on a new line. Trimming removes the
            // dangling newline when the models text is empty, so "details\n" becomes "details".
            String deviceDetails = TextHelper.getString(R.string.connect_me_details) + "\n" + NUser.getInstance().getDevices().getModelsText();
            deviceDetails = deviceDetails.trim();
            bindDevicesCheckbox.setSizedLabels(Font.getInstance().iconConnect, Font.getInstance().iconDisconnect, TextHelper.getString(R.string.connect_me), deviceDetails, 18f);
            // Re-enabling and relabelling addContact above, together with stopping this spin, ends
            // the pending state that submitPhoneNumber started.
            if (addContactAnimator != null) {
                addContactAnimator.cancel();
                addContactAnimator.end();
            }
            if (registerAnimator != null) {
                registerAnimator.cancel();
                registerAnimator.end();
                registerCheckbox.getCircleCheckBox().setShadowOffset(0, 0.3f);
                registerCheckbox.getCircleCheckBox().invalidate();
            }
        } else {
            logoutCheckbox.setVisibility(GONE);
            deleteAccountCheckbox.setVisibility(GONE);
            additionalButtons.setVisibility(GONE);
            cropButton.setVisibility(GONE);
            userName.setVisibility(GONE);
            confirmAlias.setVisibility(GONE);
            registerCheckbox.setStyledTitle(Font.getInstance().iconRegister, Font.getInstance().iconRegister, 20f, 0, textColor, backgroundColor, TextHelper.getString(R.string.register));
            if (registerAnimator != null) {
                registerAnimator.cancel();
                registerAnimator.end();
                registerCheckbox.getCircleCheckBox().setShadowOffset(0, 0.3f);
                registerCheckbox.getCircleCheckBox().invalidate();
            }
        }
    }

    /**
     * A null note leaves both toggles unchanged. The share toggle is on when the note has this
     * device's digit id checked.
     */
    public final void bindNote(Note note) {
        if (note != null) {
            boolean visible = note.isDigitChecked(NUser.getInstance().getDeviceDigitId());
            bindDevicesCheckbox.setCheckedAndColored(visible);
            boolean allowDeletion = note.isAllowDeleteItemsGCM();
            allowDeletionCheckbox.setCheckedAndColored(allowDeletion);
        }
    }

    @Override
    public void onCheckedChangeStart(CircleCheckBox checkBox, boolean isChecked) {
    }

    @Override
    public void onCheckedChangeEnd(CircleCheckBox checkBox, boolean isChecked) {
        // Only the crop button is handled, and it acts on the end of its change whatever the new
        // state is.
        switch (checkBox.getId()) {
            case R.id.crop_button:
                if (delegate != null) {
                    delegate.onAvatarClicked();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(NoteCheckBox noteCheckBox, boolean isChecked) {
        // Without a delegate, nothing happens, and that includes the premium dialog.
        if (delegate != null) {
            switch (noteCheckBox.getId()) {
                case R.id.register_checkbox:
                    // For a non-premium user, the payment dialog appears only if the current
                    // activity is available and is a BaseActivity. Otherwise the tap does nothing.
                    if (!Payment.getInstance().isPremium()) {
                        Activity activity = ActivityHelper.getInstance().getCurrentActivity();
                        if (ActivityHelper.isAvailable(activity) && activity instanceof BaseActivity) {
                            final BaseActivity activityImpl = (BaseActivity) activity;
                            activityImpl.createPaymentDialog(TextHelper.getString(R.string.activation_str),
                                    TextHelper.getString(R.string.buy_premium_version), "donate_3").showCurrent();
                        }
                    } else {
                        String name = userName.getEditableText().toString();
                        // If billing is unavailable, nothing happens. Otherwise the name is sent
                        // with an empty phone, and the button switches to a spinning sync icon
                        // with no shadow offset until updateAccountState runs.
                        if (AppServices.getInstance().billing.isAvailable(true)) {
                            delegate.onRegisterRequested(name, "");
                            registerCheckbox.setStyledTitle(Font.getInstance().iconSync, Font.getInstance().iconSync,
                                    20f, 0, textColor, backgroundColor, TextHelper.getString(R.string.sync));
                            registerCheckbox.getCircleCheckBox().setShadowOffset(0, 0);
                            if (registerAnimator == null) {
                                registerAnimator = AnimationHelper.spin(registerCheckbox.getCircleCheckBox(), false);
                            }
                            registerAnimator.start();
                        }
                    }
                    break;
                case R.id.logout_checkbox:
                    confirmLogout();
                    break;
                case R.id.delete_account_checkbox:
                    confirmDeleteAccount();
                    break;
                case R.id.share_devices_checkbox:
                    // If billing is unavailable, the toggle is forced off and the delegate is not
                    // told.
                    if (AppServices.getInstance().billing.isAvailable(true)) {
                        delegate.onShareDevicesChanged(isChecked);
                    } else {
                        bindDevicesCheckbox.setCheckedAndColored(false);
                    }
                    break;
                case R.id.allow_deletion_checkbox:
                    // Unlike sharing, this change reaches the delegate without a billing check.
                    delegate.onAllowDeletionChanged(isChecked);
                    break;
            }
        }
    }

    /**
     * Builds contact data from the current user and loads its avatar asynchronously. It returns
     * this so calls can be chained.
     */
    public RegistrationCardView refreshAvatar() {
        final ContactData data = ContactData.fromUser(NUser.getInstance());
        ViewHelper.loadAvatarAsync(avatar, avatarSize, data.address, data.name, data.initial, data.userId);
        return this;
    }

    /**
     * The keyboard is hidden first. Empty input, or input that Patterns.PHONE rejects such as
     * "abc", only plays the rotation animation on the field. A match is sent to the delegate, and
     * the button becomes a disabled, spinning sync icon until updateAccountState re-enables it.
     */
    public void submitPhoneNumber() {
        ViewHelper.hideKeyboard(addContactEditText);
        String contact = addContactEditText.getText().toString();

        if (!contact.isEmpty()) {
            Matcher phoneMatcher = Patterns.PHONE.matcher(contact);
            if (phoneMatcher.matches()) {
                delegate.onPhoneSubmitted(contact);
                addContact.setTopTextStyled(Font.getInstance().getTypeface(), Font.getInstance().iconSync, 25f, textColor);
                if (addContactAnimator == null) {
                    addContactAnimator = AnimationHelper.spin(addContact, false);
                }
                addContactAnimator.start();
                addContact.setEnabled(false);
            } else {
                AnimationHelper.animateRotationToZero(addContactEditText);
            }
        } else {
            AnimationHelper.animateRotationToZero(addContactEditText);
        }
    }

    /**
     * Logout reaches the delegate only when the dialog's positive button is pressed. The action
     * tag identifies this dialog.
     */
    protected void confirmLogout() {
        new MessageDialog.MessageBuilder()
                .setTitle(TextHelper.getString(R.string.logout))
                .setMessage(TextHelper.getString(R.string.logout_question))
                .setPositiveText(R.string.ok)
                .setNegativeText(R.string.cancel)
                .setColors(backgroundColor, textColor).setAction("CHAT_LOGOUT_DIALOG").build()
                .setListener(new MessageDialog.NoOpActionListener() {
                    @Override
                    public void onPositive(String action, Object currentObjectId) {
                        if (delegate != null) {
                            delegate.onLogout();
                        }
                    }
                }).showCurrent();
    }

    /**
     * The delegate is told only when the positive button is pressed. This dialog has no action
     * tag.
     */
    protected void confirmDeleteAccount() {
        new MessageDialog.MessageBuilder()
                .setTitle(TextHelper.getString(R.string.delete_chat_account_title))
                .setMessage(TextHelper.getString(R.string.logout_question))
                .setPositiveText(R.string.ok)
                .setNegativeText(R.string.cancel)
                .setColors(backgroundColor, textColor).build()
                .setListener(new MessageDialog.NoOpActionListener() {
                    @Override
                    public void onPositive(String action, Object currentObjectId) {
                        if (delegate != null) {
                            delegate.onDeleteAccountConfirmed();
                        }
                    }
                }).showCurrent();
    }

    public ImageView getImage() {
        return avatar;
    }

    /**
     * Neither button does anything unless billing is available and a delegate is set.
     */
    @Override
    public void onClick(View v) {
        if (AppServices.getInstance().billing.isAvailable(true) && delegate != null) {
            switch (v.getId()) {
                case R.id.add_contact_button:
                    submitPhoneNumber();
                    break;
                case R.id.confirm_alias_button:
                    String name = userName.getEditableText().toString();
                    // Trimming makes a name of spaces only count as empty, so it plays the
                    // rotation animation instead of being confirmed. The keyboard is hidden in
                    // both cases.
                    name = name.trim();
                    if (name.isEmpty() && name.length() < 1) {
                        AnimationHelper.animateRotationToZero(userName);
                    } else {
                        delegate.onAliasConfirmed(name);
                    }
                    ViewHelper.hideKeyboard(userName);
                    break;
            }
        }
    }

    public void setDelegate(RegistrationListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Receives the card's actions. This view always passes an empty phone to onRegisterRequested,
     * and phone numbers arrive separately through onPhoneSubmitted.
     */
    public interface RegistrationListener {
        void onRegisterRequested(String name, String phone);

        void onAvatarClicked();

        void onDeleteAccountConfirmed();

        void onLogout();

        void onAliasConfirmed(String newAlias);

        void onPhoneSubmitted(String phone);

        void onShareDevicesChanged(boolean shareToDevices);

        void onAllowDeletionChanged(boolean allowDeletion);
    }

}
