/*
 * Shows a note as a selectable list row that starts out checked, tinted with the style's element
 * color. Ticking or unticking the box copies the new state into the note's dirty flag. It then
 * passes the same state to the list adapter stored in the view's tag.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.widget.CompoundButton;

import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.adapters.NoteListAdapter;

public class SelectableNoteCellView extends NoteCellView {


    public SelectableNoteCellView(Context context) {
        super(context);
    }

    public SelectableNoteCellView bindItem(int position, final NoteDto noteDto) {
        // The cast succeeds only if setColor returns an object of this subclass. It is normally
        // this cell itself.
        SelectableNoteCellView noteCellView = (SelectableNoteCellView) super.setColor(position);
        noteCellView.applyDividerStyle(false)
                .setText(noteDto.title)
                .setSwipeText(null)
                .setCheckMode(true, true)
                .setDividerColors(0, position, 0, position);

        // Alpha 50 of 255 gives a faint wash of the element color behind the row.
        setBackgroundColor(ViewHelper.withAlpha(style.getElementsColor(), 50));
        // The box is ticked before this bind's listener is attached below.
        squareCheckBox.setChecked(true);

        // A new listener is installed on every bind, so a reused cell writes to the note it
        // currently shows.
        squareCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                noteDto.dirty = checked;
                // The view's tag must hold a NoteListAdapter; any other type makes the cast throw.
                NoteListAdapter adapter = (NoteListAdapter) getTag();
                adapter.setAllChecked(checked);
            }
        });

        return noteCellView;
    }
}
