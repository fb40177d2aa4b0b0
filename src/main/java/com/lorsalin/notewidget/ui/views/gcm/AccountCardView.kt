/*
 * Builds an account settings card that inflates its own layout in init, binds its child views with
 * ButterKnife and registers itself as click and check-change listener for them. refreshAccount
 * reads the current Account from AccountSession and switches the card between a logged-in layout
 * (avatar, alias editor, device tags, sync date, logout) and a logged-out layout (sign-up image,
 * register button). bindNote fills the note toggles and contacts text for one Note. User actions
 * enter through onClick and onCheckChanged and are forwarded to the optional AccountCallback;
 * progress animations started there are kept in aliasAnimator and primaryAnimator, and the next
 * refreshAccount stops them and re-enables the controls.
 */
package com.lorsalin.notewidget.ui.views.gcm

import session.AccountSession
import build.BuildInfo
import fonts.FontProvider
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.flexbox.FlexboxLayout
import com.lorsalin.notewidget.R
import com.lorsalin.notewidget.model.data.Account
import com.lorsalin.notewidget.model.db.Note
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox
import com.fenlavo.common.view.widget.FontIconView
import com.fenlavo.view.widget.shaper.CheckedButton
import graphics.DrawableUtils
import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import lifecycle.ActivityProvider
import helpers.CollectionHelper
import callbacks.BaseCallback
import tags.AccountTag
import resource.AppResources
import core.AppComponent
import core.ViewAnimator
import billing.PayWallVariant
import di.ModuleHolder
import listeners.AddContactEditorActionListener
import listeners.ContactRef
import listeners.TagClickListener
import listeners.TagMapper
import listeners.UserNameEditorActionListener
import utils.ViewUtils
import activities.NoteActivity
import java.text.DateFormat
import java.util.Locale

/**
 * Serves as both listener types for its own children, so both handlers tell the sources apart by
 * the child's view id.
 */
class AccountCardView(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs), NoteCheckBox.OnCheckChangeListener, View.OnClickListener {
    //
    // VIEWS
    //
    @BindView(R.id.account_flexbox_layout)
    lateinit var flexboxLayout: FlexboxLayout

    /**
     * Clicks here and on cropButton both end in onAvatarClicked; hidden while logged out.
     */
    @BindView(R.id.avatar_image)
    lateinit var avatarView: ImageView

    /**
     * Shows the account alias; both the confirm button and the keyboard action on this field lead
     * to the text being sent as the new user name.
     */
    @BindView(R.id.user_name)
    lateinit var userNameEditText: EditText

    @BindView(R.id.crop_button)
    lateinit var cropButton: CheckedButton

    /**
     * Font-icon button whose glyph switches between the check icon and the progress icon; it stays
     * disabled after a save until refreshAccount re-enables it.
     */
    @BindView(R.id.confirm_alias_button)
    lateinit var confirmAlias: FontIconView

    @BindView(R.id.phone_number)
    lateinit var phoneNumberView: TextView

    /**
     * Its description shows the last sync date when the account has one; it is disabled during a
     * sync until refreshAccount runs.
     */
    @BindView(R.id.manual_sync_checkbox)
    lateinit var manualSyncCheckbox: NoteCheckBox

    /**
     * Checked when the bound note is shared for the account's device time; a change attempted
     * while offline is reverted to unchecked.
     */
    @BindView(R.id.share_devices_checkbox)
    lateinit var bindDevicesCheckbox: NoteCheckBox

    @BindView(R.id.allow_deletion_checkbox)
    lateinit var allowDeletionCheckbox: NoteCheckBox

    /**
     * A single control labelled logout or register depending on login state, and onCheckChanged
     * picks its action from that same state.
     */
    @BindView(R.id.log_in_out_checkbox)
    lateinit var logInOutCheckbox: NoteCheckBox

    @BindView(R.id.copy_info_checkbox)
    lateinit var copyInfoCheckbox: NoteCheckBox

    @BindView(R.id.delete_account_checkbox)
    lateinit var deleteAccountCheckbox: NoteCheckBox

    /**
     * Registered as both click and check-change listener, but only onClick handles its id and
     * submits the contact.
     */
    @BindView(R.id.add_contact_button)
    lateinit var addContact: NoteCheckBox

