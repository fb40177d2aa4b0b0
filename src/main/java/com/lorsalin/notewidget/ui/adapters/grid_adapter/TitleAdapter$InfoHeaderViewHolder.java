/*
 * Holder for one section header of the title menu. Its constructor binds title and sets its color,
 * and TitleAdapter.bindHeader later sets the section's text.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter;

import android.support.v7.widget.fn;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Style;

public class TitleAdapter$InfoHeaderViewHolder extends fn {

        final TitleAdapter adapter;

        @Bind(R.id.header_title_text_view)
        public TextView title;

        public TitleAdapter$InfoHeaderViewHolder(TitleAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            // Must run before the next line, which would fail on a null title.
            ButterKnife.bind(this, view);

            title.setTextColor(Style.getInstance().getNotePointerColor());
        }
    }
