/*
 * Backs a spinner with a list of notes. getView reuses a recycled row when one is given, keeping
 * its SpinnerViewHolder in the view tag, and sets the label to the note's text prefixed by its
 * position through TextHelper.prefixWithIndex. Notes are read through getNote, while getItem and
 * getItemId return fixed values.
 */
package com.lorsalin.notewidget.ui.adapters.notes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.adapters.StyledBaseAdapter;

import java.util.List;

public class NoteSpinnerAdapter extends StyledBaseAdapter {

    /**
     * The list passed in is stored as is, not copied.
     */
    private List<Note> notes;

    public NoteSpinnerAdapter(List<Note> notes) {
        this.notes = notes;
    }

    /**
     * Created once for each inflated row and stored as its tag, so a recycled row skips the view
     * lookup and the restyling.
     */
    private static class SpinnerViewHolder {

        public TextView label;

        SpinnerViewHolder(View view) {
            label = view.findViewById(R.id.text);
            label.setTextColor(textColor);
            label.setTextSize(20.0F);
            view.setBackgroundColor(backgroundColor);
            label.setGravity(Style.getInstance().getGravity());
        }
    }

    public Note getNote(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return notes.get(position);
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SpinnerViewHolder viewHolder;
        // A row is inflated and styled only when there is no convertView to recycle.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent,false);
            viewHolder = new SpinnerViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SpinnerViewHolder)view.getTag();
        }
        // Any failure while reading or formatting the note is logged with the list's contents and
        // size, and the row is still returned, with whatever text it already had.
        try {
            Note note = getNote(position);
            String text = TextHelper.prefixWithIndex(note.getText(), note.getPosition());
            viewHolder.label.setText(text);
        } catch (Exception e) {
            Logger.reportError("mNotes: "+notes.toString()+" length: "+ notes.size(), e);
        }

        return view;
    }
}
