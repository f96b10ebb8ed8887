/*
 * Looks up each view the customer form activity needs from a source by resource id and stores it
 * in the matching package-visible field of that activity, then clears those same fields on unbind.
 * The activity triggers bind through ButterKnife.bind(this) after setting its content view, and
 * unbind releases the references. Both methods cover the same twenty fields, so a field added to
 * one must be added to the other. The type parameter is bounded to the form activity so the
 * assignments compile directly against its fields.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class CrmCustomerFormActivity$$ViewBinder<T extends me.cx.xandroid.activity.crm.CrmCustomerFormActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup asks the finder for a required view, so a layout that lacks any of these ids makes
   * binding fail with the quoted field description rather than leaving a field null. Found views
   * are then cast to the declared widget type, and the same description is used in any mismatch
   * error. The single reused local holds each view only until it is cast and assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so it is assigned without a cast and any widget type in
    // the layout is accepted.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
    target.titleTextView = finder.<TextView>castView(view, R.id.txt_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.<LinearLayout>castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'");
    target.nameEditText = finder.<EditText>castView(view, R.id.nameEditText, "field 'nameEditText'");
    // Both spinners are read and set by item position in the activity, so the order of their items
    // defines the values exchanged with the server.
    view = finder.findRequiredView(source, R.id.levelSpinner, "field 'levelSpinner'");
    target.levelSpinner = finder.<Spinner>castView(view, R.id.levelSpinner, "field 'levelSpinner'");
    view = finder.findRequiredView(source, R.id.statusSpinner, "field 'statusSpinner'");
    target.statusSpinner = finder.<Spinner>castView(view, R.id.statusSpinner, "field 'statusSpinner'");
    view = finder.findRequiredView(source, R.id.phoneEditText, "field 'phoneEditText'");
    target.phoneEditText = finder.<EditText>castView(view, R.id.phoneEditText, "field 'phoneEditText'");
    view = finder.findRequiredView(source, R.id.addressEditText, "field 'addressEditText'");
    target.addressEditText = finder.<EditText>castView(view, R.id.addressEditText, "field 'addressEditText'");
    view = finder.findRequiredView(source, R.id.remarksEditText, "field 'remarksEditText'");
    target.remarksEditText = finder.<EditText>castView(view, R.id.remarksEditText, "field 'remarksEditText'");
    view = finder.findRequiredView(source, R.id.contacterNameEditText, "field 'contacterNameEditText'");
    target.contacterNameEditText = finder.<EditText>castView(view, R.id.contacterNameEditText, "field 'contacterNameEditText'");
    view = finder.findRequiredView(source, R.id.contacterMobileEditText, "field 'contacterMobileEditText'");
    target.contacterMobileEditText = finder.<EditText>castView(view, R.id.contacterMobileEditText, "field 'contacterMobileEditText'");
    view = finder.findRequiredView(source, R.id.contacterLayout, "field 'contacterLayout'");
    target.contacterLayout = finder.<LinearLayout>castView(view, R.id.contacterLayout, "field 'contacterLayout'");
    view = finder.findRequiredView(source, R.id.contacterNameLayout, "field 'contacterNameLayout'");
    target.contacterNameLayout = finder.<LinearLayout>castView(view, R.id.contacterNameLayout, "field 'contacterNameLayout'");
    view = finder.findRequiredView(source, R.id.contacterMobileLayout, "field 'contacterMobileLayout'");
    target.contacterMobileLayout = finder.<LinearLayout>castView(view, R.id.contacterMobileLayout, "field 'contacterMobileLayout'");
    view = finder.findRequiredView(source, R.id.nextContactLayout, "field 'nextContactLayout'");
    target.nextContactLayout = finder.<LinearLayout>castView(view, R.id.nextContactLayout, "field 'nextContactLayout'");
    view = finder.findRequiredView(source, R.id.nextcontactDateEditText, "field 'nextcontactDateEditText'");
    target.nextcontactDateEditText = finder.<EditText>castView(view, R.id.nextcontactDateEditText, "field 'nextcontactDateEditText'");
    view = finder.findRequiredView(source, R.id.nextcontactNoteEditText, "field 'nextcontactNoteEditText'");
    target.nextcontactNoteEditText = finder.<EditText>castView(view, R.id.nextcontactNoteEditText, "field 'nextcontactNoteEditText'");
    view = finder.findRequiredView(source, R.id.nextcontactDateLayout, "field 'nextcontactDateLayout'");
    target.nextcontactDateLayout = finder.<LinearLayout>castView(view, R.id.nextcontactDateLayout, "field 'nextcontactDateLayout'");
    view = finder.findRequiredView(source, R.id.nextcontactNoteLayout, "field 'nextcontactNoteLayout'");
    target.nextcontactNoteLayout = finder.<LinearLayout>castView(view, R.id.nextcontactNoteLayout, "field 'nextcontactNoteLayout'");
    view = finder.findRequiredView(source, R.id.ownByNameTextView, "field 'ownByNameTextView'");
    target.ownByNameTextView = finder.<TextView>castView(view, R.id.ownByNameTextView, "field 'ownByNameTextView'");
  }

  /**
   * Nulls every field set in bind so the activity stops referencing its views; the views
   * themselves are left untouched, and the fields stay unusable until bind runs again.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.submitBtn = null;
    target.nameEditText = null;
    target.levelSpinner = null;
    target.statusSpinner = null;
    target.phoneEditText = null;
    target.addressEditText = null;
    target.remarksEditText = null;
    target.contacterNameEditText = null;
    target.contacterMobileEditText = null;
    target.contacterLayout = null;
    target.contacterNameLayout = null;
    target.contacterMobileLayout = null;
    target.nextContactLayout = null;
    target.nextcontactDateEditText = null;
    target.nextcontactNoteEditText = null;
    target.nextcontactDateLayout = null;
    target.nextcontactNoteLayout = null;
    target.ownByNameTextView = null;
  }
}
