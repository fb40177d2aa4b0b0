/*
 * Feeds a RecyclerView that shows one account card followed by one row per contact. The card is
 * view type 1 at position 0, and each contact row is view type 2 at its list index plus one.
 * Colors are read once from the injected settings when the adapter is built and applied as holders
 * are created, while binding fills in per-item data. Within this adapter only sortContacts sets
 * each contact's chatEnabled flag, which binding shows as the row's checked state, so it has to
 * run after note or contacts change and before the list is redrawn.
 */
package com.lorsalin.notewidget.ui.adapters.gcm

import session.AccountSession
import inflater.ViewInflater
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import buffer.ScratchBuffer
import butterknife.BindView
import com.lorsalin.notewidget.R
import com.lorsalin.notewidget.model.db.DBContact
import com.lorsalin.notewidget.model.db.Note
import com.lorsalin.notewidget.ui.fragment.gcm.ProfileFragment
import com.lorsalin.notewidget.ui.views.gcm.AccountCardView
import com.lorsalin.notewidget.ui.views.gcm.ContactCellView
import holders.BaseViewHolder
import fonts.FontProvider
import di.AppComponent
import modules.ModuleHolder
import utils.ViewUtils
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.regex.Pattern

/**
 * fragment receives the account card's callbacks, which are attached in onCreateViewHolder.
 */
