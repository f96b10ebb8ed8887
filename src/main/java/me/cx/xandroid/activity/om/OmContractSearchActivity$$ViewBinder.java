/*
 * Binder that ButterKnife.bind uses for OmContractSearchActivity. bind finds six views in the
 * source (the back area, the submit layout, three text fields and the status spinner) and stores
 * them in the activity's fields. unbind sets the same six back to null. findRequiredView throws
 * when any id is missing from the layout.
 */
package me.cx.xandroid.activity.om;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OmContractSearchActivity$$ViewBinder<T extends OmContractSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Only backL is stored as a plain View; the other five are converted with castView to their
    // declared widget types.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.noEditText, "field 'noEditText'");
    target.noEditText = finder.castView(view, R.id.noEditText, "field 'noEditText'");
    view = finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.nameEditText, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.customerNameEditText, "field 'customerNameEditText'");
    target.customerNameEditText = finder.castView(view, R.id.customerNameEditText, "field 'customerNameEditText'");
    view = finder.findRequiredView(source, R.id.statusSpinner, "field 'statusSpinner'");
    target.statusSpinner = finder.castView(view, R.id.statusSpinner, "field 'statusSpinner'");
  }

  /**
   * After this each bound field is null until the next bind.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.noEditText = null;
    target.nameEditText = null;
    target.customerNameEditText = null;
    target.statusSpinner = null;
  }
}
