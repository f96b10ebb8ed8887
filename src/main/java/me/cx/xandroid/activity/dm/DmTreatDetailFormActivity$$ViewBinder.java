/*
 * Wires DmTreatDetailFormActivity's view fields to the views of its inflated layout and clears
 * them again. bind looks up each id in source through the ButterKnife finder, casting to the
 * field's declared type where needed, and unbind sets the same fields to null so the activity
 * stops holding its views. The activity calls ButterKnife.bind(this) right after setContentView,
 * so every id used here must exist in that layout by then.
 */
package me.cx.xandroid.activity.dm;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The bound on T lets bind and unbind write the activity's package-private fields directly,
 * without reflection.
 */
public class DmTreatDetailFormActivity$$ViewBinder<T extends me.cx.xandroid.activity.dm.DmTreatDetailFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from
    // source, so a layout missing any of these ids stops binding at that field instead of leaving
    // it null. backL is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.submit_btn, "field 'submitBtn'");
    // castView converts the found view to the field's declared type, Button here and EditText for
    // the fields below; a widget of another type under that id makes it throw with the same field
    // description.
    target.submitBtn = finder.castView(view, me.cx.xandroid.R.id.submit_btn, "field 'submitBtn'");
    // The remaining seventeen form fields repeat the same find-then-cast pair, in the order the
    // activity declares them.
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_treat_id, "field 'dmTreatIdEditText'");
    target.dmTreatIdEditText = finder.castView(view, me.cx.xandroid.R.id.et_treat_id, "field 'dmTreatIdEditText'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_doctor_name, "field 'doctorNameEditText'");
    target.doctorNameEditText = finder.castView(view, me.cx.xandroid.R.id.et_doctor_name, "field 'doctorNameEditText'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_drug_id, "field 'drugIdEditText'");
    target.drugIdEditText = finder.castView(view, me.cx.xandroid.R.id.et_drug_id, "field 'drugIdEditText'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_drug_name, "field 'drugNameEditText'");
    target.drugNameEditText = finder.castView(view, me.cx.xandroid.R.id.et_drug_name, "field 'drugNameEditText'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_num, "field 'numEditText'");
    target.numEditText = finder.castView(view, me.cx.xandroid.R.id.et_num, "field 'numEditText'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_usage_type, "field 'usageTypeEditText'");
    target.usageTypeEditText = finder.castView(view, me.cx.xandroid.R.id.et_usage_type, "field 'usageTypeEditText'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_dosage, "field 'dosageEditText'");
    target.dosageEditText = finder.castView(view, me.cx.xandroid.R.id.et_dosage, "field 'dosageEditText'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_course, "field 'courseEditText'");
    target.courseEditText = finder.castView(view, me.cx.xandroid.R.id.et_course, "field 'courseEditText'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_remarks, "field 'remarksEditText'");
    target.remarksEditText = finder.castView(view, me.cx.xandroid.R.id.et_remarks, "field 'remarksEditText'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_pay_type, "field 'payTypeEditText'");
    target.payTypeEditText = finder.castView(view, me.cx.xandroid.R.id.et_pay_type, "field 'payTypeEditText'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_pay_status, "field 'payStatusEditText'");
    target.payStatusEditText = finder.castView(view, me.cx.xandroid.R.id.et_pay_status, "field 'payStatusEditText'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_mcard_id, "field 'mcardIdEditText'");
    target.mcardIdEditText = finder.castView(view, me.cx.xandroid.R.id.et_mcard_id, "field 'mcardIdEditText'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_grant_status, "field 'grantStatusEditText'");
    target.grantStatusEditText = finder.castView(view, me.cx.xandroid.R.id.et_grant_status, "field 'grantStatusEditText'");
    // Layout id et_grant_by feeds the field grantByIdEditText; the two names differ, so renaming
    // either side means changing this pair and the activity's @Bind together.
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_grant_by, "field 'grantByIdEditText'");
    target.grantByIdEditText = finder.castView(view, me.cx.xandroid.R.id.et_grant_by, "field 'grantByIdEditText'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_grant_date, "field 'grantDateEditText'");
    target.grantDateEditText = finder.castView(view, me.cx.xandroid.R.id.et_grant_date, "field 'grantDateEditText'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_return_by, "field 'returnByEditText'");
    target.returnByEditText = finder.castView(view, me.cx.xandroid.R.id.et_return_by, "field 'returnByEditText'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_return_date, "field 'returnDateEditText'");
    target.returnDateEditText = finder.castView(view, me.cx.xandroid.R.id.et_return_date, "field 'returnDateEditText'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared here, which drops the references into the view
    // hierarchy; a field added to one method must also be added to the other.
    target.backL = null;
    target.submitBtn = null;
    target.dmTreatIdEditText = null;
    target.doctorNameEditText = null;
    target.drugIdEditText = null;
    target.drugNameEditText = null;
    target.numEditText = null;
    target.usageTypeEditText = null;
    target.dosageEditText = null;
    target.courseEditText = null;
    target.remarksEditText = null;
    target.payTypeEditText = null;
    target.payStatusEditText = null;
    target.mcardIdEditText = null;
    target.grantStatusEditText = null;
    target.grantByIdEditText = null;
    target.grantDateEditText = null;
    target.returnByEditText = null;
    target.returnDateEditText = null;
  }
}
