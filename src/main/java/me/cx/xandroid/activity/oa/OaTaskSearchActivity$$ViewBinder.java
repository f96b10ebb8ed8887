/*
 * Looks up the five views an OaTaskSearchActivity needs from the given source by resource id and
 * assigns them to its fields. The two text fields, the submit layout and the spinner are cast to
 * their declared types. unbind nulls all five so the activity no longer holds its views.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;

import butterknife.ButterKnife;

public class OaTaskSearchActivity$$ViewBinder<T extends me.cx.xandroid.activity.oa.OaTaskSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must be present in the bound layout, or findRequiredView fails and reports the quoted
   * field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, me.cx.xandroid.R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.noEditText, "field 'noEditText'");
    target.noEditText = finder.castView(view, me.cx.xandroid.R.id.noEditText, "field 'noEditText'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.nameEditText, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, me.cx.xandroid.R.id.nameEditText, "field 'nameEditText'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.statusSpinner, "field 'statusSpinner'");
    target.statusSpinner = finder.castView(view, me.cx.xandroid.R.id.statusSpinner, "field 'statusSpinner'");
  }

  /**
   * Clears exactly the fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.noEditText = null;
    target.nameEditText = null;
    target.statusSpinner = null;
  }
}
