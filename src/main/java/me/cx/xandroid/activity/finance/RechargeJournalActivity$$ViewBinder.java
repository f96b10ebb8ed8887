/*
 * Binds RechargeJournalActivity's list and back views by resource id and casts the list to
 * RefreshListView. unbind nulls both fields so the activity drops its view references. bind must
 * run before either field is used.
 */
package me.cx.xandroid.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class RechargeJournalActivity$$ViewBinder<T extends RechargeJournalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bank_book_listViewId, "field 'bankBookListViewId'");
    target.bankBookListViewId = finder.<RefreshListView>castView(view, R.id.bank_book_listViewId, "field 'bankBookListViewId'");
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
  }

  @Override public void unbind(T target) {
    target.bankBookListViewId = null;
    target.backL = null;
  }
}
