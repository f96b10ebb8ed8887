/*
 * Connects each view field of DmConsultViewActivity to its widget in the inflated layout and later
 * releases those references. bind looks up every required view by id through the ButterKnife
 * Finder and casts it to the field's declared type. unbind clears the same sixteen fields to null,
 * so the two methods must always cover the same set of fields.
 */
package me.cx.xandroid.activity.dm;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

/**
 * Binding T to DmConsultViewActivity lets bind assign the activity's package-private fields
 * directly, so this class must stay in the same package as the activity.
 */
public class DmConsultViewActivity$$ViewBinder<T extends DmConsultViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view hierarchy is searched; for the activity's
   * ButterKnife.bind(this) call that is the activity itself. One local view variable is reused for
   * each lookup before its cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, so a missing widget shows up here at bind time rather than later as a null field.
    // backL is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    // castView converts the found view to the field's declared type. If the layout holds a
    // different widget type under submit_btn, the cast fails and reports the same field
    // description.
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.tv_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.tv_record_info, "field 'rrecordInfo'");
    target.rrecordInfo = finder.castView(view, R.id.tv_record_info, "field 'rrecordInfo'");
    view = finder.findRequiredView(source, R.id.iv_down, "field 'ivDown'");
    target.ivDown = finder.castView(view, R.id.iv_down, "field 'ivDown'");
    view = finder.findRequiredView(source, R.id.layout_consult, "field 'layoutConsult'");
    target.layoutConsult = finder.castView(view, R.id.layout_consult, "field 'layoutConsult'");
    view = finder.findRequiredView(source, R.id.tv_record_company, "field 'createCompanyTextView'");
    target.createCompanyTextView = finder.castView(view, R.id.tv_record_company, "field 'createCompanyTextView'");
    view = finder.findRequiredView(source, R.id.tv_consult_create_name, "field 'createNameTextView'");
    target.createNameTextView = finder.castView(view, R.id.tv_consult_create_name, "field 'createNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_consult_type, "field 'consultTypeTextView'");
    target.consultTypeTextView = finder.castView(view, R.id.tv_consult_type, "field 'consultTypeTextView'");
    view = finder.findRequiredView(source, R.id.tv_purpose, "field 'purposeTextView'");
    target.purposeTextView = finder.castView(view, R.id.tv_purpose, "field 'purposeTextView'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.tv_content, "field 'contentTextView'");
    view = finder.findRequiredView(source, R.id.layout_record, "field 'layoutRecord'");
    target.layoutRecord = finder.castView(view, R.id.layout_record, "field 'layoutRecord'");
    view = finder.findRequiredView(source, R.id.layout_treat, "field 'layoutTreat'");
    target.layoutTreat = finder.castView(view, R.id.layout_treat, "field 'layoutTreat'");
    view = finder.findRequiredView(source, R.id.layout_img, "field 'layoutImg'");
    target.layoutImg = finder.castView(view, R.id.layout_img, "field 'layoutImg'");
    view = finder.findRequiredView(source, R.id.tv_diagnosis, "field 'diagnosisTextView'");
    target.diagnosisTextView = finder.castView(view, R.id.tv_diagnosis, "field 'diagnosisTextView'");
    view = finder.findRequiredView(source, R.id.et_diagnose, "field 'diagnoseEditText'");
    target.diagnoseEditText = finder.castView(view, R.id.et_diagnose, "field 'diagnoseEditText'");
  }

  /**
   * Nulling each field drops the activity's references to its views. Any later access to these
   * fields then finds null, so nothing may touch the views after unbind.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.titleTextView = null;
    target.rrecordInfo = null;
    target.ivDown = null;
    target.layoutConsult = null;
    target.createCompanyTextView = null;
    target.createNameTextView = null;
    target.consultTypeTextView = null;
    target.purposeTextView = null;
    target.contentTextView = null;
    target.layoutRecord = null;
    target.layoutTreat = null;
    target.layoutImg = null;
    target.diagnosisTextView = null;
    target.diagnoseEditText = null;
  }
}
