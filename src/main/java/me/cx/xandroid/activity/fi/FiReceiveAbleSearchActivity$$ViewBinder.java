/*
 * Finds five views by ID in the given source and assigns them to the search screen's fields. The
 * submit button, both text fields and the spinner are cast to their field types. unbind clears
 * those same five fields.
 */
package me.cx.xandroid.activity.fi;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class FiReceiveAbleSearchActivity$$ViewBinder<T extends me.cx.xandroid.activity.fi.FiReceiveAbleSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing ID makes findRequiredView fail with the quoted field name, so the layout must
    // contain all five views.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.noEditText, "field 'noEditText'");
    target.noEditText = finder.castView(view, R.id.noEditText, "field 'noEditText'");
    view = finder.findRequiredView(source, R.id.customerNameEditText, "field 'customerNameEditText'");
    target.customerNameEditText = finder.castView(view, R.id.customerNameEditText, "field 'customerNameEditText'");
    view = finder.findRequiredView(source, R.id.statusSpinner, "field 'statusSpinner'");
    target.statusSpinner = finder.castView(view, R.id.statusSpinner, "field 'statusSpinner'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same fields that bind set, so the screen no longer holds the views after
    // unbinding.
    target.backL = null;
    target.submitBtn = null;
    target.noEditText = null;
    target.customerNameEditText = null;
    target.statusSpinner = null;
  }
}
