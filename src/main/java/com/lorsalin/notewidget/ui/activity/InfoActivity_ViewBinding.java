/*
 * Connects InfoActivity's four view fields to views found by id under the given root; a missing
 * view fails with an error that names the field. unbind nulls those fields and may run only once,
 * since a second call finds target cleared and throws IllegalStateException. licenseTitleLayout is
 * bound as a plain View, without a type check.
 */
package com.lorsalin.notewidget.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public class InfoActivity_ViewBinding implements Unbinder {
    private InfoActivity target;

    public InfoActivity_ViewBinding(InfoActivity target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        target.licenseTitleLayout = Utils.findRequiredView(source, R.id.license_title_layout, "field 'licenseTitleLayout'");
        target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.info_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.licenseTitleLayout = null;
        target.title = null;
        target.recyclerView = null;
    }
}
