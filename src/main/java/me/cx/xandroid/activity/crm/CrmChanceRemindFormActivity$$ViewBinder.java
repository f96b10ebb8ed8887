/*
 * Binds the reminder form activity's views by resource id to the activity's fields, and clears
 * those fields again on unbind. Its field names and casts must match the activity's annotated
 * fields and the layout's view types.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class CrmChanceRemindFormActivity$$ViewBinder<T extends CrmChanceRemindFormActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view in the given source and stores it in the target's matching field.
   * findRequiredView fails if an id is missing from the layout, so each of these views must exist
   * in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so it is stored without a castView call.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
    target.titleTextView = (TextView) finder.castView(view, R.id.txt_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = (LinearLayout) finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.nextcontactDateEditText, "field 'nextcontactDateEditText'");
    target.nextcontactDateEditText = (EditText) finder.castView(view, R.id.nextcontactDateEditText, "field 'nextcontactDateEditText'");
    view = finder.findRequiredView(source, R.id.nextcontactNoteEditText, "field 'nextcontactNoteEditText'");
    target.nextcontactNoteEditText = (EditText) finder.castView(view, R.id.nextcontactNoteEditText, "field 'nextcontactNoteEditText'");
    view = finder.findRequiredView(source, R.id.nextcontactDateLayout, "field 'nextcontactDateLayout'");
    target.nextcontactDateLayout = (LinearLayout) finder.castView(view, R.id.nextcontactDateLayout, "field 'nextcontactDateLayout'");
    view = finder.findRequiredView(source, R.id.nextcontactNoteLayout, "field 'nextcontactNoteLayout'");
    target.nextcontactNoteLayout = (LinearLayout) finder.castView(view, R.id.nextcontactNoteLayout, "field 'nextcontactNoteLayout'");
  }

  /**
   * Sets every bound field back to null so the activity no longer holds the view objects after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.submitBtn = null;
    target.nextcontactDateEditText = null;
    target.nextcontactNoteEditText = null;
    target.nextcontactDateLayout = null;
    target.nextcontactNoteLayout = null;
  }
}
