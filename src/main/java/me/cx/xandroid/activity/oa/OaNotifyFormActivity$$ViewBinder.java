/*
 * Binds the notice form activity's view fields. bind looks each required view up by its id in
 * source and casts it to the field's type, and unbind sets the same five fields back to null.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OaNotifyFormActivity$$ViewBinder<T extends OaNotifyFormActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is absent from source, and its message carries the
   * description string naming the field. A layout missing any of these ids therefore fails at bind
   * time, not later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.txt_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.titleEditText, "field 'titleEditText'");
    target.titleEditText = finder.castView(view, R.id.titleEditText, "field 'titleEditText'");
    view = finder.findRequiredView(source, R.id.contentEditText, "field 'contentEditText'");
    target.contentEditText = finder.castView(view, R.id.contentEditText, "field 'contentEditText'");
  }

  /**
   * Clearing every bound field stops the activity from holding references to views from the
   * released layout.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.submitBtn = null;
    target.titleEditText = null;
    target.contentEditText = null;
  }
}
