/*
 * Binds the ProfitActivity views into its fields and clears them again. bind looks up each of the
 * four ids as a required view and casts it to the field's type, and unbind nulls the same four
 * fields.
 */
package me.cx.xandroid.activity.finance;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentLinearLayout;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ProfitActivity$$ViewBinder<T extends ProfitActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView makes a missing id fail at bind time. The quoted text names the affected
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = (PercentLinearLayout) finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.profit_listViewId, "field 'profitJournalListViewId'");
    target.profitJournalListViewId = (RefreshListView) finder.castView(view, R.id.profit_listViewId, "field 'profitJournalListViewId'");
    view = finder.findRequiredView(source, R.id.tv_total_fit, "field 'tvTotalFit'");
    target.tvTotalFit = (TextView) finder.castView(view, R.id.tv_total_fit, "field 'tvTotalFit'");
    // The blank icon field is a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    target.bankBookBlankIcon = view;
  }

  /**
   * Drops the activity's references to the bound views when the binding is released.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.profitJournalListViewId = null;
    target.tvTotalFit = null;
    target.bankBookBlankIcon = null;
  }
}
