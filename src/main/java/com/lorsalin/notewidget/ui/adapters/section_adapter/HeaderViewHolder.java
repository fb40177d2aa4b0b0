/*
 * Holds the title text view of a section header row, together with the adapter that built it;
 * NoteCheckBoxAdapter keeps one as each header view's tag.
 */
package com.lorsalin.notewidget.ui.adapters.section_adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;

class HeaderViewHolder
{
    @Bind(R.id.header_textview)
    TextView title;
    final NoteCheckBoxAdapter adapter;

    public HeaderViewHolder(NoteCheckBoxAdapter adapter, View view)
    {
        this.adapter = adapter;
        // Binding fills title from view, so the holder must be built on an inflated header_item
        // layout.
        ButterKnife.bind(this, view);
    }

}
