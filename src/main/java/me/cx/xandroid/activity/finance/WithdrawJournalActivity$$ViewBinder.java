/*
 * Attaches the journal screen's list, back control and empty-state layout to
 * WithdrawJournalActivity by id and clears them on unbind; a missing id makes findRequiredView
 * throw during bind.
 */
package me.cx.xandroid.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class WithdrawJournalActivity$$ViewBinder<T extends me.cx.xandroid.activity.finance.WithdrawJournalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * bankBookListViewId and bankBookBlankIcon are cast to their field types, while backL stays a
   * plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bank_book_listViewId, "field 'bankBookListViewId'");
    target.bankBookListViewId = finder.castView(view, R.id.bank_book_listViewId, "field 'bankBookListViewId'");
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    target.bankBookBlankIcon = finder.castView(view, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
  }

  @Override public void unbind(T target) {
    target.bankBookListViewId = null;
    target.backL = null;
    target.bankBookBlankIcon = null;
  }
}
