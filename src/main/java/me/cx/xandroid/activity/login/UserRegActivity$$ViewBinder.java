/*
 * Wires the registration screen's views into UserRegActivity's fields and releases them again.
 * ButterKnife.bind(this) in the activity relies on bind, which runs after setContentView has
 * inflated the layout. unbind clears the same ten fields. Each lookup uses a view id from R, and
 * the quoted field text is the label reported if that view is missing or has the wrong type.
 */
package me.cx.xandroid.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class UserRegActivity$$ViewBinder<T extends UserRegActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, so a layout lacking any of these ids
   * stops binding. castView turns each found view into the declared type of its field. backL needs
   * no cast because that field is a plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_icon, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode'");
    target.tvSendCode = finder.castView(view, R.id.tv_send_code, "field 'tvSendCode'");
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
    view = finder.findRequiredView(source, R.id.mobileEditText, "field 'mobileEditText'");
    target.mobileEditText = finder.castView(view, R.id.mobileEditText, "field 'mobileEditText'");
    view = finder.findRequiredView(source, R.id.et_user_pwd, "field 'etUserPwd'");
    target.etUserPwd = finder.castView(view, R.id.et_user_pwd, "field 'etUserPwd'");
    view = finder.findRequiredView(source, R.id.re_et_user_pwd, "field 'reEtUserPwd'");
    target.reEtUserPwd = finder.castView(view, R.id.re_et_user_pwd, "field 'reEtUserPwd'");
    view = finder.findRequiredView(source, R.id.et_company, "field 'etCompany'");
    target.etCompany = finder.castView(view, R.id.et_company, "field 'etCompany'");
    view = finder.findRequiredView(source, R.id.reg_btn, "field 'regBtn'");
    target.regBtn = finder.castView(view, R.id.reg_btn, "field 'regBtn'");
    view = finder.findRequiredView(source, R.id.cb_agreement, "field 'cbAgreement'");
    target.cbAgreement = finder.castView(view, R.id.cb_agreement, "field 'cbAgreement'");
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement'");
    target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
  }

  /**
   * Sets each field filled in bind to null so the activity stops holding those views; the list
   * must match the fields bound above.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.tvSendCode = null;
    target.etVerifyCode = null;
    target.mobileEditText = null;
    target.etUserPwd = null;
    target.reEtUserPwd = null;
    target.etCompany = null;
    target.regBtn = null;
    target.cbAgreement = null;
    target.tvAgreement = null;
  }
}
