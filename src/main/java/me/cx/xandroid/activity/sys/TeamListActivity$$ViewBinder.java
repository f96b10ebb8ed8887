/*
 * Generated ButterKnife binder that finds the back button and the refresh list by id in the source
 * and casts them into the activity's fields. Binding fails if either view is missing.
 */
package me.cx.xandroid.activity.sys;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class TeamListActivity$$ViewBinder<T extends TeamListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.store_journal_listViewId, "field 'storeJournalListViewId'");
    target.storeJournalListViewId = finder.castView(view, R.id.store_journal_listViewId, "field 'storeJournalListViewId'");
  }

  /**
   * Clears both references so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.storeJournalListViewId = null;
  }
}
