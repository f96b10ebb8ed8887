/*
 * Wires the pay-password screen to its layout. bind looks up four views by resource id, casts each
 * to its field's type and stores it on the activity. unbind sets the same four fields back to null
 * so the views can be released once the screen is unbound.
 */
package me.cx.xandroid.activity.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class SetPayPwdActivity$$ViewBinder<T extends SetPayPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field, so a missing or wrongly typed view is reported
    // against that field.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.pay_pwd_editText, "field 'editTextPayPwd'");
    target.editTextPayPwd = finder.castView(view, R.id.pay_pwd_editText, "field 'editTextPayPwd'");
    view = finder.findRequiredView(source, R.id.confirm_pay_pwd_editText, "field 'editTextConfirmPayPwd'");
    target.editTextConfirmPayPwd = finder.castView(view, R.id.confirm_pay_pwd_editText, "field 'editTextConfirmPayPwd'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.editTextPayPwd = null;
    target.editTextConfirmPayPwd = null;
    target.submitBtn = null;
  }
}
