/*
 * Fills the four view fields of EmRecordListActivity from its layout during ButterKnife.bind and
 * nulls them in unbind; a missing id fails the bind.
 */
package me.cx.xandroid.activity.em;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class EmRecordListActivity$$ViewBinder<T extends EmRecordListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
    // blankIcon is declared as a plain View, so the found view is stored without castView.
    target.blankIcon = view;
    view = finder.findRequiredView(source, R.id.list_view_id, "field 'listViewId'");
    target.listViewId = finder.castView(view, R.id.list_view_id, "field 'listViewId'");
  }

  @Override
  public void unbind(T target) {
    target.backL = null;
    target.addBtn = null;
    target.blankIcon = null;
    target.listViewId = null;
  }
}
