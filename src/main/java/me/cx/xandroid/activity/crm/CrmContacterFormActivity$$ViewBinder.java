/*
 * Binds each of the activity's thirteen annotated view fields to the view with the matching
 * resource id, found through the Finder in the given source, and clears the same fields on unbind.
 * bind must run before the activity touches any of these fields, because they stay null until it
 * does.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

// Generated code from Butter Knife. Do not modify!
public class CrmContacterFormActivity$$ViewBinder<T extends me.cx.xandroid.activity.crm.CrmContacterFormActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from the source, and castView checks the found
   * view against the field's declared type. The quoted field text is what those failures report,
   * so a layout that drops or changes the widget type of one of these ids fails here at bind time
   * rather than later as a null or cast error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so it is assigned directly. Every other field goes
    // through castView to its declared widget type.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.txt_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.customerNameTextView, "field 'customerNameTextView'");
    target.customerNameTextView = finder.castView(view, R.id.customerNameTextView, "field 'customerNameTextView'");
    view = finder.findRequiredView(source, R.id.searchCustomerBtn, "field 'searchCustomerBtn'");
    target.searchCustomerBtn = finder.castView(view, R.id.searchCustomerBtn, "field 'searchCustomerBtn'");
    view = finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.nameEditText, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.jobTypeEditText, "field 'jobTypeEditText'");
    target.jobTypeEditText = finder.castView(view, R.id.jobTypeEditText, "field 'jobTypeEditText'");
    view = finder.findRequiredView(source, R.id.sexSpinner, "field 'sexSpinner'");
    target.sexSpinner = finder.castView(view, R.id.sexSpinner, "field 'sexSpinner'");
    view = finder.findRequiredView(source, R.id.mobileEditText, "field 'mobileEditText'");
    target.mobileEditText = finder.castView(view, R.id.mobileEditText, "field 'mobileEditText'");
    view = finder.findRequiredView(source, R.id.telEditText, "field 'telEditText'");
    target.telEditText = finder.castView(view, R.id.telEditText, "field 'telEditText'");
    view = finder.findRequiredView(source, R.id.qqEditText, "field 'qqEditText'");
    target.qqEditText = finder.castView(view, R.id.qqEditText, "field 'qqEditText'");
    view = finder.findRequiredView(source, R.id.emailEditText, "field 'emailEditText'");
    target.emailEditText = finder.castView(view, R.id.emailEditText, "field 'emailEditText'");
    view = finder.findRequiredView(source, R.id.remarksEditText, "field 'remarksEditText'");
    target.remarksEditText = finder.castView(view, R.id.remarksEditText, "field 'remarksEditText'");
  }

  /**
   * Sets back to null every field that bind assigned. A field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.submitBtn = null;
    target.customerNameTextView = null;
    target.searchCustomerBtn = null;
    target.nameEditText = null;
    target.jobTypeEditText = null;
    target.sexSpinner = null;
    target.mobileEditText = null;
    target.telEditText = null;
    target.qqEditText = null;
    target.emailEditText = null;
    target.remarksEditText = null;
  }
}
