/*
 * Wires a DragItemView to its inflated children. Each annotated field is looked up by id and
 * type-checked, the name and options views get click listeners that call onItemClick and
 * onOptionsClick, and the option button width is read from resources. unbind undoes this once: it
 * nulls the fields and detaches the two click listeners, and a second call throws.
 * ButterKnife.bind(this) in DragItemView reaches this class by its name.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public class DragItemView_ViewBinding implements Unbinder {

    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private DragItemView target;
    /**
     * Kept here so unbind can still detach the listeners after the target's view fields have been
     * nulled.
     */
    private View nameView;
    private View optionsView;

    public DragItemView_ViewBinding(DragItemView target, View source) {
        this.target = target;

        target.divider = Utils.findRequiredView(source, R.id.drag_divider, "field 'divider'");
        target.nameLayout = Utils.findRequiredViewAsType(source, R.id.drag_item_name_layout, "field 'nameLayout'", LinearLayout.class);
        // If the id is missing from source, the quoted text is used in the exception message.
        View view = Utils.findRequiredView(source, R.id.drag_item_name_text_view, "field 'nameTextView' and method 'onItemClick'");
        // castView throws if the view found is not a TextView.
        target.nameTextView = Utils.castView(view, R.id.drag_item_name_text_view, "field 'nameTextView'", TextView.class);
        nameView = view;
        // With a debouncing listener, repeated clicks are dropped until the main thread runs the
        // re-enable posted after the first click.
        nameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View val) {
                target.onItemClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.drag_item_options_text_view, "field 'optionsTextView' and method 'onOptionsClick'");
        target.optionsTextView = Utils.castView(view, R.id.drag_item_options_text_view, "field 'optionsTextView'", TextView.class);
        optionsView = view;
        optionsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View val) {
                target.onOptionsClick();
            }
        });
        target.draggableTextView = Utils.findRequiredViewAsType(source, R.id.drag_item_draggable_view, "field 'draggableTextView'", TextView.class);
        target.optionsLayout = Utils.findRequiredViewAsType(source, R.id.drag_item_options_layout, "field 'optionsLayout'", LinearLayout.class);
        target.deleteTextView = Utils.findRequiredViewAsType(source, R.id.drag_item_delete_button, "field 'deleteTextView'", TextView.class);
        target.moveTextView = Utils.findRequiredViewAsType(source, R.id.drag_item_move_button, "field 'moveTextView'", TextView.class);
        target.copyTextView = Utils.findRequiredViewAsType(source, R.id.drag_item_copy_button, "field 'copyTextView'", TextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // Converted to whole pixels, so optionsViewWidth is in px.
        target.optionsViewWidth = res.getDimensionPixelSize(R.dimen.action_view_width);
    }

    @Override
    public void unbind() {
        DragItemView target = this.target;
        // target is copied to a local before the field is cleared, so the nulling below still has
        // a reference to it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.divider = null;
        target.nameLayout = null;
        target.nameTextView = null;
        target.optionsTextView = null;
        target.draggableTextView = null;
        target.optionsLayout = null;
        target.deleteTextView = null;
        target.moveTextView = null;
        target.copyTextView = null;

        // Listeners are removed through the saved views because the target's own fields were
        // already nulled above.
        nameView.setOnClickListener(null);
        nameView = null;
        optionsView.setOnClickListener(null);
        optionsView = null;
    }
}
