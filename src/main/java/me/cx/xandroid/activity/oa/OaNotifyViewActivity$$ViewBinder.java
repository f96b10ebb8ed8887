/*
 * Puts the notice-view screen's six views onto an OaNotifyViewActivity. bind looks each one up by
 * its resource id in source and stores it in the matching field, casting to TextView where the
 * field needs it. unbind clears the same six fields.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OaNotifyViewActivity$$ViewBinder<T extends OaNotifyViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids fails here
   * during binding, not later when the field is first used.
   */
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
    view = finder.findRequiredView(source, R.id.fileTextView, "field 'fileTextView'");
    target.fileTextView = finder.castView(view, R.id.fileTextView, "field 'fileTextView'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.titleTextView = null;
    target.createTextView = null;
    target.contentTextView = null;
    target.fileTextView = null;
  }
}