class ProfileAdapter(val fragment: ProfileFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Decides which contacts are checked, and while it is null sortContacts does nothing.
     */
    var note: Note? = null
    /**
     * Backs rows 1 to size, and the adapter never calls any notify method itself, so callers that
     * replace, reorder or sort this list must notify it.
     */
    var contacts: MutableList<DBContact> = ArrayList()
    val scratch: ScratchBuffer = ScratchBuffer()

    val textColor: Int
    val backgroundColor: Int
    val accentColor: Int

    init {
        val component = ModuleHolder.get(AppComponent::class.java)
        val settings = component.settings()
        textColor = ViewUtils.applyAlpha(settings.textColor, 0xFF)
        backgroundColor = ViewUtils.applyAlpha(settings.backgroundColor, 0xFF)
        accentColor = settings.accentColor
    }


    /**
     * Collections.sort is stable, so sorting by name first and then moving chatEnabled contacts
     * ahead keeps each group in case-insensitive name order: Bob (off), ann (on), Cid (on) ends as
     * ann, Cid, Bob. With no note or an empty list it returns early and leaves both flags and
     * order untouched.
     */
    fun sortContacts() {
        if (note == null || contacts.isEmpty()) {
            return
        }
        for (contact in contacts) {
            contact.chatEnabled = note!!.containsContact(contact.getDigitId())
        }
        Collections.sort(contacts, NameComparator())
        Collections.sort(contacts, CheckedFirstComparator())
    }


    override fun getItemCount(): Int {
        // One extra item for the account card, so an empty contact list still shows one row.
        return contacts.size + 1
    }

    // Position 0 holds the account card, the rest are contacts
    override fun getItemViewType(position: Int): Int {
        // These two values must match the cases in onCreateViewHolder and onBindViewHolder.
        return if (position == 0) 1 else 2
    }

    override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
        // Every holder must extend BaseViewHolder, and the view type decides which holder cast
        // follows.
        val baseHolder = h as BaseViewHolder

        val type = baseHolder.itemViewType
        when (type) {
            1 -> {
                val holder = baseHolder as AccountViewHolder

                // Position 0 is rebound on every bind, so notifying that position pushes the
                // current note into the card again.
                holder.cellView.refresh()
                holder.cellView.setNote(note)
            }
            2 -> {
                val holder = baseHolder as ContactViewHolder
                // Contact rows are offset by one because of the card, so position 3 reads
                // contacts[2].
                val contact = contacts[position - 1] ?: return

                val fullName = contact.getSubtitle()
                val spannable = SpannableStringBuilder(fullName)
                // Shrinks everything after a line break
                try {
                    // Each match sets a span from that break to the end of the text, so
                    // "Ann\nWork" gets 0.7 size from index 3 on, covering "\nWork".
                    val regex = Pattern.compile("\n", Pattern.CASE_INSENSITIVE)
                    val matcher = regex.matcher(fullName)
                    while (matcher.find()) {
                        spannable.setSpan(
                            RelativeSizeSpan(0.7f),
                            matcher.start(),
                            fullName.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                    }
                } catch (e: Exception) {
                }

                holder.cellView.title.text = spannable
                // Gravity comes from the settings at bind time, not from the colors cached when
                // the adapter was built.
                holder.cellView.title.gravity =
                    holder.cellView.component.settings().textGravity

                AccountSession.getInstance().getImageUrl()

                val imageUrl = contact.getImageUrl()
                val phoneNumber = contact.getPhoneNumber()
                val letter = contact.getInitial()
                val userName = contact.getDisplayName()
                val userId = contact.getDigitId()
                ViewUtils.loadAvatar(
                    holder.cellView.avatar,
                    holder.cellView.letterView,
                    imageUrl,
                    phoneNumber,
                    letter,
                    userId
                )

                // Shows chatEnabled, which sortContacts sets from whether the note contains the
                // contact's digit id.
                holder.cellView.setChecked(contact.chatEnabled)
                // A new callback is attached on every bind, so a recycled holder acts on the
                // contact it now shows and carries the adapter position it was bound at.
                holder.cellView.setCallback(ContactCallback(holder, contact, contact, position))
            }
        }
    }

    /**
     * Compares display names ignoring case, and both arguments are cast to DBContact, so any other
     * element type throws ClassCastException.
     */
    class NameComparator : Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            val contact1 = o1 as DBContact
            val contact2 = o2 as DBContact
            return contact1.getDisplayName().compareTo(contact2.getDisplayName(), true)
        }
    }

    /**
     * Puts chatEnabled contacts before the others and treats every other pair as equal, so the
     * name order from the earlier sort survives only because the sort is stable.
     */
    class CheckedFirstComparator : Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            val contact1 = o1 as DBContact
            val contact2 = o2 as DBContact

            return when {
                contact1.chatEnabled && !contact2.chatEnabled -> -1
                !contact1.chatEnabled && contact2.chatEnabled -> 1
                else -> 0
            }
        }
    }

    /**
     * Type 1 builds and styles the account card once per holder, and type 2 builds a contact row
     * that gets only its colors here. Any other type falls through to the exception at the end.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val accentColor = accentColor
        val backgroundColor = backgroundColor
        val textColor = textColor

        when (type) {
            1 -> {
                val view = ViewInflater.inflate(parent, R.layout.view_holder_registration, parent, false)
                val holder = AccountViewHolder(view)
                val cellView = holder.cellView
                val component = cellView.component
                val strings = component.strings()

                cellView.textColor = textColor
                cellView.backgroundColor = backgroundColor
                cellView.accentColor = accentColor

                // The three section cards share the background color, and their titles share the
                // text color.
                cellView.getAccountManageCardView().setCardBackgroundColor(backgroundColor)
                cellView.getNotesManageCardView().setCardBackgroundColor(backgroundColor)
                cellView.getContactsManageCardView().setCardBackgroundColor(backgroundColor)

                cellView.getAccountManageTitle().setTextColor(textColor)
                cellView.getNoteManageTitle().setTextColor(textColor)
                cellView.getContactsManageTitle().setTextColor(textColor)

                cellView.getPhoneNumberView().setTextColor(cellView.textColor)
                cellView.getPhoneNumberView().setTextSize(18f)
                val ccp = cellView.getCropButton()
                val currentTypeface = FontProvider.typeface()
                ccp.textView.typeface = currentTypeface
                ccp.textView.text = strings.cropText
                ccp.textColor = textColor
                // The crop button uses the background color for both its normal and pressed states
                // and starts checked.
                ccp.style.normalColor = backgroundColor
                ccp.style.pressedColor = backgroundColor
                ccp.style.applyColor(backgroundColor)
                ccp.setChecked(true)

                // region delete account stuff
                val b1 = cellView.appResources
                val deleteAccountEditText = cellView.getDeleteAccountCheckbox()
                val text = strings.deleteAccountText
                // The delete-account control takes the settings' alert color in both its first and
                // third color slots, where the other controls take the text and accent colors, and
                // shows the same text in both states.
                deleteAccountEditText.configure(
                    component.settings().alertColor, cellView.backgroundColor,
                    component.settings().alertColor, text, text
                )
                deleteAccountEditText.setTitles(
                    b1.getString(R.string.delete_sync_account_title),
                    b1.getString(R.string.delete_sync_account_details)
                )
                val aliasTextView = cellView.getConfirmAlias()
                val typeface = FontProvider.typeface()
                aliasTextView.setTypeface(typeface)
                aliasTextView.text = strings.confirmText
                aliasTextView.setTextSize(25f)
                aliasTextView.setTextColor(textColor)
                // endregion

                // region info stuff
                cellView.getCopyInfoCheckbox().configure(
                    cellView.textColor, cellView.backgroundColor, accentColor,
                    strings.copyInfoText, strings.copyInfoText
                )
                // Unlike the delete-account control, this one uses configureWithIcon with separate
                // checked and unchecked texts at size 18.
                val connectMeCheckbox = cellView.getBindDevicesCheckbox()
                val text1 = strings.bindDevicesCheckedText
                val text2 = strings.bindDevicesUncheckedText
                val connect_me = b1.getString(R.string.connect_me)
                connectMeCheckbox.configureWithIcon(
                    text1,
                    text2,
                    18f,
                    cellView.textColor,
                    cellView.backgroundColor,
                    accentColor,
                    connect_me
                )
                // endregion

                cellView.getAllowDeletionCheckbox().configure(
                    cellView.textColor,
                    cellView.backgroundColor,
                    accentColor,
                    strings.confirmText,
                    ""
                )
                // The allow-deletion control has the confirm text for its first state and an empty
                // string for its second.
                cellView.getAllowDeletionCheckbox().setTitles(
                    b1.getString(R.string.allow_deletion),
                    b1.getString(R.string.allow_deletion_details)
                )
                cellView.getManualSyncCheckbox().configureWithIcon(
                    strings.manualSyncText,
                    strings.manualSyncText,
                    18f,
                    cellView.textColor,
                    cellView.backgroundColor,
                    accentColor,
                    b1.getString(R.string.sync)
                )

                // region contacts stuff

                cellView.getAddContact().configureWithIcon(
                    strings.addContactText,
                    strings.addContactText,
                    18f,
                    cellView.textColor,
                    cellView.backgroundColor,
                    accentColor,
                    b1.getString(R.string.add_contact)
                )

                // The add-contact field opens the phone keyboard, while the user-name field below
                // takes text with sentence capitalization.
                ViewUtils.setupEditText(cellView.getAddContactEditText(), null,
                    b1.getString(R.string.phone_text_hint),
                    textColor, component.settings().accentColor,
                    InputType.TYPE_CLASS_PHONE
                )
                ViewUtils.setupEditText(
                    cellView.getUserNameEditText(), null,
                    b1.getString(R.string.user_name_hint),
                    cellView.textColor, component.settings().accentColor,
                    InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                )

                // endregion

                holder.cellView.setCallback(fragment)
                return holder
            }
            2 -> {
                val view = ViewInflater.inflate(parent, R.layout.view_holder_contact, parent, false)
                val holder = ContactViewHolder(view)
                // Contact rows get only their colors here, and their content comes from
                // onBindViewHolder.
                holder.cellView.setColors(textColor, backgroundColor, accentColor)
                return holder
            }
        }
        // Reached only for view types other than 1 and 2.
        throw IllegalArgumentException("Unknown view type: $type")
    }

    inner class AccountViewHolder(view: View) : BaseViewHolder(view) {

        @BindView(R.id.account_cell_view)
        lateinit var cellView: AccountCardView
    }

    inner class ContactViewHolder(view: View) : BaseViewHolder(view) {

        /**
         * Filled the same way as the account holder's cellView, with the same lateinit rule.
         */
        @BindView(R.id.contact_cell_view)
        lateinit var cellView: ContactCellView
    }
}
