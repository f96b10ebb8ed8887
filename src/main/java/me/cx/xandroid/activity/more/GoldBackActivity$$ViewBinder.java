/*
 * Looks up the back bar, the journal list and the blank-state icon of GoldBackActivity by resource
 * ID and stores them in the activity's fields, cast where needed. unbind nulls the same three
 * fields.
 */
package me.cx.xandroid.activity.more;

import android.view.View;

import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentLinearLayout;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class GoldBackActivity$$ViewBinder<T extends GoldBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the ID is missing, and the quoted text names the field in that
    // error.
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
