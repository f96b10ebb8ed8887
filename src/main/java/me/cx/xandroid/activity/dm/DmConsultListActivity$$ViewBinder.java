/*
 * Binds the list screen's three views by resource ID onto the target activity's fields, and clears
 * them again on unbind. findRequiredView fails when an ID is absent from the inflated layout.
 */
package me.cx.xandroid.activity.dm;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class DmConsultListActivity$$ViewBinder<T extends DmConsultListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    // blankIcon is assigned without castView because the field is typed as a plain View.
    view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
    target.blankIcon = view;
    view = finder.findRequiredView(source, R.id.list_view_id, "field 'listViewId'");
    target.listViewId = finder.castView(view, R.id.list_view_id, "field 'listViewId'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.blankIcon = null;
    target.listViewId = null;
  }
}
