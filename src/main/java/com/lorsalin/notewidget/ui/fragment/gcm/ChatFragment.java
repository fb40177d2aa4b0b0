/*
 * Shows the comment thread of the current note and sends new comments. onCreateView binds and
 * styles the views and makes the list stack from the end. onResume calls refreshContent, which
 * points the adapter at the note, re-enables sending, restores the draft and scrolls to the last
 * comment. Comments go out through PushSender, which reports back through onSent or onFailed.
 * Drafts are stored encrypted, one per note, under the note's unique id, and are saved on pause.
 */
package com.lorsalin.notewidget.ui.fragment.gcm;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnelin.chat.push.PushSender;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.db.Comment;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.adapters.CustomLayoutManager;
import com.lorsalin.notewidget.ui.adapters.gcm.ChatAdapter;
import com.lorsalin.notewidget.ui.adapters.pager.ChatTab;
import com.lorsalin.notewidget.ui.views.RecyclerViewFastScroller;
import com.lorsalin.notewidget.ui.views.SquareButton;

public class ChatFragment extends TabFragment implements View.OnClickListener, PushSender.SenderListener, ChatAdapter.Callback {

    @BindView(R.id.root_layout) RelativeLayout rootLayout;
    @BindView(R.id.top_layout) LinearLayout topLayout;
    @BindView(R.id.send_message_layout) LinearLayout sendMessageLayout;
    @BindView(R.id.chat_listview) RecyclerView recyclerView;
    @BindView(R.id.fastscroller) RecyclerViewFastScroller fastScroller;
    @BindView(R.id.chat_description_textview) TextView chatTextview;
    @BindView(R.id.send_button) SquareButton sendButton;
    @BindView(R.id.send_comment_edittext) EditText editText;

    private ChatAdapter adapter = new ChatAdapter();
    private CustomLayoutManager layoutManager;

    private void setupEditText() {
        // The draft key is the note's unique id as a string, so each note keeps its own draft.
        String note = String.valueOf(getCurrentNote().getUniqueId());
        String restored = DataManager.getInstance().loadEncryptedString(note);

        ViewHelper.setupEditText(editText, restored, TextHelper.getString(R.string.comment_text_hint),
                getChatActivity().accentColor, getChatActivity().dimmedColor,
                InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                        | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    private void saveDraft() {
        String text = editText.getText().toString();
        String note = String.valueOf(getCurrentNote().getUniqueId());
        // Empty text removes the stored draft, so an earlier draft does not come back.
        if (!text.isEmpty()) {
            DataManager.getInstance().saveEncrypted(text, note);
        } else {
            DataManager.getInstance().getPrefs().remove(note);
        }
    }

    private void clearDraft() {
        String note = String.valueOf(getCurrentNote().getUniqueId());
        DataManager.getInstance().getPrefs().remove(note);
        editText.setText(null);
    }

    public void sendComment() {
        // Trimming makes whitespace-only input count as empty.
        String text = editText.getText().toString().trim();
        if (!text.isEmpty()) {
            if (NUser.getInstance().isRegistered()) {
                // The button stays disabled until onFailed re-enables it or onSent triggers
                // refreshContent, so the same text cannot be sent again while waiting.
                sendButton.setEnabled(false);
                PushSender.sendComment(getCurrentNote(), text, this);
                // The text is stored as a draft at send time, so a failed send still leaves it
                // saved.
                saveDraft();
            } else {
                // Unregistered users are sent to the contacts tab, which prompts for registration
                // when it becomes visible.
                getChatActivity().hideKeyboard(editText);
                getTabActivity().scrollToTab(ChatTab.CONTACTS);
            }
        } else {
            editText.setText(null);
            editText.setError(TextHelper.getString(R.string.empty_error));
            AnimationHelper.animateRotationToZero(editText);
        }
    }

    @Override
    public void onFailed() {
        sendButton.setEnabled(true);
    }

    @Override
    public void onSent(Comment comment) {
        getChatActivity().playPushSound();
        // refreshContent restores the draft saved at send time, so clearDraft must run after it to
        // remove that draft and empty the field.
        refreshContent();
        clearDraft();
    }

    @Override
    public void persistDraft() {
        saveDraft();
    }

    @Override
    public void refreshContent() {
        chatTextview.setText(TextHelper.getString(R.string.details_chat_item_str) + ": \"" + getTabActivity().note.title + "\"");
        // The adapter is keyed to this note's id before the row count is read for scrolling.
        adapter.setNoteId(getCurrentNote().ensureUniqueId());
        sendButton.setEnabled(true);
        setupEditText();

        // The last row; for example, 10 comments give position 9.
        int position = adapter.getItemCount() - 1;
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void onClick(View v) {
        // Only the send button is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.send_button:
                sendComment();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_tab, container, false);
        ButterKnife.bind(this, view);

        topLayout.setBackgroundColor(getTabActivity().backgroundColor);
        sendMessageLayout.setBackgroundColor(getTabActivity().backgroundColor);

        setupEditText();

        chatTextview.setTextColor(getTabActivity().accentColor);
        sendButton.setTwoLinesStyled(Font.getInstance().getIconFont(), Font.getInstance().sendIcon, TextHelper.getString(R.string.send), 25, getTabActivity().accentColor);
        sendButton.setOnClickListener(this);

        layoutManager = new CustomLayoutManager(getActivity());
        // Stacking from the end keeps a short thread at the bottom of the list, next to the input
        // field.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        fastScroller.setRecyclerView(recyclerView);
        fastScroller.initViews(
                R.layout.recycler_view_fast_scroller__fast_scroller,
                R.id.fastscroller_bubble,
                R.id.fastscroller_handle);
        fastScroller.setColors(getTabActivity().backgroundColor, getTabActivity().accentColor);

        // The adapter calls back into this fragment through ChatAdapter.Callback.
        adapter.setListener(this);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The draft is saved whenever the fragment leaves the foreground; an empty field removes
        // the stored draft instead.
        persistDraft();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground rebuilds the header, the draft and the scroll position.
        refreshContent();
    }
}
