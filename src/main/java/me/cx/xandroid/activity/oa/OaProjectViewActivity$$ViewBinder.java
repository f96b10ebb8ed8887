/*
 * Binds the views of the OaProjectViewActivity layout to its @Bind fields and later clears them,
 * in the form of a ButterKnife ViewBinder. bind looks up each view by id in the given source and
 * stores it on the target. unbind sets the same fields back to null.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OaProjectViewActivity$$ViewBinder<T extends OaProjectViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView looks up one id in source, and the quoted text names the field in the
   * error when that view is missing. castView converts the found view to the field's declared
   * TextView type. backL and editBtn are plain View fields, so they are assigned without a cast.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.editBtn, "field 'editBtn'");
    target.editBtn = view;
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.statusTextView, "field 'statusTextView'");
    target.statusTextView = finder.castView(view, R.id.statusTextView, "field 'statusTextView'");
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
   * Nulls the same ten fields that bind filled, so the activity no longer holds references to its
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.nameTextView = null;
    target.statusTextView = null;
    target.startDateTextView = null;
    target.endDateTextView = null;
    target.scheduleTextView = null;
    target.ownByTextView = null;
    target.createByTextView = null;
    target.contentTextView = null;
  }
}
