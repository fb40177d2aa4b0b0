/*
 * Shows a floating screen for one note, found by the position passed in the extras, where the user
 * edits its title and reaches help, info, chat, backup and a tabbed pager. The note with id 1 is
 * handled differently: its title field is not focusable, the pager and tabs are hidden, and the
 * chat button becomes an empty button that, after confirmation, moves the note's items to trash.
 * onReady loads colors from the style and passes them to applyTheme, which also fills pageColors
 * for blending the pager background while swiping. Done saves a non-empty title, refreshes the
 * widget and closes.
 */
package com.lorsalin.notewidget.ui.activity.title;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnelin.chat.model.GCMBundle;
import com.jalnelin.chat.push.PushSender;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.tools.drawing.NavigationUtils;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.activity.BaseActivity;
import com.lorsalin.notewidget.ui.activity.HelpActivity;
import com.lorsalin.notewidget.ui.activity.InfoActivity;
import com.lorsalin.notewidget.ui.activity.ScreenHooks;
import com.lorsalin.notewidget.ui.activity.gcm.TabGCMActivity;
import com.lorsalin.notewidget.ui.adapters.pager.ChatTab;
import com.lorsalin.notewidget.ui.adapters.pager.TitlePagerAdapter;
import com.lorsalin.notewidget.ui.adapters.pager.TitleTab;
import com.lorsalin.notewidget.ui.views.CustomTabLayout;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.lorsalin.notewidget.ui.views.TitleView;
import com.sdk.privacypolicy.PrivacyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen for editing a note's title
 */
public class TitleActivity extends BaseActivity implements ScreenHooks, SquareButton.ClickListener, TitleView.TitleViewListener {

    @BindView(R.id.root_layout)
    ViewGroup rootLayout;
    @BindView(R.id.background_view)
    View backGroundView;
    @BindView(R.id.title_card_view)
    CardView titleCardView;
    @BindView(R.id.title_view)
    TitleView titleView;

    @BindView(R.id.chat_button)
    SquareButton chatButton;
    @BindView(R.id.archive_button)
    SquareButton archiveButton;
    @BindView(R.id.ok_button)
    SquareButton okButton;
    @BindView(R.id.license_button)
    SquareButton infoButton;
    @BindView(R.id.help_button)
    SquareButton helpButton;
    @BindView(R.id.etText)
    EditText editText;
    @BindView(R.id.title_tabs)
    CustomTabLayout tabLayout;
    @BindView(R.id.title_pager_container)
    ViewPager viewPager;

    private TitlePagerAdapter pagerAdapter;
    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    private AnimatorSet pulseAnimator;
    /**
     * Four background colors, one for each pager index from 0 to 3, set in applyTheme and read
     * while swiping.
     */
    private int[] pageColors;
    private Note note;