    /**
     * Cleared on every refreshAccount; submitContact checks its text against Patterns.PHONE.
     */
    @BindView(R.id.add_contact_edittext)
    lateinit var addContactEditText: EditText

    @BindView(R.id.contacts_description_textview)
    lateinit var contactsDescription: TextView

    /**
     * Visible only while logged out.
     */
    @BindView(R.id.sign_up_logo)
    lateinit var signUpImageView: ImageView

    @BindView(R.id.account_manage_title)
    lateinit var accountManageTitle: TextView

    @BindView(R.id.account_manage_card_view)
    lateinit var accountManageCardView: CardView

    @BindView(R.id.note_manage_title)
    lateinit var noteManageTitle: TextView

    /**
     * Hidden while logged out, together with contactsManageCardView.
     */
    @BindView(R.id.note_manage_card_view)
    lateinit var notesManageCardView: CardView

    @BindView(R.id.contacts_manage_title)
    lateinit var contactsManageTitle: TextView

    @BindView(R.id.contacts_manage_card_view)
    lateinit var contactsManageCardView: CardView

    //
    // OBJECT FIELDS
    //
    @JvmField
    val resources: AppResources

    /**
     * Defaults to 0 and is only read here, as horizontal padding for device tags and for the login
     * icons.
     */
    var tagPaddingH = 0

    var tagPaddingV = 0

    /**
     * Used for the tag shape colour, the tag secondary text, the login icons and the contacts
     * description; defaults to 0.
     */
    var textColor = 0
    /**
     * Progress animation from the confirm-alias click; refreshAccount stops it.
     */
    var aliasAnimator: ObjectAnimator? = null
    /**
     * Shared by the manual sync and login progress animations, so starting one replaces the
     * reference to the other and only the later one is stopped by refreshAccount.
     */
    var primaryAnimator: ObjectAnimator? = null
    /**
     * While null, onClick and onCheckChanged ignore every event, a valid contact is dropped, and
     * saveUserName sends nothing.
     */
    var callback: AccountCallback? = null
    /**
     * Set in init from ModuleHolder.module; supplies icons, connectivity checks and the resources
     * used for labels.
     */
    val component: AppComponent

    /**
     * Empty or non-matching input shakes the field and sends nothing; only text that matches
     * Patterns.PHONE as a whole reaches onContactAdded. The keyboard is hidden in every case.
     */
    fun submitContact() {
        ViewUtils.hideKeyboard(addContactEditText)
        val contact = addContactEditText.text.toString()
        val length = contact.length

        if (length > 0) {
            if (Patterns.PHONE.matcher(contact).matches()) {
                callback?.onContactAdded(contact)
            } else {
                ViewAnimator.shakeView(addContactEditText)
            }
        } else {
            ViewAnimator.shakeView(addContactEditText)
        }
    }

