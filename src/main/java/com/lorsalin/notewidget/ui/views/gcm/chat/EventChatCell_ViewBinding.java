/*
 * Extends the shared cell binding with the event cell's icon TextView and its second reference to
 * comment_layout. The super constructor binds the base fields first.
 */
package com.lorsalin.notewidget.ui.views.gcm.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public class EventChatCell_ViewBinding extends BaseChatCell_ViewBinding {
  /**
   * Separate from the parent's target, so each unbind checks its own.
   */
  private EventChatCell target;

  public EventChatCell_ViewBinding(EventChatCell target, View source) {
    super(target, source);

    this.target = target;

    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.event_image, "field 'profileImageView'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'rootLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    EventChatCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImageView = null;
    target.rootLayout = null;

    // Subclass fields are nulled before the parent's unbind clears the shared ones.
    super.unbind();
  }
}
