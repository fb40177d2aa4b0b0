package com.lorsalin.notewidget.ui.activity.gcm;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.jalnelin.chat.model.GCMBundle;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.adapters.pager.ChatTab;
import com.lorsalin.notewidget.ui.adapters.pager.ListPagerAdapter;
import com.lorsalin.notewidget.ui.fragment.gcm.TabFragment;
import com.lorsalin.notewidget.ui.views.CustomTabLayout;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Chat of one note, with the chat and contacts tabs. The "GCMBundle" extra names the note (by row
 * id) and the tab to show first.
 */
public class TabGCMActivity extends BaseGcmActivity {

    // Unique id of the note whose chat is on screen; 0 while none is.
    private static long activeNoteUniqueId;

    RelativeLayout rootLayout;
    CustomTabLayout tabLayout;
    ViewPager viewPager;

    public Note note;
    private ChatTab startTab;
    private final List<ChatTab> tabs = ChatTab.chatItems();
    private ListPagerAdapter pagerAdapter;

    public static boolean isActiveFor(long noteUniqueId) {
        return activeNoteUniqueId == noteUniqueId;
    }

    @Override
    protected void handleExtras(Bundle extras) {
        if (extras != null) {
            GCMBundle bundle = extras.getParcelable("GCMBundle");
            note = NoteRepository.getInstance().findNoteById(bundle.bundleId);
            startTab = bundle.tabItem;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventLogger.logView(EventLogger.ViewEvent.CHAT_VIEW);
        setContentView(R.layout.activity_tab_gcm);
        // Without a note there is no chat to show.
        if (note == null) {
            finish();
            return;
        }
        ButterKnife.bind(this);

        rootLayout.setBackgroundColor(accentColor);
        tabLayout.setBackgroundColor(accentColor);
        tabLayout.setSelectedTabIndicatorColor(backgroundColor);
        tabLayout.setTabTextColors(ViewHelper.withAlpha(backgroundColor, 100), backgroundColor);

        pagerAdapter = new ListPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setItems(tabs);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTitlesFromList(tabs);
        scrollToTab(startTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activeNoteUniqueId = note.getUniqueId();
    }

    @Override
    protected void onPause() {
        activeNoteUniqueId = 0;
        super.onPause();
    }

    public void scrollToTab(ChatTab tab) {
        viewPager.setCurrentItem(tabs.indexOf(tab));
    }

    /**
     * Every tab whose view exists reloads its content.
     */
    @Override
    public void onBundleReceived(GCMBundle bundle) {
        for (WeakReference<TabFragment> ref : pagerAdapter.getFragmentRefs().values()) {
            TabFragment fragment = ref.get();
            if (fragment != null && fragment.getView() != null) {
                fragment.refreshContent();
            }
        }
    }
}
