/*
 * Binds the back icon, phone-number field and submit button of ForgetPwdActivityActivity by
 * resource ID, casting the field and the button to their widget types. unbind clears all three
 * references.
 */
package me.cx.xandroid.activity.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class ForgetPwdActivityActivity$$ViewBinder<T extends ForgetPwdActivityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back icon is kept as a plain View, so any view type under that ID fits.
    view = finder.findRequiredView(source, R.id.back_icon, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'etUserName'");
    target.etUserName = finder.<EditText>castView(view, R.id.et_user_name, "field 'etUserName'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.<Button>castView(view, R.id.submit_btn, "field 'submitBtn'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.etUserName = null;
    target.submitBtn = null;
  }
}
