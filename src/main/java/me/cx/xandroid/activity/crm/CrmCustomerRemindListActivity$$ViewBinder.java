/*
 * ButterKnife binder for CrmCustomerRemindListActivity. bind looks up the back view, the
 * empty-state icon and the RefreshListView in the source and stores them in the activity's fields,
 * and unbind clears those three fields. findRequiredView fails with the quoted field name when a
 * view is absent.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class CrmCustomerRemindListActivity$$ViewBinder<T extends me.cx.xandroid.activity.crm.CrmCustomerRemindListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
    target.blankIcon = view;
    view = finder.findRequiredView(source, R.id.consult_listViewId, "field 'listViewId'");
    target.listViewId = (RefreshListView) finder.castView(view, R.id.consult_listViewId, "field 'listViewId'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.blankIcon = null;
    target.listViewId = null;
  }
}
