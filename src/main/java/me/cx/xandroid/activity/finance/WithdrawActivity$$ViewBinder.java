/*
 * Attaches six views from the inflated layout to WithdrawActivity's bound fields by id and clears
 * them again on unbind, so bind must run before the activity touches any of these fields.
 */
package me.cx.xandroid.activity.finance;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class WithdrawActivity$$ViewBinder<T extends me.cx.xandroid.activity.finance.WithdrawActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids makes ButterKnife
   * throw rather than leave a null field; castView then casts to the field's declared type, while
   * backL stays a plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.tv_whit_journal, "field 'tvWhitJournal'");
    target.tvWhitJournal = finder.castView(view, R.id.tv_whit_journal, "field 'tvWhitJournal'");
    view = finder.findRequiredView(source, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
    target.tvBankbookBalance = finder.castView(view, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
    view = finder.findRequiredView(source, R.id.et_amount, "field 'editTextAmount'");
    target.editTextAmount = finder.castView(view, R.id.et_amount, "field 'editTextAmount'");
    view = finder.findRequiredView(source, R.id.tv_bankcard, "field 'tvBankcard'");
    target.tvBankcard = finder.castView(view, R.id.tv_bankcard, "field 'tvBankcard'");
  }

  /**
   * Drops every reference bind set, so the activity keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.tvWhitJournal = null;
    target.tvBankbookBalance = null;
    target.editTextAmount = null;
    target.tvBankcard = null;
  }
}
