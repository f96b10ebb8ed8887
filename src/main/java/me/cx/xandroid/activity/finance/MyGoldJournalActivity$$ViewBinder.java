/*
 * Binds the back row, the refreshable journal list and the empty-state layout of
 * MyGoldJournalActivity, and nulls them on unbind.
 */
package me.cx.xandroid.activity.finance;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentLinearLayout;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class MyGoldJournalActivity$$ViewBinder<T extends MyGoldJournalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    target.goldJournalListViewId = finder.castView(view, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    // Unlike the current-journal binder, the empty-state view is cast to LinearLayout to match its
    // field here.
    target.bankBookBlankIcon = finder.castView(view, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.goldJournalListViewId = null;
    target.bankBookBlankIcon = null;
  }
}
