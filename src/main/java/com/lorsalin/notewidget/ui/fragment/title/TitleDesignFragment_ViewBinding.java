/*
 * Connects TitleDesignFragment's view fields to its inflated layout and later disconnects them.
 * The constructor looks up each view by id as a required view of the expected type, reports the
 * named field if the view is missing, and assigns it to the fragment. unbind nulls those same
 * seven fields and can succeed only once.
 */
package com.lorsalin.notewidget.ui.fragment.title;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public class TitleDesignFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private TitleDesignFragment target;

  public TitleDesignFragment_ViewBinding(TitleDesignFragment target, View source) {
    this.target = target;

    target.opacityTitleTextview = Utils.findRequiredViewAsType(source, R.id.transparent_title_textview, "field 'opacityTitleTextview'", TextView.class);
    target.elementsOpacitySeeqbar = Utils.findRequiredViewAsType(source, R.id.elements_seeqbar, "field 'elementsOpacitySeeqbar'", SeekBar.class);
    target.backgroundOpacitySeeqbar = Utils.findRequiredViewAsType(source, R.id.background_seeqbar, "field 'backgroundOpacitySeeqbar'", SeekBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.design_scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.designContainer = Utils.findRequiredViewAsType(source, R.id.design_container, "field 'designContainer'", LinearLayout.class);
    target.colorsRecyclerView = Utils.findRequiredViewAsType(source, R.id.colors_recycler_view, "field 'colorsRecyclerView'", RecyclerView.class);
    target.shapesRecyclerView = Utils.findRequiredViewAsType(source, R.id.shapes_recycler_view, "field 'shapesRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TitleDesignFragment target = this.target;
    // A second call throws, because the first call has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.opacityTitleTextview = null;
    target.elementsOpacitySeeqbar = null;
    target.backgroundOpacitySeeqbar = null;
    target.scrollView = null;
    target.designContainer = null;
    target.colorsRecyclerView = null;
    target.shapesRecyclerView = null;
  }
}
