/*
 * Looks up each widget of the em_record_form layout by id and stores it, cast to the field's
 * declared type, in the matching field of EmRecordFormActivity; unbind clears the same twelve
 * fields. ButterKnife.bind(this) in the activity drives bind, so the layout must already be the
 * content view when it runs.
 */
package me.cx.xandroid.activity.em;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class EmRecordFormActivity$$ViewBinder<T extends EmRecordFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch View is reused for every lookup, and each lookup is followed at once by the cast
    // into its field, so the two lines stay together when a binding is added or removed.
    View view;
    // findRequiredView fails the whole bind if this id is absent from the layout, and the quoted
    // field text is what its error message names.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.layout_submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.layout_submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.et_name, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.spinner_sex, "field 'spinnerSex'");
    target.spinnerSex = finder.castView(view, R.id.spinner_sex, "field 'spinnerSex'");
    view = finder.findRequiredView(source, R.id.spinner_treat_type, "field 'spinnerTreatType'");
    target.spinnerTreatType = finder.castView(view, R.id.spinner_treat_type, "field 'spinnerTreatType'");
    view = finder.findRequiredView(source, R.id.et_treat_id, "field 'etTreatId'");
    target.etTreatId = finder.castView(view, R.id.et_treat_id, "field 'etTreatId'");
    view = finder.findRequiredView(source, R.id.tv_treatno, "field 'tvTreatno'");
    target.tvTreatno = finder.castView(view, R.id.tv_treatno, "field 'tvTreatno'");
    view = finder.findRequiredView(source, R.id.et_age, "field 'ageEditText'");
    target.ageEditText = finder.castView(view, R.id.et_age, "field 'ageEditText'");
    view = finder.findRequiredView(source, R.id.spinner_unit, "field 'spinnerUnit'");
    target.spinnerUnit = finder.castView(view, R.id.spinner_unit, "field 'spinnerUnit'");
    view = finder.findRequiredView(source, R.id.et_complaint, "field 'complaintEditText'");
    target.complaintEditText = finder.castView(view, R.id.et_complaint, "field 'complaintEditText'");
    view = finder.findRequiredView(source, R.id.et_diagnose, "field 'diagnoseEditText'");
    target.diagnoseEditText = finder.castView(view, R.id.et_diagnose, "field 'diagnoseEditText'");
    view = finder.findRequiredView(source, R.id.et_symptom, "field 'symptomEditText'");
    target.symptomEditText = finder.castView(view, R.id.et_symptom, "field 'symptomEditText'");
  }

  /**
   * Nulling the fields drops the activity's references to the views; each field set in bind needs
   * a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.nameEditText = null;
    target.spinnerSex = null;
    target.spinnerTreatType = null;
    target.etTreatId = null;
    target.tvTreatno = null;
    target.ageEditText = null;
    target.spinnerUnit = null;
    target.complaintEditText = null;
    target.diagnoseEditText = null;
    target.symptomEditText = null;
  }
}
