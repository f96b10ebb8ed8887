/*
 * Binds six views of the audit decision layout onto OaAuditAuditFormActivity's fields, and clears
 * them again. ButterKnife finds this class by the activity's name plus $$ViewBinder when
 * ButterKnife.bind is called. Each id is looked up with findRequiredView, which throws an
 * exception naming the field if the layout lacks it. castView then converts the view to the
 * field's declared type.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OaAuditAuditFormActivity$$ViewBinder<T extends OaAuditAuditFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.txt_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.statusSpinner, "field 'statusSpinner'");
    target.statusSpinner = finder.castView(view, R.id.statusSpinner, "field 'statusSpinner'");
    view = finder.findRequiredView(source, R.id.contentEditText, "field 'contentEditText'");
    target.contentEditText = finder.castView(view, R.id.contentEditText, "field 'contentEditText'");
    view = finder.findRequiredView(source, R.id.auditUserNameTextView, "field 'auditUserNameTextView'");
    target.auditUserNameTextView = finder.castView(view, R.id.auditUserNameTextView, "field 'auditUserNameTextView'");
  }

  /**
   * Nulls every bound field so the activity no longer holds its views; any later access sees null.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.submitBtn = null;
    target.statusSpinner = null;
    target.contentEditText = null;
    target.auditUserNameTextView = null;
  }
}
