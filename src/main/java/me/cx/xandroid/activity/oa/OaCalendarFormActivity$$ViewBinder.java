/*
 * Binds the calendar form activity's nine annotated fields to views of its layout and clears them
 * on unbind. Some fields take differently named ids: titleTextView comes from txt_title and
 * submitBtn from submit_btn, and the quoted description names the field, not the id.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OaCalendarFormActivity$$ViewBinder<T extends OaCalendarFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with that description if the id is missing, so every one of
    // these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.txt_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.delBtn, "field 'delBtn'");
    // castView casts to the declared field type, here ImageView, and for the later fields
    // LinearLayout or EditText.
    target.delBtn = finder.castView(view, R.id.delBtn, "field 'delBtn'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.titleEditText, "field 'titleEditText'");
    target.titleEditText = finder.castView(view, R.id.titleEditText, "field 'titleEditText'");
    view = finder.findRequiredView(source, R.id.startEditText, "field 'startEditText'");
    target.startEditText = finder.castView(view, R.id.startEditText, "field 'startEditText'");
    view = finder.findRequiredView(source, R.id.endEditText, "field 'endEditText'");
    target.endEditText = finder.castView(view, R.id.endEditText, "field 'endEditText'");
    view = finder.findRequiredView(source, R.id.startDateLayout, "field 'startDateLayout'");
    target.startDateLayout = finder.castView(view, R.id.startDateLayout, "field 'startDateLayout'");
    view = finder.findRequiredView(source, R.id.endDateLayout, "field 'endDateLayout'");
    target.endDateLayout = finder.castView(view, R.id.endDateLayout, "field 'endDateLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears every reference set in bind, releasing the views once the activity is unbound.
    target.backL = null;
    target.titleTextView = null;
    target.delBtn = null;
    target.submitBtn = null;
    target.titleEditText = null;
    target.startEditText = null;
    target.endEditText = null;
    target.startDateLayout = null;
    target.endDateLayout = null;
  }
}
