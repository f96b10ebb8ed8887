/*
 * Copies the five views of the quote search layout into the fields of a CrmQuoteSearchActivity,
 * and clears them again. bind looks up each id with findRequiredView, and castView checks the type
 * of every field narrower than View. The quoted field name is used in the error raised when a view
 * is missing or has the wrong type.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class CrmQuoteSearchActivity$$ViewBinder<T extends CrmQuoteSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = (View) finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = (LinearLayout) finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = (View) finder.findRequiredView(source, R.id.noEditText, "field 'noEditText'");
    target.noEditText = (EditText) finder.castView(view, R.id.noEditText, "field 'noEditText'");
    view = (View) finder.findRequiredView(source, R.id.customerNameEditText, "field 'customerNameEditText'");
    target.customerNameEditText = (EditText) finder.castView(view, R.id.customerNameEditText, "field 'customerNameEditText'");
    view = (View) finder.findRequiredView(source, R.id.statusSpinner, "field 'statusSpinner'");
    target.statusSpinner = (Spinner) finder.castView(view, R.id.statusSpinner, "field 'statusSpinner'");
  }

  /**
   * Nulls every field bound above, so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.noEditText = null;
    target.customerNameEditText = null;
    target.statusSpinner = null;
  }
}
