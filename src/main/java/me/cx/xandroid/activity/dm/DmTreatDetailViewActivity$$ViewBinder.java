/*
 * Binds each view field of the treatment-detail screen to its widget. bind looks up every id in
 * source through the ButterKnife Finder, casts the view to the field's declared type where needed,
 * and stores it on target; unbind sets the same twenty fields back to null. Every lookup is
 * required, so bind only succeeds once the layout holding all these ids is in place. Both methods
 * walk the fields in the same order, so a field added to one must be added to the other.
 */
package me.cx.xandroid.activity.dm;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

/**
 * Generic in T so the binder accepts the activity or any subclass of it; the fields are reached
 * directly on target, which works because they are package-private and this class is in the same
 * package.
 */
public class DmTreatDetailViewActivity$$ViewBinder<T extends me.cx.xandroid.activity.dm.DmTreatDetailViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the ids are searched in; when an activity binds itself, as with
   * ButterKnife.bind(this), source is that activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so the found view is stored without castView; the quoted
    // text only labels the field in the error raised when R.id.backL is not found.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn'");
    // castView casts to the declared type of editBtn, an ImageView; a widget of another type makes
    // the cast fail with this same label in the message.
    target.editBtn = finder.castView(view, R.id.edit_btn, "field 'editBtn'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    // Each remaining field follows the same find-then-cast pattern into a TextView; a missing id
    // stops bind at that lookup, so fields after it stay unset.
    view = finder.findRequiredView(source, R.id.tv_treat_id, "field 'dmTreatIdTextView'");
    target.dmTreatIdTextView = finder.castView(view, R.id.tv_treat_id, "field 'dmTreatIdTextView'");
    view = finder.findRequiredView(source, R.id.tv_doctor_name, "field 'doctorNameTextView'");
    target.doctorNameTextView = finder.castView(view, R.id.tv_doctor_name, "field 'doctorNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_drug_id, "field 'drugIdTextView'");
    target.drugIdTextView = finder.castView(view, R.id.tv_drug_id, "field 'drugIdTextView'");
    view = finder.findRequiredView(source, R.id.tv_drug_name, "field 'drugNameTextView'");
    target.drugNameTextView = finder.castView(view, R.id.tv_drug_name, "field 'drugNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'numTextView'");
    target.numTextView = finder.castView(view, R.id.tv_num, "field 'numTextView'");
    view = finder.findRequiredView(source, R.id.tv_usage_type, "field 'usageTypeTextView'");
    target.usageTypeTextView = finder.castView(view, R.id.tv_usage_type, "field 'usageTypeTextView'");
    view = finder.findRequiredView(source, R.id.tv_dosage, "field 'dosageTextView'");
    target.dosageTextView = finder.castView(view, R.id.tv_dosage, "field 'dosageTextView'");
    view = finder.findRequiredView(source, R.id.tv_course, "field 'courseTextView'");
    target.courseTextView = finder.castView(view, R.id.tv_course, "field 'courseTextView'");
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'remarksTextView'");
    target.remarksTextView = finder.castView(view, R.id.tv_remarks, "field 'remarksTextView'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'payTypeTextView'");
    target.payTypeTextView = finder.castView(view, R.id.tv_pay_type, "field 'payTypeTextView'");
    view = finder.findRequiredView(source, R.id.tv_pay_status, "field 'payStatusTextView'");
    target.payStatusTextView = finder.castView(view, R.id.tv_pay_status, "field 'payStatusTextView'");
    view = finder.findRequiredView(source, R.id.tv_mcard_id, "field 'mcardIdTextView'");
    target.mcardIdTextView = finder.castView(view, R.id.tv_mcard_id, "field 'mcardIdTextView'");
    view = finder.findRequiredView(source, R.id.tv_grant_status, "field 'grantStatusTextView'");
    target.grantStatusTextView = finder.castView(view, R.id.tv_grant_status, "field 'grantStatusTextView'");
    // The field name grantByIdTextView differs from the id tv_grant_by; the label uses the field
    // name so an error points at the Java field.
    view = finder.findRequiredView(source, R.id.tv_grant_by, "field 'grantByIdTextView'");
    target.grantByIdTextView = finder.castView(view, R.id.tv_grant_by, "field 'grantByIdTextView'");
    view = finder.findRequiredView(source, R.id.tv_grant_date, "field 'grantDateTextView'");
    target.grantDateTextView = finder.castView(view, R.id.tv_grant_date, "field 'grantDateTextView'");
    view = finder.findRequiredView(source, R.id.tv_return_by, "field 'returnByTextView'");
    target.returnByTextView = finder.castView(view, R.id.tv_return_by, "field 'returnByTextView'");
    view = finder.findRequiredView(source, R.id.tv_return_date, "field 'returnDateTextView'");
    target.returnDateTextView = finder.castView(view, R.id.tv_return_date, "field 'returnDateTextView'");
  }

  /**
   * Clears every field that bind set, so target no longer holds references to the views; any later
   * use of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.submitBtn = null;
    target.dmTreatIdTextView = null;
    target.doctorNameTextView = null;
    target.drugIdTextView = null;
    target.drugNameTextView = null;
    target.numTextView = null;
    target.usageTypeTextView = null;
    target.dosageTextView = null;
    target.courseTextView = null;
    target.remarksTextView = null;
    target.payTypeTextView = null;
    target.payStatusTextView = null;
    target.mcardIdTextView = null;
    target.grantStatusTextView = null;
    target.grantByIdTextView = null;
    target.grantDateTextView = null;
    target.returnByTextView = null;
    target.returnDateTextView = null;
  }
}
