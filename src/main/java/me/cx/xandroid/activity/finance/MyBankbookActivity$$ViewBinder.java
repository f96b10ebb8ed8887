/*
 * Copies the four views of the bankbook screen from the inflated layout into the activity's
 * fields, and clears them when unbound.
 */
package me.cx.xandroid.activity.finance;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

// Generated code from Butter Knife. Do not modify!
public class MyBankbookActivity$$ViewBinder<T extends MyBankbookActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing; only the journal row and balance text are cast,
   * while the back and withdraw controls stay plain Views because they only take click listeners.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.ly_bankbook_journal, "field 'lyBankbookJournal'");
    target.lyBankbookJournal = finder.<LinearLayout>castView(view, R.id.ly_bankbook_journal, "field 'lyBankbookJournal'");
    view = finder.findRequiredView(source, R.id.pro_withdraw_btn, "field 'proWithdrawBtn'");
    target.proWithdrawBtn = view;
    view = finder.findRequiredView(source, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
    target.tvBankbookBalance = finder.<TextView>castView(view, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
  }

  /**
   * Nulls all four fields so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.lyBankbookJournal = null;
    target.proWithdrawBtn = null;
    target.tvBankbookBalance = null;
  }
}
