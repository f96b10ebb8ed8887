/*
 * Wires the project-detail screen's widgets into the fields of an OaProjectIndexActivity instance,
 * and later clears them. bind looks up each of thirteen layout ids in the given source and stores
 * the view in the matching field of target. unbind sets those same thirteen fields back to null.
 * bind must run before the activity touches any of these fields, and both methods must list the
 * same fields so that no view stays referenced after unbind.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OaProjectIndexActivity$$ViewBinder<T extends me.cx.xandroid.activity.oa.OaProjectIndexActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids makes binding fail
   * instead of leaving a field null. castView then converts the found view to the field's declared
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL is declared as a plain View, so the found view is stored without a cast.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.titleLayout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.menuBtn, "field 'menuBtn'");
    target.menuBtn = finder.castView(view, R.id.menuBtn, "field 'menuBtn'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.statusTextView, "field 'statusTextView'");
    target.statusTextView = finder.castView(view, R.id.statusTextView, "field 'statusTextView'");
    view = finder.findRequiredView(source, R.id.startDateTextView, "field 'startDateTextView'");
    target.startDateTextView = finder.castView(view, R.id.startDateTextView, "field 'startDateTextView'");
    view = finder.findRequiredView(source, R.id.endDateView, "field 'endDateView'");
    target.endDateView = finder.castView(view, R.id.endDateView, "field 'endDateView'");
    view = finder.findRequiredView(source, R.id.ownByTextView, "field 'ownByTextView'");
    target.ownByTextView = finder.castView(view, R.id.ownByTextView, "field 'ownByTextView'");
    view = finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.contentTextView, "field 'contentTextView'");
    view = finder.findRequiredView(source, R.id.tab_host, "field 'tabHost'");
    target.tabHost = finder.castView(view, R.id.tab_host, "field 'tabHost'");
    view = finder.findRequiredView(source, R.id.taskListViewId, "field 'taskListViewId'");
    target.taskListViewId = finder.castView(view, R.id.taskListViewId, "field 'taskListViewId'");
    view = finder.findRequiredView(source, R.id.recordListViewId, "field 'recordListViewId'");
    target.recordListViewId = finder.castView(view, R.id.recordListViewId, "field 'recordListViewId'");
    view = finder.findRequiredView(source, R.id.logListViewId, "field 'logListViewId'");
    target.logListViewId = finder.castView(view, R.id.logListViewId, "field 'logListViewId'");
  }

  /**
   * Drops every reference that bind set, so the activity no longer holds its views once they are
   * released.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.titleLayout = null;
    target.menuBtn = null;
    target.nameTextView = null;
    target.statusTextView = null;
    target.startDateTextView = null;
    target.endDateView = null;
    target.ownByTextView = null;
    target.contentTextView = null;
    target.tabHost = null;
    target.taskListViewId = null;
    target.recordListViewId = null;
    target.logListViewId = null;
  }
}
