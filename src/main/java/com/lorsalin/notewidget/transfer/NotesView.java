/*
 * View contract for the import screens: it adds showing loaded notes and an import-finished
 * callback to LoadingView.
 */
package com.lorsalin.notewidget.transfer;

import com.lorsalin.notewidget.model.dto.NoteDto;
import com.fenlavo.view.contract.LoadingView;

import java.util.List;

public interface NotesView extends LoadingView {

    void showNotes(List<NoteDto> notes);

    void onImportDone();

}
