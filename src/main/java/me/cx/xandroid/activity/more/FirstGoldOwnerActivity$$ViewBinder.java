/*
 * Wires the three views FirstGoldOwnerActivity reads from its layout. bind looks each one up by
 * resource ID in source and stores it in the activity's package-private field, casting where
 * needed, and unbind sets the same three fields back to null.
 */
package me.cx.xandroid.activity.more;

import android.view.View;

import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentLinearLayout;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class FirstGoldOwnerActivity$$ViewBinder<T extends FirstGoldOwnerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the ID is absent from source, and the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.<PercentLinearLayout>castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.bank_book_listViewId, "field 'profitJournalListViewId'");
    target.profitJournalListViewId = finder.<RefreshListView>castView(view, R.id.bank_book_listViewId, "field 'profitJournalListViewId'");
    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    target.bankBookBlankIcon = view;
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.profitJournalListViewId = null;
    target.bankBookBlankIcon = null;
  }
}
