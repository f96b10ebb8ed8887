/*
 * Binds DeliverAddressActivity's back button, add button and address list by resource id, failing
 * if any is absent from the layout, and unbind nulls the same three fields. backL and addBtn are
 * plain Views stored uncast, while the list is cast to ListView.
 */
package me.cx.xandroid.activity.more;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class DeliverAddressActivity$$ViewBinder<T extends me.cx.xandroid.activity.more.DeliverAddressActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = view;
    view = finder.findRequiredView(source, R.id.address_journal_listViewId, "field 'goldJournalListViewId'");
    target.goldJournalListViewId = finder.castView(view, R.id.address_journal_listViewId, "field 'goldJournalListViewId'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.addBtn = null;
    target.goldJournalListViewId = null;
  }
}
