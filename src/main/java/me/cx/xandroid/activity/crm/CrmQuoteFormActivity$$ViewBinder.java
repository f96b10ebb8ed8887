/*
 * Connects the views of CrmQuoteFormActivity to its annotated fields and clears them again.
 * ButterKnife.bind(this) in the activity's onCreate reaches bind here, which looks up each view id
 * in the source and stores the view in the matching field. unbind sets those same nine fields back
 * to null.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

/**
 * The generic bound T lets one binder fill the fields of CrmQuoteFormActivity or of any subclass.
 */
public class CrmQuoteFormActivity$$ViewBinder<T extends me.cx.xandroid.activity.crm.CrmQuoteFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what ButterKnife shows in its error when a required id is absent
    // from the layout, so the lookup fails at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL is declared as a plain View, so it is stored without castView.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
    // castView converts the found View to the field's declared type, here TextView; a mismatched
    // layout element fails with the same field description.
    target.titleTextView = finder.castView(view, R.id.txt_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.customerNameTextView, "field 'customerNameTextView'");
    target.customerNameTextView = finder.castView(view, R.id.customerNameTextView, "field 'customerNameTextView'");
    view = finder.findRequiredView(source, R.id.searchCustomerBtn, "field 'searchCustomerBtn'");
    target.searchCustomerBtn = finder.castView(view, R.id.searchCustomerBtn, "field 'searchCustomerBtn'");
    view = finder.findRequiredView(source, R.id.chanceNameTextView, "field 'chanceNameTextView'");
    target.chanceNameTextView = finder.castView(view, R.id.chanceNameTextView, "field 'chanceNameTextView'");
    view = finder.findRequiredView(source, R.id.amountEditText, "field 'amountEditText'");
    target.amountEditText = finder.castView(view, R.id.amountEditText, "field 'amountEditText'");
    view = finder.findRequiredView(source, R.id.remarksEditText, "field 'remarksEditText'");
    target.remarksEditText = finder.castView(view, R.id.remarksEditText, "field 'remarksEditText'");
    view = finder.findRequiredView(source, R.id.productNameTextView, "field 'productNameTextView'");
    target.productNameTextView = finder.castView(view, R.id.productNameTextView, "field 'productNameTextView'");
  }

  /**
   * unbind clears exactly the nine fields that bind set.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.submitBtn = null;
    target.customerNameTextView = null;
    target.searchCustomerBtn = null;
    target.chanceNameTextView = null;
    target.amountEditText = null;
    target.remarksEditText = null;
    target.productNameTextView = null;
  }
}
