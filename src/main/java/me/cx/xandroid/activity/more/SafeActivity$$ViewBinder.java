/*
 * Connects the five annotated view fields of SafeActivity to views in its layout on bind, and
 * clears them on unbind. Each lookup goes through findRequiredView, which throws for a missing id,
 * and castView, which casts to the field's type, so here backL becomes an ImageView.
 */
package me.cx.xandroid.activity.more;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class SafeActivity$$ViewBinder<T extends SafeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.mobileTextView, "field 'mobileTextView'");
    target.mobileTextView = finder.castView(view, R.id.mobileTextView, "field 'mobileTextView'");
    view = finder.findRequiredView(source, R.id.tr_pay_pwd, "field 'trPayPwd'");
    target.trPayPwd = finder.castView(view, R.id.tr_pay_pwd, "field 'trPayPwd'");
    view = finder.findRequiredView(source, R.id.tr_login_pwd, "field 'trLoginPwd'");
    target.trLoginPwd = finder.castView(view, R.id.tr_login_pwd, "field 'trLoginPwd'");
    view = finder.findRequiredView(source, R.id.btn_out_login, "field 'btnOutLogin'");
    target.btnOutLogin = finder.castView(view, R.id.btn_out_login, "field 'btnOutLogin'");
  }

  /**
   * Must clear every field bound above so SafeActivity releases its views.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.mobileTextView = null;
    target.trPayPwd = null;
    target.trLoginPwd = null;
    target.btnOutLogin = null;
  }
}
