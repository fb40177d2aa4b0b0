/*
 * Extends the shared cell binding with the comment cell's avatar image and its second reference to
 * comment_layout. The super constructor binds the base fields first.
 */
package com.lorsalin.notewidget.ui.views.gcm.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public class CommentChatCell_ViewBinding extends BaseChatCell_ViewBinding {
  /**
   * Typed reference for the subclass fields; the parent binding keeps its own.
   */
  private CommentChatCell target;

  public CommentChatCell_ViewBinding(CommentChatCell target, View source) {
    super(target, source);

    this.target = target;

    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.comment_image, "field 'profileImageView'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'rootLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    CommentChatCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImageView = null;
    target.rootLayout = null;

    // Own fields are cleared first, then the base fields through the parent unbind.
    super.unbind();
  }
}