    /**
     * Rebuilds the whole card from the session account each time; nothing in the card watches the
     * account itself, so it shows changes only when this method is called.
     */
    fun refreshAccount() {
        val account = account
        val userId = account.userId
        val aliasName = account.alias
        // A null phone number becomes an empty string, so the view shows nothing.
        val phoneNumber = account.phoneNumber ?: ""

        addContactEditText.setText(null)
        userNameEditText.setText(aliasName)
        phoneNumberView.text = phoneNumber

        // With an empty user id the row keeps whatever title and description it showed before.
        if (!TextUtils.isEmpty(userId)) {
            copyInfoCheckbox.setTitleAndDescription("User Id", account.userId)
        }

        val imagePath = account.imageUrl
        val aliasName2 = account.phoneNumber ?: ""
        val aliasName1 = account.alias
        var letter = ""

        // Fallback letter for the avatar: the first character of the alias, so alias "abc" gives
        // "a"; a null or empty alias uses the whole localized R.string.you text.
        if (aliasName1 != null && !aliasName1.isEmpty()) {
            letter = aliasName1.substring(0, 1)
        } else {
            val res = ModuleHolder.get(AppComponent::class.java).resourceHolder().res
            res.getString(R.string.you)
            letter = res.getString(R.string.you)
        }

        val mTime = account.deviceTime
        // Avatar size in pixels, truncated to an Int.
        val avatarSize = getResources().getDimension(R.dimen.user_avatar_size).toInt()
        ViewUtils.loadAvatar(avatarView, avatarSize, imagePath, aliasName2, letter, mTime)

        val strings = component.icons()

        val isConnected = account.isLoggedIn()

        if (isConnected) {

            deleteAccountCheckbox.setVisibility(View.VISIBLE)
            copyInfoCheckbox.setVisibility(View.VISIBLE)
            cropButton.setVisibility(View.VISIBLE)
            avatarView.setVisibility(View.VISIBLE)
            userNameEditText.setVisibility(View.VISIBLE)
            confirmAlias.setVisibility(View.VISIBLE)
            notesManageCardView.setVisibility(View.VISIBLE)
            contactsManageCardView.setVisibility(View.VISIBLE)
            val describe = resources.getString(R.string.connect_me_details)
            bindDevicesCheckbox.setTitleAndDescription(resources.getString(R.string.connect_me), describe)
            // Tags are removed and rebuilt on each refresh, so repeated calls don't duplicate
            // them.
            flexboxLayout.removeAllViews()
            // A logged-in account must have a device here; a null device throws.
            val thisDevice = account.device!!
            val devices = account.devices
            // Each item is compared with thisDevice through equals to find the current device.
            val devices1 = CollectionHelper.toList(TagMapper(), devices)

            for (devices2 in devices1) {
                val mine = devices2 == thisDevice
                val caption: String
                val layout: Int
                val index: Int

                // the current device goes first and gets no remove listener
                if (mine) {
                    // The current device's caption gets a fixed prefix string.
                    caption = "\uD83D\uDCF1" + devices2.name
                    layout = R.layout.view_tag
                    index = DEFAULT_INDEX
                } else {
                    caption = devices2.name
                    // Other devices go at the current end. For items [B, A(current), C]: B goes in
                    // at 0, A goes in at DEFAULT_INDEX 0 ahead of it, and C goes in at 2, giving
                    // A, B, C.
                    index = flexboxLayout.getChildCount()
                    layout = R.layout.view_tag_cross
                }

                // Inflated without a parent, so layout params come from addView; the layout root
                // must be a CheckedButton or the cast fails.
                val tagView = LayoutInflater.from(getContext()).inflate(layout, null).apply {
                    val checkedButton = this as CheckedButton
                    val color = textColor
                    val hPadding = tagPaddingH
                    val vPadding = tagPaddingV
                    val shape = checkedButton.shape
                    shape.paddingHorizontal = hPadding
                    shape.paddingVertical = vPadding
                    shape.setColor(color)
                    checkedButton.secondaryTextColor = textColor
                    checkedButton.setChecked(false)
                    checkedButton.textView.text = caption
                }

                flexboxLayout.addView(tagView, index)

                if (!mine) {
                    // Only other devices get a TagClickListener, which receives this card, the
                    // device item and its button.
                    tagView.setOnClickListener(TagClickListener(this, devices2, tagView as CheckedButton))
                }
            }

            val syncDate = account.syncDate
            // Short date and time in the default locale; a null syncDate gives null, and the
            // checkbox then shows just the title through setText.
            val syncDateStr = if (syncDate != null) DateFormat.getDateTimeInstance(
                DateFormat.SHORT,
                DateFormat.SHORT,
                Locale.getDefault()
            )
                    .format(
                        syncDate
                    ) else null

            if (TextUtils.isEmpty(syncDateStr)) {
                manualSyncCheckbox.setText(resources.getString(R.string.sync))
            } else {
                manualSyncCheckbox.setTitleAndDescription(resources.getString(R.string.sync), syncDateStr)
            }

            // Re-enables controls that the progress paths disabled and restores the check glyph on
            // confirmAlias, which the alias save replaced with the progress glyph.
            manualSyncCheckbox.setEnabled(true)
            val addButton = addContact.circleCheckBox
            addButton.setTextValues(strings.addIcon)
            addContact.setEnabled(true)
            val typeface = FontProvider.getTypeface()
            confirmAlias.setTypeface(typeface)
            confirmAlias.setText(strings.checkIcon)
            confirmAlias.setEnabled(true)
            signUpImageView.setVisibility(View.GONE)

            val checkedIcon = strings.accountIcon
            // The same icon serves both checked states, at size 18f.
            logInOutCheckbox.setIcons(
                    checkedIcon, checkedIcon, 18f, textColor, tagPaddingH, tagPaddingV, resources.getString(
                    R.string.logout))
            logInOutCheckbox.setGravity(Gravity.LEFT)
        } else {
            // Logged out: every control tied to an existing account is hidden and the sign-up
            // image is shown.
            deleteAccountCheckbox.setVisibility(View.GONE)
            copyInfoCheckbox.setVisibility(View.GONE)
            cropButton.setVisibility(View.GONE)
            avatarView.setVisibility(View.GONE)
            userNameEditText.setVisibility(View.GONE)
            confirmAlias.setVisibility(View.GONE)
            notesManageCardView.setVisibility(View.GONE)
            contactsManageCardView.setVisibility(View.GONE)

            var signUpDrawable = DrawableUtils.getDrawable(context, R.drawable.sign_up)

            signUpImageView.setVisibility(View.VISIBLE)
            signUpImageView.setImageDrawable(signUpDrawable)

            val imgSrc = strings.accountIcon
            logInOutCheckbox.setIcons(imgSrc, imgSrc, 18f, textColor, tagPaddingH, tagPaddingV, resources.getString(
                    R.string.register))
            logInOutCheckbox.setGravity(Gravity.CENTER)
        }

        // Re-enabled on both branches, undoing the disable from the login path.
        logInOutCheckbox.setEnabled(true)
        val animator = primaryAnimator

        // Stops a progress animation left over from a sync, login or alias action; the field keeps
        // its reference afterwards.
        if (animator != null) {
            animator.cancel()
            animator.end()
        }

        val animator2 = aliasAnimator

        if (animator2 != null) {
            animator2.cancel()
            animator2.end()
        }
    }

