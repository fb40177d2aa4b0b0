/*
 * Fills the four view fields of a NoteContextMenu from views found by id in the given source, and
 * clears them on unbind. Each lookup uses findRequiredView, so a missing id throws with the quoted
 * field name. Bind must run before the menu touches these fields.
 */
package com.lorsalin.notewidget.ui.views.message;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lorsalin.notewidget.R;

public class NoteContextMenu$$ViewBinder<T extends NoteContextMenu> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        // The shadow field is typed as plain View, so no castView step is needed here, unlike the
        // other three fields.
        view = finder.findRequiredView(source, R.id.background_shadow_view, "field 'shadow'");
        target.shadow = (View) view;
        view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.context_menu_listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.context_menu_listview, "field 'listView'");
    }

    @Override public void unbind(T target) {
        // Nulling every bound field lets the menu drop its references to the inflated views after
        // unbind.
        target.shadow = null;
        target.rootLayout = null;
        target.title = null;
        target.listView = null;
    }
}
