/*
 * Binds the login-password screen's back bar, its three password inputs (old, new and
 * confirmation) and the submit button from the layout into the activity's fields. It sets those
 * five fields back to null on unbind.
 */
package me.cx.xandroid.activity.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class UpdateLoginPwdActivity$$ViewBinder<T extends UpdateLoginPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup carries the field's name in its description string, and a failed lookup or cast
    // is reported against that name. Ids and field names differ: for example, old_pwd_editText
    // feeds editTextOldPassword.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.old_pwd_editText, "field 'editTextOldPassword'");
    target.editTextOldPassword = finder.castView(view, R.id.old_pwd_editText, "field 'editTextOldPassword'");
    view = finder.findRequiredView(source, R.id.new_pwd_editText, "field 'editTextNewPassword'");
    target.editTextNewPassword = finder.castView(view, R.id.new_pwd_editText, "field 'editTextNewPassword'");
    view = finder.findRequiredView(source, R.id.confirm_pwd_editText, "field 'editTextConfirmPassword'");
    target.editTextConfirmPassword = finder.castView(view, R.id.confirm_pwd_editText, "field 'editTextConfirmPassword'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.editTextOldPassword = null;
    target.editTextNewPassword = null;
    target.editTextConfirmPassword = null;
    target.submitBtn = null;
  }
}
