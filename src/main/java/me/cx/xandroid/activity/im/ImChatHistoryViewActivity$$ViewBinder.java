/*
 * Wires the chat-history view screen's widgets into the activity's fields, and clears them again.
 * bind looks up each of the eight ids in the given source and fails at once if one is missing from
 * the layout. It then casts each view to its field's declared type. unbind sets every field back
 * to null so the views are no longer held. The fields are assigned directly, so they must stay
 * non-private and in this package.
 */
package me.cx.xandroid.activity.im;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class ImChatHistoryViewActivity$$ViewBinder<T extends ImChatHistoryViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so it is stored without a cast; every other lookup is
    // followed by castView to the field's widget type.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn'");
    target.editBtn = finder.castView(view, R.id.edit_btn, "field 'editBtn'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.tv_userid1, "field 'userid1TextView'");
    target.userid1TextView = finder.castView(view, R.id.tv_userid1, "field 'userid1TextView'");
    view = finder.findRequiredView(source, R.id.tv_userid2, "field 'userid2TextView'");
    target.userid2TextView = finder.castView(view, R.id.tv_userid2, "field 'userid2TextView'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'msgTextView'");
    target.msgTextView = finder.castView(view, R.id.tv_msg, "field 'msgTextView'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'statusTextView'");
    target.statusTextView = finder.castView(view, R.id.tv_status, "field 'statusTextView'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'typeTextView'");
    target.typeTextView = finder.castView(view, R.id.tv_type, "field 'typeTextView'");
  }

  /**
   * Nulls exactly the fields bind set, so a field read after this and before a new bind gives
   * null.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.submitBtn = null;
    target.userid1TextView = null;
    target.userid2TextView = null;
    target.msgTextView = null;
    target.statusTextView = null;
    target.typeTextView = null;
  }
}
