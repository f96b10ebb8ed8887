/*
 * Looks up the five views of the work-log detail screen by id and stores them in the activity's
 * fields; findRequiredView fails if any id is missing from the layout. The three text fields go
 * through castView to TextView, while backL and editBtn are stored as plain View.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OaWorkLogViewActivity$$ViewBinder<T extends OaWorkLogViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.editBtn, "field 'editBtn'");
    target.editBtn = view;
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.createTextView, "field 'createTextView'");
    target.createTextView = finder.castView(view, R.id.createTextView, "field 'createTextView'");
    view = finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.contentTextView, "field 'contentTextView'");
  }

  /**
   * Clears every bound field, leaving the activity with no view references until it is bound
   * again.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.titleTextView = null;
    target.createTextView = null;
    target.contentTextView = null;
  }
}
