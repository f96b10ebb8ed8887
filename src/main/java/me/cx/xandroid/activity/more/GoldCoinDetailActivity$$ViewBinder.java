/*
 * Wires the coin detail screen's views into its fields for ButterKnife. bind looks up each
 * required view by id in the source and stores it, casting it where the field has a narrower type,
 * and unbind clears the same three fields so the activity no longer holds them.
 */
package me.cx.xandroid.activity.more;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class GoldCoinDetailActivity$$ViewBinder<T extends GoldCoinDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    // The list's id differs from the field's name. The quoted text only names the field in the
    // error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.bank_book_listViewId, "field 'profitJournalListViewId'");
    target.profitJournalListViewId = finder.castView(view, R.id.bank_book_listViewId, "field 'profitJournalListViewId'");
    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    // Stored without a cast because the field is a plain View.
    target.bankBookBlankIcon = view;
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.profitJournalListViewId = null;
    target.bankBookBlankIcon = null;
  }
}
