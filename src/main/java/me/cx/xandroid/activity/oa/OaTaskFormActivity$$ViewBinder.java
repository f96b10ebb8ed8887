/*
 * Binds the task form activity's views by resource id so the activity can use them in onCreate.
 * ButterKnife.bind in the activity calls bind, which looks up each view in the given source, casts
 * it to its field type and assigns it. Eleven fields are covered, and unbind clears the same set.
 * The activity reads these fields, so bind must run before any of them is touched.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OaTaskFormActivity$$ViewBinder<T extends me.cx.xandroid.activity.oa.OaTaskFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
    target.titleTextView = (TextView) finder.castView(view, R.id.txt_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = (LinearLayout) finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'");
    target.nameEditText = (EditText) finder.castView(view, R.id.nameEditText, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.levelTypeSpinner, "field 'levelTypeSpinner'");
    target.levelTypeSpinner = (Spinner) finder.castView(view, R.id.levelTypeSpinner, "field 'levelTypeSpinner'");
    view = finder.findRequiredView(source, R.id.contentEditText, "field 'contentEditText'");
    target.contentEditText = (EditText) finder.castView(view, R.id.contentEditText, "field 'contentEditText'");
    view = finder.findRequiredView(source, R.id.startEditText, "field 'startEditText'");
    target.startEditText = (EditText) finder.castView(view, R.id.startEditText, "field 'startEditText'");
    view = finder.findRequiredView(source, R.id.endEditText, "field 'endEditText'");
    target.endEditText = (EditText) finder.castView(view, R.id.endEditText, "field 'endEditText'");
    view = finder.findRequiredView(source, R.id.startDateLayout, "field 'startDateLayout'");
    target.startDateLayout = (LinearLayout) finder.castView(view, R.id.startDateLayout, "field 'startDateLayout'");
    view = finder.findRequiredView(source, R.id.endDateLayout, "field 'endDateLayout'");
    target.endDateLayout = (LinearLayout) finder.castView(view, R.id.endDateLayout, "field 'endDateLayout'");
    view = finder.findRequiredView(source, R.id.ownByNameTextView, "field 'ownByNameTextView'");
    target.ownByNameTextView = (TextView) finder.castView(view, R.id.ownByNameTextView, "field 'ownByNameTextView'");
  }

  @Override
  public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.submitBtn = null;
    target.nameEditText = null;
    target.levelTypeSpinner = null;
    target.contentEditText = null;
    target.startEditText = null;
    target.endEditText = null;
    target.startDateLayout = null;
    target.endDateLayout = null;
    target.ownByNameTextView = null;
  }
}
