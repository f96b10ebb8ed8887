/*
 * Binds EmApplyViewActivity's fourteen views: bind looks up each view by resource ID in source and
 * stores it in the matching package-visible field of the target, and unbind sets every one of
 * those fields back to null. ButterKnife.bind(this) in the activity locates this class through the
 * $$ViewBinder suffix on the activity's class name. The IDs, field names and field types here must
 * therefore stay in step with the activity's @Bind declarations and the em_apply_view layout.
 */
package me.cx.xandroid.activity.em;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class EmApplyViewActivity$$ViewBinder<T extends EmApplyViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of steps starts with findRequiredView, which throws when the ID is not found in
   * source and uses the quoted field description in its message. castView then converts the view
   * to the field's declared type, for example ImageView for editBtn, and also fails on a type
   * mismatch. Binding runs in order, so a missing tv_status view stops it before remarksTextView
   * is ever assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL is declared as a plain View, so the found view is stored without a castView step.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn'");
    target.editBtn = finder.castView(view, R.id.edit_btn, "field 'editBtn'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.tv_name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'sexTextView'");
    target.sexTextView = finder.castView(view, R.id.tv_sex, "field 'sexTextView'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'ageTextView'");
    target.ageTextView = finder.castView(view, R.id.tv_age, "field 'ageTextView'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'unitTextView'");
    target.unitTextView = finder.castView(view, R.id.tv_unit, "field 'unitTextView'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'mobileTextView'");
    target.mobileTextView = finder.castView(view, R.id.tv_mobile, "field 'mobileTextView'");
    view = finder.findRequiredView(source, R.id.tv_office_id, "field 'officeIdTextView'");
    target.officeIdTextView = finder.castView(view, R.id.tv_office_id, "field 'officeIdTextView'");
    view = finder.findRequiredView(source, R.id.tv_doctor_id, "field 'doctorIdTextView'");
    target.doctorIdTextView = finder.castView(view, R.id.tv_doctor_id, "field 'doctorIdTextView'");
    view = finder.findRequiredView(source, R.id.tv_apply_date, "field 'applyDateTextView'");
    target.applyDateTextView = finder.castView(view, R.id.tv_apply_date, "field 'applyDateTextView'");
    view = finder.findRequiredView(source, R.id.tv_apply_time, "field 'applyTimeTextView'");
    target.applyTimeTextView = finder.castView(view, R.id.tv_apply_time, "field 'applyTimeTextView'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'statusTextView'");
    target.statusTextView = finder.castView(view, R.id.tv_status, "field 'statusTextView'");
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'remarksTextView'");
    target.remarksTextView = finder.castView(view, R.id.tv_remarks, "field 'remarksTextView'");
  }

  /**
   * Clears each field that bind set, so the target no longer refers to the view hierarchy; any of
   * these fields read afterwards is null.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.submitBtn = null;
    target.nameTextView = null;
    target.sexTextView = null;
    target.ageTextView = null;
    target.unitTextView = null;
    target.mobileTextView = null;
    target.officeIdTextView = null;
    target.doctorIdTextView = null;
    target.applyDateTextView = null;
    target.applyTimeTextView = null;
    target.statusTextView = null;
    target.remarksTextView = null;
  }
}
