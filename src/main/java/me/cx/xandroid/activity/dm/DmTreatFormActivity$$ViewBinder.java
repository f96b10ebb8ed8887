/*
 * Connects DmTreatFormActivity's five view fields to the views with matching ids in its layout,
 * and clears them again. bind must run before the activity uses any field. findRequiredView fails
 * when an id is absent from source, and the quoted field name appears in that failure. unbind sets
 * every field back to null so the views are no longer held.
 */
package me.cx.xandroid.activity.dm;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class DmTreatFormActivity$$ViewBinder<T extends DmTreatFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL is declared as a plain View, so it is assigned without castView. The other four fields
    // are cast to their declared widget types.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.layout_submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.layout_submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.et_patient_oral, "field 'patientOralEditText'");
    target.patientOralEditText = finder.castView(view, R.id.et_patient_oral, "field 'patientOralEditText'");
    view = finder.findRequiredView(source, R.id.et_symptom, "field 'symptomEditText'");
    target.symptomEditText = finder.castView(view, R.id.et_symptom, "field 'symptomEditText'");
    view = finder.findRequiredView(source, R.id.et_diagnose, "field 'diagnoseEditText'");
    target.diagnoseEditText = finder.castView(view, R.id.et_diagnose, "field 'diagnoseEditText'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.patientOralEditText = null;
    target.symptomEditText = null;
    target.diagnoseEditText = null;
  }
}
