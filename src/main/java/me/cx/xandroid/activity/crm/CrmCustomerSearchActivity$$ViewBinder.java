/*
 * ButterKnife binder for CrmCustomerSearchActivity. bind finds the back view, the submit
 * LinearLayout, three EditTexts and two Spinners by id in the source and assigns them to the
 * activity's package-visible fields, and unbind sets all seven back to null. Each lookup uses
 * findRequiredView, so a layout lacking one of these ids stops binding with an error naming the
 * field.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class CrmCustomerSearchActivity$$ViewBinder<T extends me.cx.xandroid.activity.crm.CrmCustomerSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    // castView checks the found view against the field type. If the layout puts a different widget
    // under submit_btn, binding fails with an error naming 'submitBtn'.
    target.submitBtn = (LinearLayout) finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'");
    target.nameEditText = (EditText) finder.castView(view, R.id.nameEditText, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.levelSpinner, "field 'levelSpinner'");
    target.levelSpinner = (Spinner) finder.castView(view, R.id.levelSpinner, "field 'levelSpinner'");
    view = finder.findRequiredView(source, R.id.statusSpinner, "field 'statusSpinner'");
    target.statusSpinner = (Spinner) finder.castView(view, R.id.statusSpinner, "field 'statusSpinner'");
    view = finder.findRequiredView(source, R.id.contacterNameEditText, "field 'contacterNameEditText'");
    target.contacterNameEditText = (EditText) finder.castView(view, R.id.contacterNameEditText, "field 'contacterNameEditText'");
    view = finder.findRequiredView(source, R.id.contacterMobileEditText, "field 'contacterMobileEditText'");
    target.contacterMobileEditText = (EditText) finder.castView(view, R.id.contacterMobileEditText, "field 'contacterMobileEditText'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.nameEditText = null;
    target.levelSpinner = null;
    target.statusSpinner = null;
    target.contacterNameEditText = null;
    target.contacterMobileEditText = null;
  }
}
