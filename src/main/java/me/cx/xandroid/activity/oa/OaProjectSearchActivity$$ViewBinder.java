/*
 * Connects the project search screen's layout to its five fields. bind finds each required view by
 * id, casts the button, the text fields and the spinner to their types, and assigns them to the
 * target. unbind nulls the same fields.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OaProjectSearchActivity$$ViewBinder<T extends OaProjectSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id stops binding, with an error that names the quoted field.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = (LinearLayout) finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.noEditText, "field 'noEditText'");
    target.noEditText = (EditText) finder.castView(view, R.id.noEditText, "field 'noEditText'");
    view = finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'");
    target.nameEditText = (EditText) finder.castView(view, R.id.nameEditText, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.statusSpinner, "field 'statusSpinner'");
    target.statusSpinner = (Spinner) finder.castView(view, R.id.statusSpinner, "field 'statusSpinner'");
  }

  /**
   * After this the target keeps no view references.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.noEditText = null;
    target.nameEditText = null;
    target.statusSpinner = null;
  }
}
