/*
 * Looks up each view of the task detail screen by resource id in the given source, stores it in
 * the matching field of the target activity, and clears those fields again on unbind. The
 * ButterKnife finder's required lookup stops with an error naming the field when an id is absent
 * from the layout, and castView checks the found view against the field's declared type.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OaTaskViewActivity$$ViewBinder<T extends OaTaskViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL and editBtn are declared as plain View, so the found view is assigned directly without
    // passing through castView.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.editBtn, "field 'editBtn'");
    target.editBtn = view;
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    // nameTextView and the fields after it are TextView, so each goes through castView, which
    // reports the field name if the layout supplies a different view type for that id.
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.statusTextView, "field 'statusTextView'");
    target.statusTextView = finder.castView(view, R.id.statusTextView, "field 'statusTextView'");
    view = finder.findRequiredView(source, R.id.levelTypeTextView, "field 'levelTypeTextView'");
    target.levelTypeTextView = finder.castView(view, R.id.levelTypeTextView, "field 'levelTypeTextView'");
    view = finder.findRequiredView(source, R.id.startDateTextView, "field 'startDateTextView'");
    target.startDateTextView = finder.castView(view, R.id.startDateTextView, "field 'startDateTextView'");
    view = finder.findRequiredView(source, R.id.endDateTextView, "field 'endDateTextView'");
    target.endDateTextView = finder.castView(view, R.id.endDateTextView, "field 'endDateTextView'");
    view = finder.findRequiredView(source, R.id.scheduleTextView, "field 'scheduleTextView'");
    target.scheduleTextView = finder.castView(view, R.id.scheduleTextView, "field 'scheduleTextView'");
    view = finder.findRequiredView(source, R.id.ownByTextView, "field 'ownByTextView'");
    target.ownByTextView = finder.castView(view, R.id.ownByTextView, "field 'ownByTextView'");
    view = finder.findRequiredView(source, R.id.createByTextView, "field 'createByTextView'");
    target.createByTextView = finder.castView(view, R.id.createByTextView, "field 'createByTextView'");
    view = finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.contentTextView, "field 'contentTextView'");
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds the views afterwards; each
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.nameTextView = null;
    target.statusTextView = null;
    target.levelTypeTextView = null;
    target.startDateTextView = null;
    target.endDateTextView = null;
    target.scheduleTextView = null;
    target.ownByTextView = null;
    target.createByTextView = null;
    target.contentTextView = null;
  }
}
