/*
 * Connects the views of EmrCaseIndexActivity's layout to its fields and clears them again. bind
 * looks up each view by resource id in the given source and assigns it, casting to the field's
 * declared type wherever that type is narrower than View. unbind sets the same sixteen fields back
 * to null. bind has to run before the activity touches any of these fields, and after unbind they
 * must not be used.
 */
package me.cx.xandroid.activity.emr;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class EmrCaseIndexActivity$$ViewBinder<T extends EmrCaseIndexActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails, reporting the quoted field description, if
   * the id is absent from source. A layout lacking any one of these ids therefore stops binding at
   * that point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so it is assigned without a cast, unlike every other
    // field here.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    // castView converts the view to the field's declared type (LinearLayout for submitBtn) and
    // reports the same description if the view is of another class.
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.tv_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.tv_case_info, "field 'tvCaseInfo'");
    target.tvCaseInfo = finder.castView(view, R.id.tv_case_info, "field 'tvCaseInfo'");
    view = finder.findRequiredView(source, R.id.tv_send_date, "field 'tvSendDate'");
    target.tvSendDate = finder.castView(view, R.id.tv_send_date, "field 'tvSendDate'");
    view = finder.findRequiredView(source, R.id.tv_pathology_type, "field 'tvPathologyType'");
    target.tvPathologyType = finder.castView(view, R.id.tv_pathology_type, "field 'tvPathologyType'");
    view = finder.findRequiredView(source, R.id.tv_specimen, "field 'tvSpecimen'");
    target.tvSpecimen = finder.castView(view, R.id.tv_specimen, "field 'tvSpecimen'");
    view = finder.findRequiredView(source, R.id.tv_clinical_record, "field 'tvClinicalRecord'");
    target.tvClinicalRecord = finder.castView(view, R.id.tv_clinical_record, "field 'tvClinicalRecord'");
    view = finder.findRequiredView(source, R.id.tv_medical_history, "field 'tvMedicalHistory'");
    target.tvMedicalHistory = finder.castView(view, R.id.tv_medical_history, "field 'tvMedicalHistory'");
    view = finder.findRequiredView(source, R.id.tv_operation_descript, "field 'tvOperationDescript'");
    target.tvOperationDescript = finder.castView(view, R.id.tv_operation_descript, "field 'tvOperationDescript'");
    view = finder.findRequiredView(source, R.id.tv_clinical_diagnosis, "field 'tvClinicalDiagnosis'");
    target.tvClinicalDiagnosis = finder.castView(view, R.id.tv_clinical_diagnosis, "field 'tvClinicalDiagnosis'");
    view = finder.findRequiredView(source, R.id.tv_gross_descript, "field 'tvGrossDescript'");
    target.tvGrossDescript = finder.castView(view, R.id.tv_gross_descript, "field 'tvGrossDescript'");
    view = finder.findRequiredView(source, R.id.tv_ihc, "field 'tvIhc'");
    target.tvIhc = finder.castView(view, R.id.tv_ihc, "field 'tvIhc'");
    view = finder.findRequiredView(source, R.id.tv_first_diagnosis, "field 'tvFirstDiagnosis'");
    target.tvFirstDiagnosis = finder.castView(view, R.id.tv_first_diagnosis, "field 'tvFirstDiagnosis'");
    view = finder.findRequiredView(source, R.id.add_Msg_btn, "field 'addMsgBtn'");
    target.addMsgBtn = finder.castView(view, R.id.add_Msg_btn, "field 'addMsgBtn'");
    view = finder.findRequiredView(source, R.id.et_expert_diagnosis, "field 'expertDiagnosisEditText'");
    target.expertDiagnosisEditText = finder.castView(view, R.id.et_expert_diagnosis, "field 'expertDiagnosisEditText'");
  }

  /**
   * Clears exactly the fields bind set, in the same order, so the activity stops holding
   * references to its views; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.titleTextView = null;
    target.tvCaseInfo = null;
    target.tvSendDate = null;
    target.tvPathologyType = null;
    target.tvSpecimen = null;
    target.tvClinicalRecord = null;
    target.tvMedicalHistory = null;
    target.tvOperationDescript = null;
    target.tvClinicalDiagnosis = null;
    target.tvGrossDescript = null;
    target.tvIhc = null;
    target.tvFirstDiagnosis = null;
    target.addMsgBtn = null;
    target.expertDiagnosisEditText = null;
  }
}