    /**
     * Fetched from AccountSession on every access, so each read may return a different object.
     */
    private val account: Account
        get() = AccountSession.getInstance().getAccount()

    /**
     * A null note leaves the previous state untouched. The description is the localized prefix
     * plus the note name in quotes, so prefix P and name Work give P: "Work".
     */
    fun bindNote(note: Note?) {
        if (note == null) {
            return
        }

        val mTime = account.deviceTime
        val allowShare = note.isSharedWith(mTime)
        bindDevicesCheckbox.setCheckedAndColored(allowShare)
        val allowDelete = note.allowDeletion
        allowDeletionCheckbox.setCheckedAndColored(allowDelete)
        val contacts = note.name
        val describe = resources.getString(R.string.details_contacts_str)
        val description = describe + ": \"" + contacts + "\""
        contactsDescription.setTextColor(textColor)
        contactsDescription.text = description
    }

    /**
     * Trims both ends using the same rule as Java's String.trim: every character at or below ' '
     * counts as blank. The result is sent even when it is empty.
     */
    fun saveUserName() {
        val editableUserName = userNameEditText.editableText.toString()
        var firstLetterIndex = 0
        var lastLetterIndex = editableUserName.length - 1
        var isSpaceChar: Boolean
        var foundLetter = false

        // trim characters up to ' ' from both ends
        while (firstLetterIndex <= lastLetterIndex) {
            val index = if (!foundLetter) firstLetterIndex else lastLetterIndex
            isSpaceChar = editableUserName[index] <= ' '// more than simple ' ' symbol
            if (!foundLetter) {
                if (!isSpaceChar) {
                    foundLetter = true
                } else {
                    firstLetterIndex++
                }
            } else {
                if (!isSpaceChar) {
                    break
                }
                lastLetterIndex--
            }
        }

        // For "  ab \n" the first index moves to 2 and the last drops from 5 to 3, giving "ab"; an
        // empty or all-blank text ends with first past last and gives "".
        val userName = editableUserName.subSequence(firstLetterIndex, lastLetterIndex + 1).toString()

        // Without a callback the name is dropped and the keyboard stays open.
        val callback = callback

        if (callback != null) {
            ViewUtils.hideKeyboard(userNameEditText)
            callback.onUserNameSaved(userName)
        }
    }

