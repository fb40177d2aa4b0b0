/*
 * Lets the user browse, reorder and search the notes of one widget mode, then points the widget at
 * the chosen page and closes. A single RecyclerView swaps between a draggable note list and a
 * search-result list as the search box text changes. Both lists are filled by a TitlePresenter,
 * which calls back through the TitleScreenView methods here. Clicking a row sets the page number
 * for the current mode through MyProvider, requests a widget redraw and finishes.
 */
package com.lorsalin.notewidget.ui.activity.title;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dragsort.recycler.helper.DragSortHelper;
import com.dragsort.recycler.listener.OnItemMoveListener;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.db.CellItem;
import com.lorsalin.notewidget.model.db.CellOption;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.AdsHelper;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.activity.BaseActivity;
import com.lorsalin.notewidget.ui.adapters.drag.DragCellAdapter;
import com.lorsalin.notewidget.ui.adapters.menu.MenuNoteAdapter;
import com.lorsalin.notewidget.ui.adapters.menu.MenuSearchAdapter;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.lorsalin.notewidget.ui.views.recycler.ClickableAdapter;
import com.fenlavo.ads.interstitial.InterstitialManager;

import java.util.List;

/**
 * A screen to manage notes
 */
public class MenuActivity extends BaseActivity implements TitleScreenView, SquareButton.ClickListener {

    /**
     * Preference key under which a search-result click stores the clicked item's index within its
     * note's item list.
     */
    public static String searchedPositionKey = "searched_position";
    @BindView(R.id.listing_edit_text)
    EditText editText;
    @BindView(R.id.menu_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.send_button)
    SquareButton sendButton;
    @BindView(R.id.menu_title_container)
    View titleContainer;
    @BindView(R.id.main_layout)
    View mainLayout;
    @BindView(R.id.menu_list_container)
    View listContainer;
    @BindView(R.id.menu_card_view)
    CardView cardView;
    @BindView(R.id.title_textview)
    TextView titleTextView;

