/*
 * A message view for a context menu whose layout supplies a shadow, root layout, title and list,
 * with those fields filled by the generated view binder. A click on an item is passed to an
 * optional listener and then starts the menu's animation.
 */
package com.lorsalin.notewidget.ui.views.message;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.adapters.ContextMenuAdapter.CheckItem;
import com.lorsalin.notewidget.ui.adapters.ContextMenuAdapter.NoteGridViewListener;

public class NoteContextMenu extends BaseMessageView implements NoteGridViewListener {
    @Bind(R.id.background_shadow_view) protected View shadow;
    @Bind(R.id.root_layout) protected RelativeLayout rootLayout;
    @Bind(R.id.title) protected TextView title;
    @Bind(R.id.context_menu_listview) protected ListView listView;

    /**
     * May be null; onItemClick checks for this before forwarding.
     */
    protected NoteGridViewListener listener;

    @Override
    public int getLayout() {
        return R.layout.context_menu_layout;
    }

    public void animateIn() {
        // The root layout animation gets a MenuAnimatorListener tied to this menu, while the
        // shadow is passed to animateVisibility with false and the same duration.
        AnimationHelper.animate(animationDuration, rootLayout).addListener(new MenuAnimatorListener(this));
        AnimationHelper.animateVisibility(false, animationDuration, new View[]{shadow});

    }

    @Override
    public void onItemClick(CheckItem checkItem, View view) {
        if(listener != null) {
            listener.onItemClick(checkItem, view);
        }
        // The animation runs on every click, whether or not a listener was set.
        animateIn();
    }

    /**
     * Protected, so only subclasses or classes in this package can create the menu; it passes
     * false to the BaseMessageView constructor.
     */
    protected NoteContextMenu() {
        super(false);
    }

}
