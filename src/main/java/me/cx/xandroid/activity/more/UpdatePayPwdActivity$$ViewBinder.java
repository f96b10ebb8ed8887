/*
 * Wires the activity's seven view fields to their layout views and clears them again. bind looks
 * up each id in source through the finder and casts the view to the field's type, and unbind sets
 * the same seven fields back to null, so the two methods must list the same fields.
 */
package me.cx.xandroid.activity.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class UpdatePayPwdActivity$$ViewBinder<T extends me.cx.xandroid.activity.more.UpdatePayPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description passed to findRequiredView lets a missing id be reported by field
    // name; each pair of lines below repeats this look-up-then-cast step for one field.
    view = (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = (LinearLayout) finder.castView(view, R.id.backL, "field 'backL'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = (TextView) finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = (View) finder.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode'");
    target.tvSendCode = (TextView) finder.castView(view, R.id.tv_send_code, "field 'tvSendCode'");
    view = (View) finder.findRequiredView(source, R.id.validate_code_editText, "field 'editTextValidateCode'");
    target.editTextValidateCode = (EditText) finder.castView(view, R.id.validate_code_editText, "field 'editTextValidateCode'");
    view = (View) finder.findRequiredView(source, R.id.new_pwd_editText, "field 'editTextNewPassword'");
    target.editTextNewPassword = (EditText) finder.castView(view, R.id.new_pwd_editText, "field 'editTextNewPassword'");
    view = (View) finder.findRequiredView(source, R.id.confirm_pwd_editText, "field 'editTextConfirmPassword'");
    target.editTextConfirmPassword = (EditText) finder.castView(view, R.id.confirm_pwd_editText, "field 'editTextConfirmPassword'");
    view = (View) finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = (Button) finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
  }

  /**
   * Nulling every bound field drops the view references, so the target must not touch these fields
   * after this call until bind runs again.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.tvUserName = null;
    target.tvSendCode = null;
    target.editTextValidateCode = null;
    target.editTextNewPassword = null;
    target.editTextConfirmPassword = null;
    target.submitBtn = null;
  }
}
