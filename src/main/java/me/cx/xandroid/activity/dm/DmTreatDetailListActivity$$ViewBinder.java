/*
 * Connects four view fields of DmTreatDetailListActivity to views found by id in the given source.
 * bind looks each one up as a required view and casts addBtn and listViewId to their declared
 * types, while backL and blankIcon stay plain View; unbind sets all four back to null.
 */
package me.cx.xandroid.activity.dm;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class DmTreatDetailListActivity$$ViewBinder<T extends DmTreatDetailListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = (ImageView) finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
    target.blankIcon = view;
    view = finder.findRequiredView(source, R.id.list_view_id, "field 'listViewId'");
    target.listViewId = (RefreshListView) finder.castView(view, R.id.list_view_id, "field 'listViewId'");
  }

  /**
   * Clears every reference that bind set, so the target no longer holds the views once they are
   * gone.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.addBtn = null;
    target.blankIcon = null;
    target.listViewId = null;
  }
}
