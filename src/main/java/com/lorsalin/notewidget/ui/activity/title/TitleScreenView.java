/*
 * Lists what the title presenter needs from its screen: a loading indicator, display of note cells
 * and search results, and the notes currently shown.
 */
package com.lorsalin.notewidget.ui.activity.title;

import com.lorsalin.notewidget.model.db.CellItem;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.fenlavo.view.contract.LoadingView;

import java.util.List;

public interface TitleScreenView extends LoadingView {

    void showLoading();

    void hideLoading();

    void showNotes(List<CellItem> itemList);

    void showSearchResults(List<Item> results, String query);

    List<Note> getCurrentNotes();

}
