/*
 * Copies eight views out of the given source into the fields of DmTreatViewActivity and clears
 * them again. bind looks up each id through the finder. It casts the edit button to ImageView and
 * the six detail views to TextView, and keeps backL as a plain View. unbind sets the same eight
 * fields to null. bind has to run before the activity touches any of these fields.
 */
package me.cx.xandroid.activity.dm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class DmTreatViewActivity$$ViewBinder<T extends DmTreatViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: with ButterKnife's finder a missing id fails the binding, and the
   * quoted string names the field in that error, so layout ids and field names must stay in step.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn'");
    target.editBtn = (ImageView) finder.castView(view, R.id.edit_btn, "field 'editBtn'");
    view = finder.findRequiredView(source, R.id.tv_office_id, "field 'officeIdTextView'");
    target.officeIdTextView = (TextView) finder.castView(view, R.id.tv_office_id, "field 'officeIdTextView'");
    view = finder.findRequiredView(source, R.id.tv_doctor_name, "field 'doctorNameTextView'");
    target.doctorNameTextView = (TextView) finder.castView(view, R.id.tv_doctor_name, "field 'doctorNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_patient_oral, "field 'patientOralTextView'");
    target.patientOralTextView = (TextView) finder.castView(view, R.id.tv_patient_oral, "field 'patientOralTextView'");
    view = finder.findRequiredView(source, R.id.tv_symptom, "field 'symptomTextView'");
    target.symptomTextView = (TextView) finder.castView(view, R.id.tv_symptom, "field 'symptomTextView'");
    view = finder.findRequiredView(source, R.id.tv_diagnose, "field 'diagnoseTextView'");
    target.diagnoseTextView = (TextView) finder.castView(view, R.id.tv_diagnose, "field 'diagnoseTextView'");
    view = finder.findRequiredView(source, R.id.tv_suggest, "field 'suggestTextView'");
    target.suggestTextView = (TextView) finder.castView(view, R.id.tv_suggest, "field 'suggestTextView'");
  }

  /**
   * Nulls exactly the fields that bind set, so keep both lists matched when adding a view.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.officeIdTextView = null;
    target.doctorNameTextView = null;
    target.patientOralTextView = null;
    target.symptomTextView = null;
    target.diagnoseTextView = null;
    target.suggestTextView = null;
  }
}
