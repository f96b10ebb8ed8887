/*
 * Binds the two view fields of SysRegListActivity to their layout views by id. bind looks up each
 * view in the source, casts it to the field's type and stores it on the target. unbind sets both
 * fields back to null.
 */
package me.cx.xandroid.activity.sys;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class SysRegListActivity$$ViewBinder<T extends SysRegListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = (LinearLayout) finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.store_journal_listViewId, "field 'storeJournalListViewId'");
    target.storeJournalListViewId = (RefreshListView) finder.castView(view, R.id.store_journal_listViewId, "field 'storeJournalListViewId'");
  }

  /**
   * Clears the same two fields that bind set, so the target no longer holds the bound views.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.storeJournalListViewId = null;
  }
}
