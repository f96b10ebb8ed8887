/*
 * Looks up each of the form activity's nine views by resource id in the given source and stores it
 * in the matching field of the target, casting when the field is narrower than View. unbind clears
 * the same nine fields so the views can be released. bind needs the layout to be in place already,
 * because findRequiredView fails on any id it cannot find.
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

// Generated code from Butter Knife. Do not modify!
public class CrmContactRecordFormActivity$$ViewBinder<T extends me.cx.xandroid.activity.crm.CrmContactRecordFormActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view is first fetched as a plain View and then cast to its field's type. The text
   * argument names the field so that a missing or mistyped view can be traced to it.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
    // castView checks the view against the TextView field type; a layout element of another type
    // fails here and not later in use.
    target.titleTextView = (TextView) finder.castView(view, R.id.txt_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = (LinearLayout) finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.customerNameTextView, "field 'customerNameTextView'");
    target.customerNameTextView = (TextView) finder.castView(view, R.id.customerNameTextView, "field 'customerNameTextView'");
    view = finder.findRequiredView(source, R.id.searchCustomerBtn, "field 'searchCustomerBtn'");
    target.searchCustomerBtn = (ImageView) finder.castView(view, R.id.searchCustomerBtn, "field 'searchCustomerBtn'");
    view = finder.findRequiredView(source, R.id.contactTypeSpinner, "field 'contactTypeSpinner'");
    target.contactTypeSpinner = (Spinner) finder.castView(view, R.id.contactTypeSpinner, "field 'contactTypeSpinner'");
    view = finder.findRequiredView(source, R.id.contentEditText, "field 'contentEditText'");
    target.contentEditText = (EditText) finder.castView(view, R.id.contentEditText, "field 'contentEditText'");
    view = finder.findRequiredView(source, R.id.contactDateEditText, "field 'contactDateEditText'");
    target.contactDateEditText = (EditText) finder.castView(view, R.id.contactDateEditText, "field 'contactDateEditText'");
    view = finder.findRequiredView(source, R.id.contactDateLayout, "field 'contactDateLayout'");
    target.contactDateLayout = (LinearLayout) finder.castView(view, R.id.contactDateLayout, "field 'contactDateLayout'");
  }

  /**
   * Sets exactly the fields that bind filled, so a view set by bind is not left holding a
   * reference after unbind.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.submitBtn = null;
    target.customerNameTextView = null;
    target.searchCustomerBtn = null;
    target.contactTypeSpinner = null;
    target.contentEditText = null;
    target.contactDateEditText = null;
    target.contactDateLayout = null;
  }
}
