/*
 * Binds the view fields of EmApplyFormActivity to the views of its inflated layout, and releases
 * them again. bind looks up thirteen ids with findRequiredView and assigns each result to the
 * matching field on the target, and unbind sets those same fields back to null. The form activity
 * reads these fields only after ButterKnife.bind has run this bind method.
 */
package me.cx.xandroid.activity.em;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import me.cx.xandroid.R;

public class EmApplyFormActivity$$ViewBinder<T extends EmApplyFormActivity> implements ViewBinder<T> {
  /**
   * Each label string, such as "field 'submitBtn'", goes to the finder with its id, so a missing
   * view or a view of the wrong type is reported under that field's name.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so the found view is assigned directly with no castView
    // step.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    // From here on, castView converts each found view to the field's declared type, Button or
    // EditText.
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.et_name, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.et_sex, "field 'sexEditText'");
    target.sexEditText = finder.castView(view, R.id.et_sex, "field 'sexEditText'");
    view = finder.findRequiredView(source, R.id.et_age, "field 'ageEditText'");
    target.ageEditText = finder.castView(view, R.id.et_age, "field 'ageEditText'");
    view = finder.findRequiredView(source, R.id.et_unit, "field 'unitEditText'");
    target.unitEditText = finder.castView(view, R.id.et_unit, "field 'unitEditText'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'mobileEditText'");
    target.mobileEditText = finder.castView(view, R.id.et_mobile, "field 'mobileEditText'");
    view = finder.findRequiredView(source, R.id.et_office_id, "field 'officeIdEditText'");
    target.officeIdEditText = finder.castView(view, R.id.et_office_id, "field 'officeIdEditText'");
    view = finder.findRequiredView(source, R.id.et_doctor_id, "field 'doctorIdEditText'");
    target.doctorIdEditText = finder.castView(view, R.id.et_doctor_id, "field 'doctorIdEditText'");
    view = finder.findRequiredView(source, R.id.et_apply_date, "field 'applyDateEditText'");
    target.applyDateEditText = finder.castView(view, R.id.et_apply_date, "field 'applyDateEditText'");
    view = finder.findRequiredView(source, R.id.et_apply_time, "field 'applyTimeEditText'");
    target.applyTimeEditText = finder.castView(view, R.id.et_apply_time, "field 'applyTimeEditText'");
    view = finder.findRequiredView(source, R.id.et_status, "field 'statusEditText'");
    target.statusEditText = finder.castView(view, R.id.et_status, "field 'statusEditText'");
    view = finder.findRequiredView(source, R.id.et_remarks, "field 'remarksEditText'");
    target.remarksEditText = finder.castView(view, R.id.et_remarks, "field 'remarksEditText'");
  }

  /**
   * Clears every field that bind sets, so the target stops holding references to the views; a
   * field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.nameEditText = null;
    target.sexEditText = null;
    target.ageEditText = null;
    target.unitEditText = null;
    target.mobileEditText = null;
    target.officeIdEditText = null;
    target.doctorIdEditText = null;
    target.applyDateEditText = null;
    target.applyTimeEditText = null;
    target.statusEditText = null;
    target.remarksEditText = null;
  }
}
