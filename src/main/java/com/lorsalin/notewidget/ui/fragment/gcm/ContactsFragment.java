/*
 * Manages chat registration, the contact list and the note's sharing settings for the current
 * note. Sign-in goes through AuthFragment; after it, onUserRegistered stores the phone number and
 * device id and starts a contact sync. Loaded contacts are kept here and handed to the adapter by
 * refreshContent. Four backend tasks and the contact loader report to this fragment as listeners
 * and notifiers; they are attached in onCreateView and detached in onDestroy. A backend failure or
 * a logout calls resetChat, which signs out, resets the user, deletes contacts and refreshes push
 * registration.
 */
package com.lorsalin.notewidget.ui.fragment.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnelin.chat.model.GCMBundle;
import com.jalnelin.chat.push.PushSender;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.backend.BackendBase;
import com.lorsalin.notewidget.backend.BackendUserUpdater;
import com.lorsalin.notewidget.backend.DeleteUserTask;
import com.lorsalin.notewidget.backend.SyncUserTask;
import com.lorsalin.notewidget.backend.UpdateUserTask;
import com.lorsalin.notewidget.backend.UserView;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.db.Contact;
import com.lorsalin.notewidget.model.db.ContactLoader;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.activity.gcm.CropActivity;
import com.lorsalin.notewidget.ui.adapters.gcm.ContactsAdapter;
import com.lorsalin.notewidget.ui.adapters.pager.ChatTab;
import com.lorsalin.notewidget.ui.views.TextCardView;
import com.lorsalin.notewidget.ui.views.ToastBuilder;
import com.lorsalin.notewidget.ui.views.gcm.RegistrationCardView;
import com.fenlavo.view.dialog.MessageDialog;

import java.util.List;

