/*
 * Looks up the seven views an OaTaskListActivity needs from the given source by resource id and
 * assigns them straight to its fields. Where a field is typed more narrowly than View, the view is
 * cast to that type first. unbind nulls the same seven fields so the activity no longer holds its
 * views.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;

import butterknife.ButterKnife;

public class OaTaskListActivity$$ViewBinder<T extends me.cx.xandroid.activity.oa.OaTaskListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when the id is absent from the layout, so
   * every one of these ids must exist in the bound layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.search_btn, "field 'searchBtn'");
    target.searchBtn = finder.castView(view, me.cx.xandroid.R.id.search_btn, "field 'searchBtn'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.add_btn, "field 'addBtn'");
    target.addBtn = finder.castView(view, me.cx.xandroid.R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.blank_icon, "field 'blankIcon'");
    target.blankIcon = view;
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.consult_listViewId, "field 'listViewId'");
    target.listViewId = finder.castView(view, me.cx.xandroid.R.id.consult_listViewId, "field 'listViewId'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.querySpinner, "field 'querySpinner'");
    target.querySpinner = finder.castView(view, me.cx.xandroid.R.id.querySpinner, "field 'querySpinner'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.orderBySpinner, "field 'orderBySpinner'");
    target.orderBySpinner = finder.castView(view, me.cx.xandroid.R.id.orderBySpinner, "field 'orderBySpinner'");
  }

  /**
   * Clears exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.searchBtn = null;
    target.addBtn = null;
    target.blankIcon = null;
    target.listViewId = null;
    target.querySpinner = null;
    target.orderBySpinner = null;
  }
}
