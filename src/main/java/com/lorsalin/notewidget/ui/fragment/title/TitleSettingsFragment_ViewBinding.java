/*
 * Binds TitleSettingsFragment's RecyclerView from the inflated layout and nulls it on unbind. A
 * second unbind throws.
 */
package com.lorsalin.notewidget.ui.fragment.title;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public class TitleSettingsFragment_ViewBinding implements Unbinder {
  private TitleSettingsFragment target;

  public TitleSettingsFragment_ViewBinding(TitleSettingsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.settings_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TitleSettingsFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
