/*
 * Copies each of the ten views of the record detail layout into the activity's bound fields on
 * bind, casting the buttons and text views to their field types, and sets all of them back to null
 * on unbind. findRequiredView makes a missing id fail at bind time, with the field's name in its
 * message.
 */
package me.cx.xandroid.activity.em;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class EmRegViewActivity$$ViewBinder<T extends EmRegViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is kept as a plain View, so it is the one field assigned without a cast.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn'");
    target.editBtn = finder.castView(view, R.id.edit_btn, "field 'editBtn'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    // The seven text views bound from here down show the fields of the loaded record.
    view = finder.findRequiredView(source, R.id.tv_record_id, "field 'emRecordIdTextView'");
    target.emRecordIdTextView = finder.castView(view, R.id.tv_record_id, "field 'emRecordIdTextView'");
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
   * Clears the same ten fields bind set, so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.submitBtn = null;
    target.emRecordIdTextView = null;
    target.officeIdTextView = null;
    target.doctorIdTextView = null;
    target.applyDateTextView = null;
    target.applyTimeTextView = null;
    target.statusTextView = null;
    target.remarksTextView = null;
  }
}
