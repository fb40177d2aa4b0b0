/*
 * Binds the four views of a PurchaseCardView from its source layout into the target's fields and
 * clears them on unbind. The lookup throws when an id is missing or the view has another type, so
 * the layout must hold all four ids.
 */
package com.lorsalin.notewidget.ui.views;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public class PurchaseCardView_ViewBinding implements Unbinder {
  private PurchaseCardView target;

  public PurchaseCardView_ViewBinding(PurchaseCardView target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.app_version_title, "field 'titleTextView'", TextView.class);
    target.detailsTextView = Utils.findRequiredViewAsType(source, R.id.app_version_details, "field 'detailsTextView'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.app_version_card_view, "field 'cardView'", CardView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.app_version_button, "field 'button'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    PurchaseCardView target = this.target;
    // Unbinding twice throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.detailsTextView = null;
    target.cardView = null;
    target.button = null;
  }
}
