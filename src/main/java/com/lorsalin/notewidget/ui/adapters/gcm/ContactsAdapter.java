/*
 * Shows a registration card at position 0, followed by the contacts a note can be sent to, so each
 * contact row sits one position after its list index. setNote must come before setContacts,
 * because sorting takes each contact's checked state from the note. Contacts are ordered by name,
 * and then checked ones are moved to the top. Toggling a contact saves the choice to the note,
 * pushes the note to that contact's devices when enabled, then re-sorts and rebinds all contact
 * rows. Deleting a contact removes it from both the list and the repository.
 */
package com.lorsalin.notewidget.ui.adapters.gcm;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalnelin.chat.push.PushSender;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.ContactData;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.Contact;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.adapters.ItemViewHolder;
import com.lorsalin.notewidget.ui.views.gcm.ContactCellView;
import com.lorsalin.notewidget.ui.views.gcm.RegistrationCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter {

    public int textColor;
    public int backgroundColor;
    /**
     * Handed to the registration card each time its colours are applied.
     */
    private RegistrationCardView.RegistrationListener registrationDelegate;
    /**
     * setContacts replaces null with an empty list; a non-null list is kept as given and sorted in
     * place.
     */
    private List<Contact> contacts = new ArrayList<>();
    private int lastAnimatedPosition = -1;
    /**
     * Needed by sorting, the registration card and the toggle handler, so setNote must come before
     * setContacts.
     */
    private Note note;

    public ContactsAdapter(RegistrationCardView.RegistrationListener registrationDelegate) {
        this.registrationDelegate = registrationDelegate;
        textColor = ViewHelper.withAlpha(Style.getInstance().getElementsColor(), 255);
        backgroundColor = ViewHelper.withAlpha(Style.getInstance().getBackgroundColor(), 255);
    }

    // Sorts by name, then moves checked contacts to the top
    private void sortContacts() {
        if (contacts != null && !contacts.isEmpty()) {
            for (Contact contact : contacts) {
                Long digitId = contact.getDigitId();
                // The checked flag is recomputed from the note on every sort.
                contact.checked = note.isDigitChecked(digitId);
            }
            Collections.sort(contacts, new Comparator<Contact>() {
                @Override
                public int compare(Contact first, Contact second) {
                    return first.getDisplayName().compareToIgnoreCase(second.getDisplayName());
                }
            });
            // Collections.sort is stable, so this pass keeps name order inside each group: a
            // checked C with unchecked A and B ends up as C, A, B.
            Collections.sort(contacts, new Comparator<Contact>() {
                @Override
                public int compare(Contact first, Contact second) {
                    if (first.checked && !second.checked) {
                        return -1;
                    } else if (!first.checked && second.checked) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the registration card, so an empty contact list still shows it.
        return contacts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the registration card (type 1); every later position is a contact (type
        // 2).
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                View registrationLayout = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_holder_registration, parent, false);
                viewHolder = new RegistrationViewHolder(registrationLayout);
                viewHolder.onRangeChanged(textColor, backgroundColor);
                break;
            case 2:
                View chatLayout = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_holder_contact, parent, false);
                viewHolder = new ContactViewHolder(chatLayout);
                viewHolder.onRangeChanged(textColor, backgroundColor);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 1:
                RegistrationViewHolder registrationViewHolder = (RegistrationViewHolder) holder;
                // On every bind, the card is filled from the current user and note, and then its
                // avatar is refreshed.
                registrationViewHolder.bindCard();
                registrationViewHolder.releaseCard();
                break;
            case 2:
                ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
                // Adapter positions are list index plus one because of the card.
                contactViewHolder.bindContact(contacts.get(position - 1), position);
                break;
        }
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public void setContacts(List<Contact> contacts) {
        if (contacts == null) {
            this.contacts = new ArrayList<>();
        } else {
            this.contacts = contacts;
        }
        // Sorting must run before the refresh so rows bind in checked-then-name order.
        sortContacts();
        notifyDataSetChanged();
    }

    public class ContactViewHolder extends ItemViewHolder {
        @BindView(R.id.contact_cell_view)
        ContactCellView cellView;

        ContactViewHolder(View view) {
            super(view);
        }

        @Override
        public void onRangeChanged(int textColor, int backgroundColor) {
            cellView.setColors(textColor, backgroundColor);
        }

        void bindContact(final Contact contact, final int position) {
            if (contact != null) {
                // Name and phone are passed through shrinkNewlines before display.
                SpannableStringBuilder nameAndPhone = TextHelper.shrinkNewlines(contact.getNameAndPhone());
                cellView.setTitle(nameAndPhone);
                ContactData contactData = ContactData.fromContact(contact);
                cellView.loadAvatar(contactData.name, contactData.address, contactData.initial, contactData.userId);
                cellView.setChecked(contact.checked);
                cellView.setOnActionListener(new ContactCellView.ActionListener() {
                    @Override
                    public void onDelete() {
                        // Removes the contact from this list by object, while the notification
                        // uses its current list index plus one.
                        int index = contacts.indexOf(contact);
                        contacts.remove(contact);
                        // The repository delete runs even when the contact was not in the list.
                        NoteRepository.getInstance().deleteContact(contact);
                        // indexOf gives -1 for a contact not in the list, and then no row is
                        // removed.
                        if (index >= 0) {
                            ContactsAdapter.this.notifyItemRemoved(index + 1);
                        }
                    }

                    @Override
                    public void onEnableChanged(ContactCellView.ContactAction action, boolean isChecked) {
                        switch (action) {
                            // Only ENABLE changes the note; any other action just re-sorts and
                            // refreshes.
                            case ENABLE:
                                note.setDigitChecked(contact.getDigitId(), isChecked);
                                note.save();
                                if (isChecked) {
                                    // Sending happens only on enabling; disabling just saves the
                                    // note.
                                    PushSender.sendNote(note, contact.getDeviceIds());
                                }
                                break;
                        }
                        sortContacts();
                        // Sorting may move rows, so every contact row, positions 1 to
                        // contacts.size(), is rebound.
                        ContactsAdapter.this.notifyItemRangeChanged(1, contacts.size());
                    }
                });
            }
        }
    }

    public class RegistrationViewHolder extends ItemViewHolder {
        @BindView(R.id.registration_cell_view)
        RegistrationCardView cellView;

        RegistrationViewHolder(View view) {
            super(view);
        }

        @Override
        public void onRangeChanged(int textColor, int backgroundColor) {
            // Besides setting colours, this refreshes the account state and installs the
            // registration listener.
            cellView.updateAccountState();
            cellView.setColors(textColor, backgroundColor);
            cellView.setDelegate(registrationDelegate);
        }

        void bindCard() {
            // Alias and phone come from the NUser singleton.
            cellView.setUserInfo(NUser.getInstance().getAlias(), NUser.getInstance().getPhoneNumber());
            cellView.bindNote(note);
        }

        void releaseCard() {
            cellView.refreshAvatar();
        }
    }
}
