/*
 * Binds the search screen's back area, submit button and three text inputs to the activity's
 * fields by resource id, casting the button and inputs to their declared types; unbind clears the
 * same five fields. The activity calls bind right after setContentView, when the inflated layout
 * holds these ids.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class CrmContacterSearchActivity$$ViewBinder<T extends me.cx.xandroid.activity.crm.CrmContacterSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = (LinearLayout) finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'");
    target.nameEditText = (EditText) finder.castView(view, R.id.nameEditText, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.mobileEditText, "field 'mobileEditText'");
    target.mobileEditText = (EditText) finder.castView(view, R.id.mobileEditText, "field 'mobileEditText'");
    view = finder.findRequiredView(source, R.id.customerNameEditText, "field 'customerNameEditText'");
    target.customerNameEditText = (EditText) finder.castView(view, R.id.customerNameEditText, "field 'customerNameEditText'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields in unbind keeps the activity from holding on to its views after they are
    // released.
    target.backL = null;
    target.submitBtn = null;
    target.nameEditText = null;
    target.mobileEditText = null;
    target.customerNameEditText = null;
  }
}
