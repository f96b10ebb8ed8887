/*
 * Binds the MyRegularActivity views into its fields and clears them again. bind looks up each id
 * as a required view and casts it to the field's type. unbind sets the same five fields back to
 * null.
 */
package me.cx.xandroid.activity.finance;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MyRegularActivity$$ViewBinder<T extends MyRegularActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks one of these ids fails here
   * instead of leaving a null field. The quoted text names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = (LinearLayout) finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    target.goldJournalListViewId = (RefreshListView) finder.castView(view, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    view = finder.findRequiredView(source, R.id.regular_total_amountk, "field 'regularTotalAmountk'");
    target.regularTotalAmountk = (TextView) finder.castView(view, R.id.regular_total_amountk, "field 'regularTotalAmountk'");
    view = finder.findRequiredView(source, R.id.regular_end_count, "field 'regularEndCount'");
    target.regularEndCount = (TextView) finder.castView(view, R.id.regular_end_count, "field 'regularEndCount'");
    // bankBookBlankIcon is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    target.bankBookBlankIcon = view;
  }

  /**
   * Releases the binding by nulling every field that bind filled, so the activity no longer holds
   * these views.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.goldJournalListViewId = null;
    target.regularTotalAmountk = null;
    target.regularEndCount = null;
    target.bankBookBlankIcon = null;
  }
}
