/*
 * Binds seven views of the audit creation layout onto OaAuditFormActivity's fields, including the
 * title field and both user-picker text views, and clears them in unbind. ButterKnife selects this
 * class by the activity's name plus $$ViewBinder. findRequiredView throws an exception naming the
 * field when an id is absent from the layout, and castView converts each view to its field type.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OaAuditFormActivity$$ViewBinder<T extends OaAuditFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL is typed as View, so it needs no castView.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.txt_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.titleEditText, "field 'titleEditText'");
    target.titleEditText = finder.castView(view, R.id.titleEditText, "field 'titleEditText'");
    view = finder.findRequiredView(source, R.id.contentEditText, "field 'contentEditText'");
    target.contentEditText = finder.castView(view, R.id.contentEditText, "field 'contentEditText'");
    view = finder.findRequiredView(source, R.id.auditUserNameTextView, "field 'auditUserNameTextView'");
    target.auditUserNameTextView = finder.castView(view, R.id.auditUserNameTextView, "field 'auditUserNameTextView'");
    view = finder.findRequiredView(source, R.id.readUserNameTextView, "field 'readUserNameTextView'");
    target.readUserNameTextView = finder.castView(view, R.id.readUserNameTextView, "field 'readUserNameTextView'");
  }

  /**
   * Sets all seven fields to null, releasing the views; any access afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.submitBtn = null;
    target.titleEditText = null;
    target.contentEditText = null;
    target.auditUserNameTextView = null;
    target.readUserNameTextView = null;
  }
}
