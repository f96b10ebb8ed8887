/*
 * Connects the exchange screen's six views to the activity's fields for ButterKnife. bind finds
 * each required view by id in the source. It casts the balance text, amount input, money text and
 * submit button to their field types, while the detail entry and the back control are stored as
 * plain views. unbind nulls the same six fields, so afterwards the activity holds no view
 * references.
 */
package me.cx.xandroid.activity.more;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class GoldExchangeActivity$$ViewBinder<T extends GoldExchangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gold_coin_exchange_num, "field 'goldCoinExchangeNum'");
    target.goldCoinExchangeNum = finder.castView(view, R.id.gold_coin_exchange_num, "field 'goldCoinExchangeNum'");
    view = finder.findRequiredView(source, R.id.gold_coin_exchange_edt, "field 'goldCoinExchangeEdt'");
    target.goldCoinExchangeEdt = finder.castView(view, R.id.gold_coin_exchange_edt, "field 'goldCoinExchangeEdt'");
    view = finder.findRequiredView(source, R.id.gold_coin_exchange_money_edt, "field 'goldCoinExchangeMoneyEdt'");
    target.goldCoinExchangeMoneyEdt = finder.castView(view, R.id.gold_coin_exchange_money_edt, "field 'goldCoinExchangeMoneyEdt'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view = finder.findRequiredView(source, R.id.gold_coin_detail_btn, "field 'goldCoinDetailBtn'");
    // No cast for this field or the next one, since both are declared as View.
    target.goldCoinDetailBtn = view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
  }

  @Override public void unbind(T target) {
    target.goldCoinExchangeNum = null;
    target.goldCoinExchangeEdt = null;
    target.goldCoinExchangeMoneyEdt = null;
    target.btnSubmit = null;
    target.goldCoinDetailBtn = null;
    target.backL = null;
  }
}
