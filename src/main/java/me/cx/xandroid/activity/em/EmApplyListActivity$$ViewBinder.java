/*
 * Binds the four view fields of EmApplyListActivity and clears them on unbind. backL and blankIcon
 * are kept as plain Views, while addBtn and listViewId are cast to ImageView and RefreshListView.
 */
package me.cx.xandroid.activity.em;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import me.cx.xandroid.R;

public class EmApplyListActivity$$ViewBinder<T extends EmApplyListActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
    target.blankIcon = view;
    view = finder.findRequiredView(source, R.id.list_view_id, "field 'listViewId'");
    target.listViewId = finder.castView(view, R.id.list_view_id, "field 'listViewId'");
  }

  /**
   * Nulls exactly the four fields set in bind.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.addBtn = null;
    target.blankIcon = null;
    target.listViewId = null;
  }
}