    private final InterstitialManager adManager = new InterstitialManager();
    private DividerItemDecoration dividerDecoration;
    /**
     * Both adapters live as long as the activity and are swapped in and out of the one
     * RecyclerView, so each keeps its items while the other is shown.
     */
    private MenuSearchAdapter searchAdapter = new MenuSearchAdapter();
    private final MenuNoteAdapter<CellItem> listAdapter = new MenuNoteAdapter<>();
    private final TitlePresenter presenter = new TitlePresenterImpl();

    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            /* unused */
        }

        // Text shorter than two characters, including empty, shows the note list without a
        // divider. Two or more characters show search results with a divider and ask the presenter
        // to search. The instanceof checks add or remove the divider only when the adapter
        // actually switches. For example, typing "a" keeps the list, while "ab" and then "abc"
        // switch to search and add the divider once.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String editString = s.toString();
            if (TextHelper.isEmpty(editString) || (editString.length() < 2)) {
                if (recyclerView.getAdapter() instanceof MenuSearchAdapter) {
                    recyclerView.setAdapter(searchAdapter);
                    recyclerView.removeItemDecoration(getDividerDecoration());
                }
                recyclerView.setAdapter(listAdapter);
            } else {
                if (recyclerView.getAdapter() instanceof MenuNoteAdapter) {
                    recyclerView.setAdapter(searchAdapter);
                    recyclerView.addItemDecoration(getDividerDecoration());
                }
                presenter.search(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            /* unused */
        }
    };

    /**
     * Sets size, colors and input type and installs the watcher. The hint is the search icon
     * glyph, a space and the localized search word, passed to setIconHint.
     */
    private void setupSearchBox() {
        editText.setTextSize(20);
        editText.addTextChangedListener(searchTextWatcher);
        ViewHelper.setupEditText(editText, "", "", accentColor,
                dimmedColor, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        String leftTitle = Font.getInstance().searchIcon + " ";
        String rightTitle = TextHelper.getString(R.string.search);
        Font.getInstance().setIconHint(editText, leftTitle + rightTitle);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);

        // A long press starts a drag to reorder rows, and swiping is off so rows cannot be swiped
        // away.
        new DragSortHelper(recyclerView)
                .setSwipeEnabled(false)
                .setLongPressDragEnabled(true)
                .attach();

        listAdapter.setMoveListener(new OnItemMoveListener<CellItem>() {
            @Override
            public void onDragStarted(CellItem item, int position) {
                // nothing

            }

            // Each move sends the adapter's whole current order to the presenter, not just the
            // moved pair, and asks the ad manager to show an interstitial.
            @Override
            public void onItemMoved(CellItem item, int fromPosition, int toPosition) {
                presenter.updateNotes(getCurrentNotes());
                adManager.showAd();
            }
        });

        listAdapter.setListener(new DragCellAdapter.CellActionListener<CellItem>() {

            @Override
            public void onCellClicked(CellItem item, int position) {
                Logger.debug("onItemClick", "onItemClick position: "+position);
                if (position != 0) {
                    int notePosition = item.getPosition();
                    MyProvider.setPageNumber(mode, notePosition);
                    MyProvider.requestUpdate(MyProvider.UpdateType.PART_VIEWS, mode);
                    Logger.debug("onItemClick", "onItemClick note position: "+notePosition+" title: "+item.getText());
                } else {
                    MyProvider.setPageNumber(mode, position);
                    MyProvider.requestUpdate(MyProvider.UpdateType.PART_VIEWS, mode);
                    Logger.debug("onItemClick", "onItemClick note position: "+position+" trash");
                }
                finish();
            }

            @Override
            public boolean onCellActionSelected(CellItem item, int position, CellOption action) {
                listAdapter.notifyItemChanged(position);
                if (item instanceof Note) {
                    Note note = (Note) item;
                    List<Note> notes = getCurrentNotes();
                    presenter.loadNotesAround(note, notes);
                }
                return false;
            }
        });


        // Loading starts only after the adapter and its listeners are in place.
        presenter.loadAllNotes();

        searchAdapter.setItemClickListener(new ClickableAdapter.NoOpItemClickListener() {
            // Finds the clicked item's index among its note's items by matching id and stores it
            // under searchedPositionKey. If no id matches, nothing is written and any earlier
            // value stays. For example, items with ids 7, 12 and 15 and a clicked id of 12 store
            // 1. The widget is then moved to the note's page with the list-redirect update type.
            @Override
            public void onItemClick(View view, int position) {
                Item item = searchAdapter.getItem(position);
                Logger.debug("onItemClick", "onItemClick item.note position: "+ position +" title: "+item.note.title);
                List<Item> items = NoteRepository.getInstance().getItemsByNote(item.note);
                for (int i = 0, size = items.size(); i < size; i++) {
                    Item itemFromNote = items.get(i);
                    if (itemFromNote.getId() == item.getId()) {
                        DataManager.getInstance().getPrefs().putInt(searchedPositionKey, i);
                        break;
                    }
                }
                hideKeyboard(editText);
                int notePosition = item.note.position;
                MyProvider.setPageNumber(mode, notePosition);
                MyProvider.requestUpdate(MyProvider.UpdateType.PART_VIEWS_LIST_REDIRECT, mode);
                finish();
            }
        });
    }

    /**
     * Built on first use and then cached, so the divider is tinted with accentColor as it stands
     * at that first call. Reusing the same instance also lets removeItemDecoration find the
     * decoration that was added.
     */
    private DividerItemDecoration getDividerDecoration() {
        if (dividerDecoration == null) {
            Drawable sourceDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.divider);
            ViewHelper.tintDrawable(sourceDrawable, accentColor);
            dividerDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
            dividerDecoration.setDrawable(sourceDrawable);
        }
        return dividerDecoration;
    }

    private void applyTheme() {
        titleContainer.setBackgroundColor(accentColor);
        listContainer.setBackgroundColor(backgroundColor);
        cardView.setCardBackgroundColor(backgroundColor);

        titleTextView.setTextColor(backgroundColor);
        titleTextView.setText(TextHelper.getString(R.string.listing_name));

        sendButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().sendIcon, TextHelper.getString(R.string.send), 25, accentColor);
        sendButton.setOnClickListener(this);
    }

    @Override
    protected void handleExtras(Bundle args) {
        super.handleExtras(args);
        if (args != null) {
            mode = args.getInt(NData.getInstance().modeKey);
        } else {
            finish();
        }
    }

    @Override
    public List<Note> getCurrentNotes() {
        return listAdapter.getNotes();
    }

    @Override
    public void showNotes(List<CellItem> notes) {
        listAdapter.setItems(notes);
    }

    @Override
    public void showSearchResults(List<Item> items, String searchText) {
        searchAdapter.setItems(items, searchText);
    }

    @Override
    public void showLoading() {
        showProgressResource(R.string.deleted);
    }

    @Override
    public void hideLoading() {
        hideProgress();
        MyProvider.setPageNumber(mode, 1);
        MyProvider.requestUpdate(MyProvider.UpdateType.PART_VIEWS, mode);
    }

    @Override
    protected void applySlideTransition() {
        /* unused */
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_text:
                editText.setText("");
                break;
            case R.id.send_button:
                presenter.saveNotes(getCurrentNotes());
                break;
            case R.id.voice:
                startVoiceRecognition();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        ButterKnife.bind(this);

        EventLogger.logView(EventLogger.ViewEvent.MENU_VIEW);

        presenter.attachView(this);
        applyTheme();
        setupSearchBox();
        setupRecyclerView();
        AdsHelper.setupInterstitialAds(adManager, this);
        checkPrivacyPolicy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onError();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onSuccess();
    }
}
