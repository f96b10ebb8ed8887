/*
 * Binds the friend form's back area, submit button and two text inputs into the activity's fields,
 * failing if any id is missing from the layout. unbind sets all four fields back to null.
 */
package me.cx.xandroid.activity.im;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class ImUserFriendFormActivity$$ViewBinder<T extends ImUserFriendFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL is a plain View, so no cast is needed; the other three are cast to their field types.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.et_userid, "field 'useridEditText'");
    target.useridEditText = finder.castView(view, R.id.et_userid, "field 'useridEditText'");
    view = finder.findRequiredView(source, R.id.et_friendid, "field 'friendidEditText'");
    target.friendidEditText = finder.castView(view, R.id.et_friendid, "field 'friendidEditText'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.useridEditText = null;
    target.friendidEditText = null;
  }
}
