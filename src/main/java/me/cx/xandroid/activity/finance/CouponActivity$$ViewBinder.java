/*
 * Finds the three required views of CouponActivity by id through the ButterKnife Finder, casts
 * them to the field types and assigns them, and unbind sets the same fields back to null; a
 * missing id makes findRequiredView fail with the quoted field name.
 */
package me.cx.xandroid.activity.finance;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class CouponActivity$$ViewBinder<T extends CouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.<LinearLayout>castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    target.goldJournalListViewId = finder.<RefreshListView>castView(view, R.id.gold_journal_listViewId, "field 'goldJournalListViewId'");
    view = finder.findRequiredView(source, R.id.coupon_book_blank_icon, "field 'couponBookBlankIcon'");
    // couponBookBlankIcon is declared as a plain View, so it needs no cast.
    target.couponBookBlankIcon = view;
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.goldJournalListViewId = null;
    target.couponBookBlankIcon = null;
  }
}