public class ContactsFragment extends AuthFragment implements UserView, BackendBase.BackendListener,
        ContactLoader.Callback, RegistrationCardView.RegistrationListener {

    @BindView(R.id.root_layout) RelativeLayout rootLayout;
    @BindView(R.id.top_layout) LinearLayout topLayout;
    @BindView(R.id.cntacts_description_textview) TextView details;
    @BindView(R.id.contacts_listview) RecyclerView recyclerView;

    /**
     * Set in onCreate from the host activity; the sharing callbacks change this note object
     * directly.
     */
    private Note note;
    private ContactsAdapter adapter = new ContactsAdapter(this);

    private ContactLoader contactsRepo = new ContactLoader();
    private final SyncUserTask contactsPresenter = new SyncUserTask();
    private final BackendUserUpdater registrationPresenter = new BackendUserUpdater();
    private final UpdateUserTask groupPresenter = new UpdateUserTask();
    private final DeleteUserTask chatPresenter = new DeleteUserTask();

    /**
     * Null until the loader reports, and null again after resetChat; refreshContent passes
     * whatever is here to the adapter.
     */
    private List<Contact> contacts;
    private TextCardView cardView;

    private void checkAndSync() {
        // Nothing happens unless billing reports availability; registered users sync contacts, and
        // everyone else goes to sign-in.
        if (AppServices.getInstance().billing.isAvailable(true)) {
            if (NUser.getInstance().isRegistered()) {
                loadContacts();
            } else {
                startSignIn();
            }
        }
    }

    private void loadContacts() {
        contactsPresenter.startSession();
    }

    private void resetChat() {
        // The running sync is cancelled before the user and contacts are cleared; then notes are
        // saved, push registration is refreshed and the activity receives a bundle for
        // ChatTab.ALL.
        contactsPresenter.cancel();
        signOut();
        NUser.getInstance().reset();
        NoteRepository.getInstance().deleteAllContacts();
        NoteRepository.getInstance().saveAllNotes();
        contacts = null;
        getChatActivity().refreshPushRegistration();
        getChatActivity().onBundleReceived(new GCMBundle(ChatTab.ALL));
    }

    private void showRegisterDialog() {
        MessageDialog.MessageBuilder builder = (MessageDialog.MessageBuilder) createDialogBuilder()
                .setTitle(TextHelper.getString(R.string.alert))
                .setMessage(TextHelper.getString(R.string.register_message_1))
                .setPositiveText(TextHelper.getString(R.string.register))
                .setNegativeText(TextHelper.getString(android.R.string.cancel))
                .setAction("REGISTER_CHAT_DIALOG");

        // Only the positive button acts, retrying registration through checkAndSync; every other
        // action uses NoOpActionListener's handling.
        builder.build().setListener(new MessageDialog.NoOpActionListener() {
            @Override
            public void onPositive(String action, Object extra) {
                checkAndSync();
            }
        }).showCurrent();
    }

    @Override
    public void onContactsChanged() {
        // Contacts are reloaded from storage; the toast confirms the change.
        contactsRepo.load();
        new ToastBuilder().setMessage(Font.getInstance().doneIcon, TextHelper.getString(R.string.done), NData.getInstance().toastColor).display();
    }

    @Override
    protected void onUserRegistered(String phoneNumber, long deviceDigitId) {
        // Phone number and device id are saved before the sync starts, so the sync runs with the
        // new identity.
        NUser.getInstance().setPhoneNumber(phoneNumber);
        NUser.getInstance().getDevice().setDigitId(deviceDigitId);
        NUser.getInstance().save();
        loadContacts();
    }

    @Override
    public void showUserInfo(String title, String text) {
        createMessageDialog(title, text).showCurrent();
    }

    @Override
    public void onContactsLoaded(List<Contact> contacts) {
        this.contacts = contacts;
        // getChatActivity is null when no activity hosts the fragment, so the bundle is sent only
        // when a host exists.
        if (getChatActivity() != null) {
            getChatActivity().onBundleReceived(new GCMBundle(ChatTab.ALL));
        }
    }

    @Override
    public void onShareDevicesChanged(boolean checked) {
        // Marks this device as sharing or not sharing the note, normalizes the note, then pushes
        // the new sharing state.
        note.setDigitChecked(NUser.getInstance().getDeviceDigitId(), checked);
        NoteRepository.getInstance().normalizeNote(note);
        PushSender.syncNote(note, checked);
    }

    @Override
    public void onFailure() {
        resetChat();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onAliasConfirmed(String name) {
        // Registered users get the alias saved and sent to the backend; everyone else is asked to
        // register first.
        if (NUser.getInstance().isRegistered()) {
            NUser.getInstance().setAlias(name);
            NUser.getInstance().save();
            registrationPresenter.startSession();
        } else {
            showRegisterDialog();
        }
    }

    @Override
    public void onAllowDeletionChanged(boolean checked) {
        note.setAllowDeleteItemsGCM(checked);
    }

    @Override
    public void onPhoneSubmitted(String phone) {
        groupPresenter.setUserName(phone);
    }

    @Override
    public void onRegisterRequested(String name, String avatarUrl) {
        // The alias is saved before checkAndSync, so it is stored even when sign-in has to happen
        // first.
        NUser.getInstance().setAlias(name);
        NUser.getInstance().save();
        checkAndSync();
    }

    @Override
    public void onLogout() {
        resetChat();
    }

    @Override
    public void onAvatarClicked() {
        if (NUser.getInstance().isRegistered()) {
            Intent intent = new Intent(getChatActivity(), CropActivity.class);
            // Request code 635 must match the case in onActivityResult, or the avatar refresh
            // never runs.
            startActivityForResult(intent, 635);
        } else {
            showRegisterDialog();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contactsRepo.load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call still routes code 115 to AuthFragment's sign-in handling.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 635: {
                    // Only a successful crop gets here; the adapter's first row is redrawn, then
                    // the registration task sends the user data again.
                    adapter.notifyItemChanged(0);
                    registrationPresenter.startSession();
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so it is ready when onCreateView builds the title and the adapter.
        note = getCurrentNote();
    }

    @Override
    public void onDeleteAccountConfirmed() {
        chatPresenter.startSession();
    }

    /**
     * This tab has no text input whose draft could be kept.
     */
    @Override
    public void persistDraft() {
        //do nothing
    }

    @Override
    public void refreshContent() {
        adapter.setContacts(contacts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_tab, container, false);
        ButterKnife.bind(this, view);

        topLayout.setBackgroundColor(getChatActivity().backgroundColor);

        cardView = new TextCardView(getContext());
        cardView.setCardBackgroundColor(getChatActivity().backgroundColor);
        cardView.setTitleColor(getChatActivity().accentColor);

        String text = TextHelper.getString(R.string.details_contacts_str);
        // The note title is appended only when a note exists.
        if (note != null) text += ": \"" + note.title + "\"";

        details.setTextColor(getChatActivity().accentColor);
        details.setText(text);

        adapter.setNote(note);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Each task is attached both as listener and as notifier; onDestroy removes every one of
        // these links.
        contactsRepo.setListener(this);
        contactsPresenter.setListener(this);
        registrationPresenter.setListener(this);
        groupPresenter.setListener(this);
        chatPresenter.setListener(this);

        contactsPresenter.setNotifier(this);
        registrationPresenter.setNotifier(this);
        groupPresenter.setNotifier(this);
        chatPresenter.setNotifier(this);

        return view;
    }

    @Override
    public void onDestroy() {
        // Callbacks are detached before the sync is cancelled, so a task that finishes late has
        // nothing to call.
        contactsRepo.setListener(null);
        contactsPresenter.setListener(null);
        registrationPresenter.setListener(null);
        groupPresenter.setListener(null);
        chatPresenter.setListener(null);

        contactsPresenter.setNotifier(null);
        registrationPresenter.setNotifier(null);
        groupPresenter.setNotifier(null);
        chatPresenter.setNotifier(null);

        contactsPresenter.cancel();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab becomes visible to an unregistered user, the register prompt appears
        // again.
        if (!hidden && !NUser.getInstance().isRegistered()) {
            showRegisterDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // User data is saved whenever the fragment pauses.
        NUser.getInstance().save();
    }

    @Override
    public Context getContext() {
        // The context is the host activity cast to BaseGcmActivity; a host of any other type
        // throws ClassCastException.
        return getHostActivity();
    }

    public Activity getHostActivity() {
        return getChatActivity();
    }
}
