/*
 * Connects the sell-gold screen's fields to the views in its layout and releases them again. bind
 * looks up each required view by id in the source, casts it to the field's type and stores it on
 * the target, and unbind sets the same seven fields back to null.
 */
package me.cx.xandroid.activity.finance;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class SellGoldActivity$$ViewBinder<T extends me.cx.xandroid.activity.finance.SellGoldActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking one of these ids fails here with the
   * quoted field name, instead of leaving that field null for later code.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.tv_gold_price, "field 'tvGoldPrice'");
    target.tvGoldPrice = finder.castView(view, R.id.tv_gold_price, "field 'tvGoldPrice'");
    view = finder.findRequiredView(source, R.id.tv_current_balance, "field 'tvCurrentBalance'");
    target.tvCurrentBalance = finder.castView(view, R.id.tv_current_balance, "field 'tvCurrentBalance'");
    view = finder.findRequiredView(source, R.id.sell_amount_k, "field 'sellAmountK'");
    target.sellAmountK = finder.castView(view, R.id.sell_amount_k, "field 'sellAmountK'");
    view = finder.findRequiredView(source, R.id.sell_amount, "field 'sellAmount'");
    target.sellAmount = finder.castView(view, R.id.sell_amount, "field 'sellAmount'");
    view = finder.findRequiredView(source, R.id.tv_fee_amount, "field 'tvFeeAmount'");
    target.tvFeeAmount = finder.castView(view, R.id.tv_fee_amount, "field 'tvFeeAmount'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
  }

  /**
   * Clears exactly the fields that bind set, so the target holds no reference to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.tvGoldPrice = null;
    target.tvCurrentBalance = null;
    target.sellAmountK = null;
    target.sellAmount = null;
    target.tvFeeAmount = null;
    target.submitBtn = null;
  }
}
