/*
 * Wires the search row holder's text field to the row's android.R.id.text1 view and, on unbind,
 * drops both that field and its own holder reference.
 */
package com.lorsalin.notewidget.ui.adapters.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class MenuSearchAdapter$SearchViewHolder_ViewBinding implements Unbinder {

    private MenuSearchAdapter.SearchViewHolder target;

    public MenuSearchAdapter$SearchViewHolder_ViewBinding(MenuSearchAdapter.SearchViewHolder target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        MenuSearchAdapter.SearchViewHolder target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }
}
