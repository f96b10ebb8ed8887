/*
 * Binds the views of DmInpatientViewActivity's layout to its fields and clears them again, in the
 * ViewBinder form that ButterKnife uses. bind looks up each of the twelve ids in the source
 * through the Finder, casts the view to the field's type where needed, and stores it on the
 * target. unbind sets the same twelve fields back to null. bind must run before the activity
 * touches any of these fields, which is why onCreate calls ButterKnife.bind right after
 * setContentView.
 */
package me.cx.xandroid.activity.dm;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class DmInpatientViewActivity$$ViewBinder<T extends DmInpatientViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first requires the view to exist and then casts it to the field's declared
   * type. The quoted text names the field in the error ButterKnife raises when the id is missing
   * from the layout or the view has the wrong type, so a layout change fails at bind time instead
   * of later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL is declared as a plain View, so the found view is stored directly with no cast.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn'");
    target.editBtn = finder.castView(view, R.id.edit_btn, "field 'editBtn'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.tv_record_id, "field 'emRecordIdTextView'");
    target.emRecordIdTextView = finder.castView(view, R.id.tv_record_id, "field 'emRecordIdTextView'");
    view = finder.findRequiredView(source, R.id.tv_office_id, "field 'officeIdTextView'");
    target.officeIdTextView = finder.castView(view, R.id.tv_office_id, "field 'officeIdTextView'");
    view = finder.findRequiredView(source, R.id.tv_doctor_id, "field 'doctorIdTextView'");
    target.doctorIdTextView = finder.castView(view, R.id.tv_doctor_id, "field 'doctorIdTextView'");
    view = finder.findRequiredView(source, R.id.tv_bed_area, "field 'bedAreaTextView'");
    target.bedAreaTextView = finder.castView(view, R.id.tv_bed_area, "field 'bedAreaTextView'");
    view = finder.findRequiredView(source, R.id.tv_bed_no, "field 'bedNoTextView'");
    target.bedNoTextView = finder.castView(view, R.id.tv_bed_no, "field 'bedNoTextView'");
    view = finder.findRequiredView(source, R.id.tv_start_date, "field 'startDateTextView'");
    target.startDateTextView = finder.castView(view, R.id.tv_start_date, "field 'startDateTextView'");
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'endDateTextView'");
    target.endDateTextView = finder.castView(view, R.id.tv_end_date, "field 'endDateTextView'");
    view = finder.findRequiredView(source, R.id.tv_inpatient_day, "field 'inpatientDayTextView'");
    target.inpatientDayTextView = finder.castView(view, R.id.tv_inpatient_day, "field 'inpatientDayTextView'");
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'remarksTextView'");
    target.remarksTextView = finder.castView(view, R.id.tv_remarks, "field 'remarksTextView'");
  }

  /**
   * Nulling every field drops the target's references to the view hierarchy; any use of these
   * fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.submitBtn = null;
    target.emRecordIdTextView = null;
    target.officeIdTextView = null;
    target.doctorIdTextView = null;
    target.bedAreaTextView = null;
    target.bedNoTextView = null;
    target.startDateTextView = null;
    target.endDateTextView = null;
    target.inpatientDayTextView = null;
    target.remarksTextView = null;
  }
}
