/*
 * Looks up the four views of the work-log list screen by their ids and stores them in the
 * activity's fields. findRequiredView fails on any id missing from the layout. castView is used
 * for the two fields typed more narrowly than View.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OaWorkLogListActivity$$ViewBinder<T extends OaWorkLogListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
    target.blankIcon = view;
    view = finder.findRequiredView(source, R.id.listViewId, "field 'listViewId'");
    target.listViewId = finder.castView(view, R.id.listViewId, "field 'listViewId'");
  }

  /**
   * Nulls every bound field, so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.addBtn = null;
    target.blankIcon = null;
    target.listViewId = null;
  }
}
