/*
 * Binds EmBackFormActivity's seven views, the back control, the submit button and five text
 * inputs, into the activity's package-visible fields, and unbind clears them again. The activity's
 * ButterKnife.bind(this) call finds this class by its $$ViewBinder name, so IDs and field names
 * must match the em_back_form layout and the @Bind fields.
 */
package me.cx.xandroid.activity.em;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class EmBackFormActivity$$ViewBinder<T extends EmBackFormActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, naming the quoted field, if an ID is absent from source; castView
   * then converts the view to EditText or Button and fails on a type mismatch, so binding stops at
   * the first bad view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.et_record_id, "field 'emRecordIdEditText'");
    target.emRecordIdEditText = finder.castView(view, R.id.et_record_id, "field 'emRecordIdEditText'");
    view = finder.findRequiredView(source, R.id.et_treat_id, "field 'treatIdEditText'");
    target.treatIdEditText = finder.castView(view, R.id.et_treat_id, "field 'treatIdEditText'");
    view = finder.findRequiredView(source, R.id.et_doctor_id, "field 'doctorIdEditText'");
    target.doctorIdEditText = finder.castView(view, R.id.et_doctor_id, "field 'doctorIdEditText'");
    view = finder.findRequiredView(source, R.id.et_back_desc, "field 'backDescEditText'");
    target.backDescEditText = finder.castView(view, R.id.et_back_desc, "field 'backDescEditText'");
    view = finder.findRequiredView(source, R.id.et_remarks, "field 'remarksEditText'");
    target.remarksEditText = finder.castView(view, R.id.et_remarks, "field 'remarksEditText'");
  }

  /**
   * Sets every field assigned in bind back to null; the activity's views read afterwards are null.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.emRecordIdEditText = null;
    target.treatIdEditText = null;
    target.doctorIdEditText = null;
    target.backDescEditText = null;
    target.remarksEditText = null;
  }
}