    /**
     * Offline, or with no callback, every click is ignored with no feedback, including
     * add-contact.
     */
    override fun onClick(v: View) {
        val isConnected = component.connectivity().isConnected(true)

        if (!isConnected || callback == null) {
            return
        }

        when (v.getId()) {
            R.id.avatar_image, R.id.crop_button -> {
                callback?.onAvatarClicked()
                return
            }

            // The save is not confirmed here: the button stays disabled with a moving progress
            // glyph until refreshAccount restores it.
            R.id.confirm_alias_button -> {
                saveUserName()
                confirmAlias.setEnabled(false)
                val fontCharacter = component.icons().progressIcon
                val typeface = FontProvider.getTypeface()
                confirmAlias.setTypeface(typeface)
                confirmAlias.setText(fontCharacter)
                val animator = ViewAnimator.animHorizontal(confirmAlias)
                animator.start()
                aliasAnimator = animator
            }

            R.id.add_contact_button -> submitContact()
        }
    }

    /**
     * Only the share-devices case and the final login step check connectivity; isChecked matters
     * only for the two note toggles.
     */
    override fun onCheckChanged(noteCheckBox: NoteCheckBox, isChecked: Boolean) {
        val callback = callback ?: return
        val viewId = noteCheckBox.id

        when (viewId) {
            // Disables the box and starts a progress animation on its glyph before asking for a
            // sync, whatever isChecked is.
            R.id.manual_sync_checkbox -> {
                manualSyncCheckbox.setEnabled(false)
                val animateView = manualSyncCheckbox.circleCheckBox
                animateView.setTextValues(component.icons().progressIcon)
                val syncAnimator = ViewAnimator.animHorizontal(animateView)
                syncAnimator.start()
                primaryAnimator = syncAnimator
                callback?.onManualSyncRequested()
            }

            R.id.share_devices_checkbox -> {
                if (component.connectivity().isConnected(true)) {
                    callback?.onShareDevicesChanged(isChecked)
                } else {
                    bindDevicesCheckbox.setCheckedAndColored(false)
                }
            }

            R.id.allow_deletion_checkbox -> {
                callback?.onAllowDeletionChanged(isChecked)
            }

            // Order of checks: logged in asks for logout; otherwise a build version below 16 shows
            // a sync message, then 3 or more strikes shows the limit dialog, then no PREMIUM
            // purchase shows the paywall, and only after all that a connected device asks for
            // login. Dialogs appear only when the current activity is active and a NoteActivity.
            R.id.log_in_out_checkbox -> {
                val account = account

                if (account.isLoggedIn()) {
                    callback?.onLogoutRequested()
                }
                else if (BuildInfo.current.version < 16) {
                    val expProgress = ActivityProvider.getInstance().getCurrentActivity()

                    if (ActivityProvider.isActive(expProgress) && expProgress is NoteActivity) {
                        val baseActivity = expProgress as NoteActivity
                        val errorTitle = resources.getString(R.string.sync_item)
                        val errorMessage = resources.getString(R.string.sync_check_message)
                        baseActivity.showMessage(errorTitle, errorMessage).show()
                    }
                }
                else if (account.strikes >= 3) {
                    val expProgress = ActivityProvider.getInstance().getCurrentActivity()
                    if (ActivityProvider.isActive(expProgress) && expProgress is NoteActivity) {
                        val baseActivity = expProgress as NoteActivity
                        baseActivity.showLimitDialog()
                    }
                } else {
                    val eventTag = ModuleHolder.module.subscriptions().isPurchased(PayWallVariant.PREMIUM)
                    if (!eventTag)  {
                        val expProgress = ActivityProvider.getInstance().getCurrentActivity()
                        if (ActivityProvider.isActive(expProgress) && expProgress is NoteActivity) {
                            val baseActivity = expProgress as NoteActivity
                            baseActivity.showPaywall(PayWallVariant.PREMIUM, false)
                        }
                    } else {
                        // When offline nothing happens at this point and no animation starts.
                        val canBeShown = component.connectivity().isConnected(true)

                        if (canBeShown) {
                            callback?.onLoginRequested()
                            logInOutCheckbox.setEnabled(false)
                            val animateView = logInOutCheckbox.circleCheckBox
                            animateView.setTextValues(component.icons().progressIcon)
                            val syncAnimator = ViewAnimator.animHorizontal(animateView)
                            syncAnimator.start()
                            primaryAnimator = syncAnimator
                        }
                    }

                }
            }

            // Refreshes the row with the current id, then copies "User Id: " plus the id to the
            // clipboard as plain text labelled "Copied Text".
            R.id.copy_info_checkbox -> {
                val userId = account.userId
                copyInfoCheckbox.setTitleAndDescription("User Id", userId)
                val copyText = "User Id: $userId"

                if (copyText.equals("", ignoreCase = true)) {
                    return
                }

                val cmb = ModuleHolder.module.application().getSystemService(
                        Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setPrimaryClip(ClipData.newPlainText("Copied Text", copyText))
            }

            R.id.delete_account_checkbox -> {
                callback?.onDeleteAccountRequested()
            }
        }
    }

    /**
     * Receives the user's requests from this card; progress shown for sync, login and alias saving
     * is cleared only by a later refreshAccount.
     */
    interface AccountCallback : BaseCallback {
        fun onAvatarClicked()
        fun onDeleteAccountRequested()
        fun onLoginRequested()
        fun onContactAdded(contact: String)
        fun onUserNameSaved(userName: String)
        fun onManualSyncRequested()
        fun onAllowDeletionChanged(checked: Boolean)
        fun onShareDevicesChanged(checked: Boolean)
        fun onTagRemoved(tag: AccountTag, contact: ContactRef)
    }

    companion object {
        /**
         * Insert position for the current device's tag, which keeps it at the front of the
         * flexbox.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Runs after the class's property initializers; the lateinit views fail until ButterKnife.bind
     * has run, so binding has to come before any listener setup. Labels use the app resource
     * holder, not the view's own getResources().
     */
    init {
        val appModule = ModuleHolder.module as AppComponent
        component = appModule
        resources = appModule.resourceHolder().res

        LayoutInflater.from(getContext()).inflate(R.layout.account_card_view, this, true).also {
            ButterKnife.bind(this, it)
        }

        setOrientation(LinearLayout.VERTICAL)
        avatarView.setOnClickListener(this)
        cropButton.setOnClickListener(this)
        addContact.setOnClickListener(this)
        confirmAlias.setOnClickListener(this)

        manualSyncCheckbox.setNoteCheckBoxListener(this)
        addContact.setNoteCheckBoxListener(this)
        logInOutCheckbox.setNoteCheckBoxListener(this)
        deleteAccountCheckbox.setNoteCheckBoxListener(this)
        bindDevicesCheckbox.setNoteCheckBoxListener(this)
        allowDeletionCheckbox.setNoteCheckBoxListener(this)
        copyInfoCheckbox.setNoteCheckBoxListener(this)

        // Turns off the shadows on the crop button and on each checkbox's circle.
        cropButton.setShadowEnabled(false)
        manualSyncCheckbox.circleCheckBox.setShadowEnabled(false)
        addContact.circleCheckBox.setShadowEnabled(false)
        logInOutCheckbox.circleCheckBox.setShadowEnabled(false)
        deleteAccountCheckbox.circleCheckBox.setShadowEnabled(false)
        bindDevicesCheckbox.circleCheckBox.setShadowEnabled(false)
        allowDeletionCheckbox.circleCheckBox.setShadowEnabled(false)
        copyInfoCheckbox.circleCheckBox.setShadowEnabled(false)

        // Only the action boxes get button mode; the two note toggles are left out.
        manualSyncCheckbox.setButtonMode(true)
        addContact.setButtonMode(true)
        logInOutCheckbox.setButtonMode(true)
        deleteAccountCheckbox.setButtonMode(true)
        copyInfoCheckbox.setButtonMode(true)

        accountManageTitle.setText(resources.getString(R.string.account_item))
        noteManageTitle.setText(resources.getString(R.string.listing_name))
        contactsManageTitle.setText(resources.getString(R.string.contacts_item))

        // Keyboard actions in the two text fields go to listeners that receive this card.
        addContactEditText.setOnEditorActionListener(AddContactEditorActionListener(this))
        userNameEditText.setOnEditorActionListener(UserNameEditorActionListener(this))
    }
}
