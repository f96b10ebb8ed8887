/*
 * Copies this form activity's views into its fields and clears them again, following ButterKnife's
 * ViewBinder contract. bind looks up each layout id in the source through the Finder, casts it to
 * the field's declared type and assigns it to the target activity. unbind sets those same fields
 * back to null. The two methods must stay in step with the @Bind annotations on
 * CrmChanceFormActivity, so adding or removing an annotated field means changing both lists.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class CrmChanceFormActivity$$ViewBinder<T extends CrmChanceFormActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when ButterKnife.bind(this) is called in the activity's onCreate after setContentView, so
   * every id looked up here must exist in the inflated crm_chance_form layout. If an id is
   * missing, findRequiredView throws an exception that quotes the description string. castView
   * does the same when the view is not of the field's type, so a layout change shows up as a crash
   * at startup that names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL is declared as a plain View, so the found view is assigned without going through
    // castView.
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
    view = finder.findRequiredView(source, R.id.periodTypeSpinner, "field 'periodTypeSpinner'");
    target.periodTypeSpinner = finder.castView(view, R.id.periodTypeSpinner, "field 'periodTypeSpinner'");
    view = finder.findRequiredView(source, R.id.saleAmountEditText, "field 'saleAmountEditText'");
    target.saleAmountEditText = finder.castView(view, R.id.saleAmountEditText, "field 'saleAmountEditText'");
    view = finder.findRequiredView(source, R.id.probabilityTypeSpinner, "field 'probabilityTypeSpinner'");
    target.probabilityTypeSpinner = finder.castView(view, R.id.probabilityTypeSpinner, "field 'probabilityTypeSpinner'");
    view = finder.findRequiredView(source, R.id.remarksEditText, "field 'remarksEditText'");
    target.remarksEditText = finder.castView(view, R.id.remarksEditText, "field 'remarksEditText'");
    view = finder.findRequiredView(source, R.id.nextcontactDateEditText, "field 'nextcontactDateEditText'");
    target.nextcontactDateEditText = finder.castView(view, R.id.nextcontactDateEditText, "field 'nextcontactDateEditText'");
    view = finder.findRequiredView(source, R.id.nextcontactNoteEditText, "field 'nextcontactNoteEditText'");
    target.nextcontactNoteEditText = finder.castView(view, R.id.nextcontactNoteEditText, "field 'nextcontactNoteEditText'");
    view = finder.findRequiredView(source, R.id.nextcontactDateLayout, "field 'nextcontactDateLayout'");
    target.nextcontactDateLayout = finder.castView(view, R.id.nextcontactDateLayout, "field 'nextcontactDateLayout'");
    view = finder.findRequiredView(source, R.id.nextcontactNoteLayout, "field 'nextcontactNoteLayout'");
    target.nextcontactNoteLayout = finder.castView(view, R.id.nextcontactNoteLayout, "field 'nextcontactNoteLayout'");
    view = finder.findRequiredView(source, R.id.ownByNameTextView, "field 'ownByNameTextView'");
    target.ownByNameTextView = finder.castView(view, R.id.ownByNameTextView, "field 'ownByNameTextView'");
  }

  /**
   * Releases the view references so the activity no longer holds them; after this call every bound
   * field is null and must not be touched until bind runs again.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.submitBtn = null;
    target.customerNameTextView = null;
    target.searchCustomerBtn = null;
    target.nameEditText = null;
    target.periodTypeSpinner = null;
    target.saleAmountEditText = null;
    target.probabilityTypeSpinner = null;
    target.remarksEditText = null;
    target.nextcontactDateEditText = null;
    target.nextcontactNoteEditText = null;
    target.nextcontactDateLayout = null;
    target.nextcontactNoteLayout = null;
    target.ownByNameTextView = null;
  }
}
