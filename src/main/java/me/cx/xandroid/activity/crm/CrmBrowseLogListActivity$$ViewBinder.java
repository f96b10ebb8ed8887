/*
 * Connects CrmBrowseLogListActivity's fields to its layout views. bind looks up backL, blank_icon
 * and consult_listViewId in the source, failing if any is absent, and casts the last to the list
 * field's type. unbind clears all three fields.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class CrmBrowseLogListActivity$$ViewBinder<T extends CrmBrowseLogListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
    target.blankIcon = view;
    view = finder.findRequiredView(source, R.id.consult_listViewId, "field 'listViewId'");
    target.listViewId = finder.castView(view, R.id.consult_listViewId, "field 'listViewId'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.blankIcon = null;
    target.listViewId = null;
  }
}
