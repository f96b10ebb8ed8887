/*
 * Copies the five views of the ward-log form out of the given source into the fields of
 * DmWardLogFormActivity. backL stays a plain View, the submit button is cast to Button and the
 * three inputs to EditText. unbind nulls the same five fields, and the activity may only use them
 * between bind and unbind.
 */
package me.cx.xandroid.activity.dm;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class DmWardLogFormActivity$$ViewBinder<T extends DmWardLogFormActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id fails the required lookup, with the quoted field name in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = (Button) finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.et_ward_date, "field 'wardDateEditText'");
    target.wardDateEditText = (EditText) finder.castView(view, R.id.et_ward_date, "field 'wardDateEditText'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'contentEditText'");
    target.contentEditText = (EditText) finder.castView(view, R.id.et_content, "field 'contentEditText'");
    view = finder.findRequiredView(source, R.id.et_doctor_name, "field 'doctorNameEditText'");
    target.doctorNameEditText = (EditText) finder.castView(view, R.id.et_doctor_name, "field 'doctorNameEditText'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.wardDateEditText = null;
    target.contentEditText = null;
    target.doctorNameEditText = null;
  }
}
