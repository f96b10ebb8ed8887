/*
 * Connects the views of the verification-code login layout to the fields of VerifyLoginActivity
 * that ButterKnife.bind fills in, and clears those fields again on unbind.
 */
package me.cx.xandroid.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class VerifyLoginActivity$$ViewBinder<T extends VerifyLoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of these seven ids fails here with the quoted
   * field name in the error. castView converts each found View to the field's declared type, while
   * backL keeps the plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_icon, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode'");
    target.tvSendCode = finder.castView(view, R.id.tv_send_code, "field 'tvSendCode'");
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
    view = finder.findRequiredView(source, R.id.et_user_id, "field 'etUserId'");
    target.etUserId = finder.castView(view, R.id.et_user_id, "field 'etUserId'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view = finder.findRequiredView(source, R.id.regLayout, "field 'regLayout'");
    target.regLayout = finder.castView(view, R.id.regLayout, "field 'regLayout'");
    view = finder.findRequiredView(source, R.id.loginLayout, "field 'loginLayout'");
    target.loginLayout = finder.castView(view, R.id.loginLayout, "field 'loginLayout'");
  }

  /**
   * Nulls the same seven fields that bind sets, so the activity no longer holds its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.tvSendCode = null;
    target.etVerifyCode = null;
    target.etUserId = null;
    target.loginBtn = null;
    target.regLayout = null;
    target.loginLayout = null;
  }
}
