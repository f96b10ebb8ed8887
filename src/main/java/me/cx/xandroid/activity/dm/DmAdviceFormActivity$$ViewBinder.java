/*
 * Binds DmAdviceFormActivity's back view, submit button and three edit fields to views found under
 * source, and unbind clears the same five fields. All but backL are cast to their declared widget
 * types. Every lookup is required, so bind throws if the layout lacks an id; the quoted names
 * identify the field in that error.
 */
package me.cx.xandroid.activity.dm;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class DmAdviceFormActivity$$ViewBinder<T extends DmAdviceFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.et_doctor_name, "field 'doctorNameEditText'");
    target.doctorNameEditText = finder.castView(view, R.id.et_doctor_name, "field 'doctorNameEditText'");
    view = finder.findRequiredView(source, R.id.et_advice_date, "field 'adviceDateEditText'");
    target.adviceDateEditText = finder.castView(view, R.id.et_advice_date, "field 'adviceDateEditText'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'contentEditText'");
    target.contentEditText = finder.castView(view, R.id.et_content, "field 'contentEditText'");
  }

  /**
   * Must clear each field bind assigns so the activity releases the views.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.doctorNameEditText = null;
    target.adviceDateEditText = null;
    target.contentEditText = null;
  }
}
