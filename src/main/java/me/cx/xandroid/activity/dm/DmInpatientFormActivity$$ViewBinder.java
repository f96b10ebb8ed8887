/*
 * Copies the form activity's layout views into its fields and later clears them. bind looks up
 * each of the eleven views by resource id through the finder, which uses the quoted field name in
 * its error when a required view is absent. unbind sets the same eleven fields back to null so the
 * activity stops holding its views.
 */
package me.cx.xandroid.activity.dm;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

/**
 * Typed on the activity subclass so that bind and unbind can write its package-private fields
 * directly.
 */
public class DmInpatientFormActivity$$ViewBinder<T extends DmInpatientFormActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object handed to ButterKnife.bind; for the activity that is the activity itself,
   * whose content view must already be set.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so it is assigned without castView; the other fields go
    // through castView to reach Button or EditText.
    view = (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = (View) finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = (View) finder.findRequiredView(source, R.id.et_record_id, "field 'emRecordIdEditText'");
    target.emRecordIdEditText = finder.castView(view, R.id.et_record_id, "field 'emRecordIdEditText'");
    view = (View) finder.findRequiredView(source, R.id.et_office_id, "field 'officeIdEditText'");
    target.officeIdEditText = finder.castView(view, R.id.et_office_id, "field 'officeIdEditText'");
    view = (View) finder.findRequiredView(source, R.id.et_doctor_id, "field 'doctorIdEditText'");
    target.doctorIdEditText = finder.castView(view, R.id.et_doctor_id, "field 'doctorIdEditText'");
    view = (View) finder.findRequiredView(source, R.id.et_bed_area, "field 'bedAreaEditText'");
    target.bedAreaEditText = finder.castView(view, R.id.et_bed_area, "field 'bedAreaEditText'");
    view = (View) finder.findRequiredView(source, R.id.et_bed_no, "field 'bedNoEditText'");
    target.bedNoEditText = finder.castView(view, R.id.et_bed_no, "field 'bedNoEditText'");
    view = (View) finder.findRequiredView(source, R.id.et_start_date, "field 'startDateEditText'");
    target.startDateEditText = finder.castView(view, R.id.et_start_date, "field 'startDateEditText'");
    view = (View) finder.findRequiredView(source, R.id.et_end_date, "field 'endDateEditText'");
    target.endDateEditText = finder.castView(view, R.id.et_end_date, "field 'endDateEditText'");
    view = (View) finder.findRequiredView(source, R.id.et_inpatient_day, "field 'inpatientDayEditText'");
    target.inpatientDayEditText = finder.castView(view, R.id.et_inpatient_day, "field 'inpatientDayEditText'");
    view = (View) finder.findRequiredView(source, R.id.et_remarks, "field 'remarksEditText'");
    target.remarksEditText = finder.castView(view, R.id.et_remarks, "field 'remarksEditText'");
  }

  /**
   * Each field set in bind is cleared here, so a field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.emRecordIdEditText = null;
    target.officeIdEditText = null;
    target.doctorIdEditText = null;
    target.bedAreaEditText = null;
    target.bedNoEditText = null;
    target.startDateEditText = null;
    target.endDateEditText = null;
    target.inpatientDayEditText = null;
    target.remarksEditText = null;
  }
}