    private void applyTheme() {
        // With a white accent, the dimmed color is the background at alpha 150 of 255. Otherwise
        // it is the accent at alpha 40, a much fainter tint.
        if (accentColor == Color.WHITE) {
            dimmedColor = ViewHelper.withAlpha(backgroundColor, 150);
        } else {
            dimmedColor = ViewHelper.withAlpha(accentColor, 40);
        }
        // Pages 0 and 3 use the plain background and the middle two use the dimmed color. The
        // pager takes its current page's color at once, before any swipe.
        pageColors = new int[]{backgroundColor, dimmedColor, dimmedColor, backgroundColor};
        rootLayout.setBackgroundColor(accentColor);
        titleCardView.setCardBackgroundColor(backgroundColor);
        titleView.setColors(accentColor, backgroundColor);
        updateTitle();
        // For the id-1 note this button shows the empty icon and label, and onClick turns it into
        // the clear confirmation.
        if (note.getId() == 1L) {
            chatButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().emptyIcon, TextHelper.getString(R.string.empty), 25, accentColor);
        } else {
            chatButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().chatIcon, TextHelper.getString(R.string.chat_item), 25, accentColor);
        }
        archiveButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().backupIcon, TextHelper.getString(R.string.backup_title), 25, accentColor);
        okButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().doneIcon, TextHelper.getString(R.string.done), 25, accentColor);
        infoButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().infoIcon, TextHelper.getString(R.string.information), 25, accentColor);
        helpButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().helpIcon, TextHelper.getString(R.string.help), 25, accentColor);
        ViewHelper.setupEditText(editText, note.getDisplayTitle(),
                TextHelper.getString(R.string.note),
                accentColor,
                dimmedColor,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // tabs
        int tabColor = ViewHelper.withAlpha(backgroundColor, 100);
        tabLayout.setBackgroundColor(accentColor);
        tabLayout.setSelectedTabIndicatorColor(backgroundColor);
        tabLayout.setTabTextColors(tabColor, backgroundColor);
        int currentPosition = viewPager.getCurrentItem();
        viewPager.setBackgroundColor(pageColors[currentPosition]);
    }

    private void initViews() {
        // Binding happens here rather than in onCreate, so it runs only when a note was found and
        // always after setContentView.
        ButterKnife.bind(this);

        ViewHelper.enableLayoutAnimation(rootLayout);
        titleView.setLeftTitleGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        titleView.setTitleViewListener(this);
        titleView.setAppVersionChecked(false);
        archiveButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        // For the id-1 note the title cannot take focus, and the background, tabs and pager are
        // removed from layout with GONE.
        if (note.getId() == 1L) {
            editText.setFocusable(false);
            backGroundView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }

        // pager
        pagerAdapter = new TitlePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // While swiping from position toward position + 1, the background is blended by
            // positionOffset between those two page colors. For example, position 0 at offset 0.5
            // gives the halfway mix of backgroundColor and dimmedColor. On the last adapter page,
            // or past the end of pageColors, the last color is used so the position + 1 lookup
            // stays in range.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if ((position < (pagerAdapter.getCount() - 1))
                        && (position < (pageColors.length - 1))) {
                    viewPager.setBackgroundColor(
                            (Integer) colorEvaluator.evaluate(
                                    positionOffset,
                                    pageColors[position],
                                    pageColors[position + 1])
                    );
                } else {
                    viewPager.setBackgroundColor(pageColors[pageColors.length - 1]);
                }
            }
        });

        checkPrivacyPolicy();
    }

    @Override
    protected void handleExtras(Bundle args) {
        // The note is looked up by its widget position rather than by id, and onCreate finishes
        // when the lookup yields null. Without extras the screen finishes at once.
        if (args != null) {
            mode = args.getInt(NData.getInstance().modeKey);
            int notePosition = args.getInt(NData.getInstance().notePositionKey);
            note = NoteRepository.getInstance().findNoteByPosition(notePosition);
        } else {
            finish();
        }
    }

    @Override
    public void onTitleAction(TitleView.TitleAction action) {
        switch (action) {
            case VOICE:
                startVoiceRecognition();
                break;
            case CLEAR:
                editText.setText("");
                break;
            case CUT:
                TextHelper.cutTextView(editText);
                break;
            case COPY:
                TextHelper.copyTextViewText(editText);
                break;
            case PASTE:
                TextHelper.pasteText(editText);
                break;
            case KEYBOARD:
                toggleKeyboard(editText);
                break;
        }
    }

    @Override
    public void onPositive(String actionType, Object tag) {
        // "CLEAR_TRASH" matches the tag given to the confirmation dialog in onClick. On confirm,
        // the note's items move to trash, all lists are redrawn and the screen closes.
        super.onPositive(actionType, tag);
        switch (actionType) {
            case "CLEAR_TRASH":
                NoteRepository.getInstance().moveItemsToTrash(getNote());
                MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
                finish();
                break;
        }
    }

    public void handleMessage(String message) {
        // "WIDGET_UPDATE" redraws this mode's widget and "BUY_MESSAGE" opens the activation
        // dialog. "GO_BACK" is accepted but does nothing, and other messages are ignored.
        switch (message) {
            case "WIDGET_UPDATE":
                MyProvider.requestUpdate(MyProvider.UpdateType.PART_VIEWS, mode);
                break;
            case "GO_BACK":
                /* unused */
                break;
            case "BUY_MESSAGE":
                showActivationDialog().show();
                break;
        }
    }

    @Override
    protected void applySlideTransition() {
        /* unused */
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 123: voice input request
        if (requestCode == 123 && resultCode == RESULT_OK) {
            // Only the first recognition result is used, appended after the current text with a
            // space. For example, "milk" plus "eggs" gives "milk eggs", and with an empty field
            // trim removes the leading space, leaving "eggs".
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if ((thingsYouSaid != null) && (thingsYouSaid.size() > 0)) {
                String speechResult = editText.getText().toString() + " " + thingsYouSaid.get(0);
                editText.setText(speechResult.trim());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        // passes the result on to the hosted fragments
        try {
            // Every fragment also receives the result whatever its request code. Any exception
            // while forwarding is printed and swallowed instead of ending the activity.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_button:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.license_button:
                startActivity(new Intent(this, InfoActivity.class));
                break;
            case R.id.chat_button:
                // For the id-1 note this opens the clear confirmation. For other notes, a stored
                // age under 13 shows a message and returns without opening chat.
                if (note.getId() == 1L) {
                    showConfirmDialog(
                            TextHelper.getString(R.string.delete_str),
                            TextHelper.getString(R.string.delete_message_2),
                            "CLEAR_TRASH")
                            .show();
                } else {
                    int age = PrivacyManager.getInstance().getSettings().getAge();
                    if (age < 13) {
                        createMessageDialog(
                                TextHelper.getString(R.string.chat_item),
                                TextHelper.getString(R.string.chat_check_message))
                                .show();
                        return;
                    }
                    // The bundle carries this note's id and the chat tab, and the chat activity
                    // receives it under the "GCMBundle" extra.
                    GCMBundle bundle = new GCMBundle(GCMBundle.SourceType.NOTE_ID, ChatTab.CHAT, note.getId(), 0);
                    Intent intent = new Intent(this, TabGCMActivity.class);
                    intent.putExtra("GCMBundle", bundle);
                    startActivity(intent);
                }
                break;
            case R.id.archive_button:
                NavigationUtils.startBackupActivity(this, mode);
                break;
            case R.id.ok_button:
                // An empty new title saves nothing and only animates the field. Otherwise the
                // title is set and normalized, and a push goes out only when the old title was
                // non-empty and differs ignoring case. For example, "Shop" to "shop" is not
                // pushed, and neither is a first title on a note whose old title was empty or
                // null.
                String oldTitle = note.title;
                String newTitle = editText.getText().toString();
                if (!TextUtils.isEmpty(newTitle)) {
                    note.title = newTitle;
                    NoteRepository.getInstance().normalizeNote(note);
                    if (!TextUtils.isEmpty(oldTitle) && !oldTitle.equalsIgnoreCase(newTitle)) {
                        PushSender.changeNote(note);
                    }
                    MyProvider.requestUpdate(MyProvider.UpdateType.PART_VIEWS, mode);
                    finish();
                } else {
                    AnimationHelper.animateRotationToZero(editText);
                }
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventLogger.logView(EventLogger.ViewEvent.TITLE_VIEW);
        // NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it, and
        // WATCH_OUTSIDE_TOUCH delivers such touches as ACTION_OUTSIDE events.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(R.layout.activity_title);
        // note is set by handleExtras. When no note matched, the widget is redrawn and the screen
        // closes without building views, since initViews and applyTheme both read the note.
        if (note == null) {
            MyProvider.requestUpdate(MyProvider.UpdateType.PART_VIEWS, mode);
            finish();
        } else {
            initViews();
            applyTheme();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Listeners are removed first so that end and cancel stop the repeating pulse without
        // notifying them.
        if (pulseAnimator != null) {
            pulseAnimator.removeAllListeners();
            pulseAnimator.end();
            pulseAnimator.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In the lite version the info button pulses while the screen is visible, and onPause
        // stops it.
        if (Payment.getInstance().isLite()) {
            pulseAnimator = AnimationHelper.pulseRepeat(infoButton, true);
        }
    }

    @Override
    public int getLayoutResId() {
        return mode;
    }

    public void updateTitle() {
        // getCheckCounts returns the checked and unchecked counts.
        String[] strings = note.getCheckCounts();
        titleView.setLeftTitle(strings[0], strings[1]);
    }

    public Note getNote() {
        return note;
    }

    @Override
    public void onReady() {
        // Reloads accent, secondary and background colors from the current style, reapplies the
        // theme with them and sets the tab titles from the TitleTab values.
        accentColor = style.getAccentColor();
        secondaryColor = toAlpha(style.getSecondaryColor());
        backgroundColor = style.getBackgroundColor();
        applyTheme();
        tabLayout.setTitlesFromArray(TitleTab.values());
    }

}
