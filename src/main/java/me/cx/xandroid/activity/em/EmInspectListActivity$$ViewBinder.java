/*
 * Binds the list screen's four view fields from the layout by id and clears them on unbind. bind
 * casts backL, addBtn and listViewId to their field types, while blankIcon takes the bare View.
 * unbind nulls all four fields, so they must not be used after it runs.
 */
package me.cx.xandroid.activity.em;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class EmInspectListActivity$$ViewBinder<T extends me.cx.xandroid.activity.em.EmInspectListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes ButterKnife fail, naming the quoted field in its error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
    target.blankIcon = view;
    view = finder.findRequiredView(source, R.id.list_view_id, "field 'listViewId'");
    target.listViewId = finder.castView(view, R.id.list_view_id, "field 'listViewId'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.addBtn = null;
    target.blankIcon = null;
    target.listViewId = null;
  }
}
