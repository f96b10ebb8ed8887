/*
 * Connects the regular payment screen's layout views to the fields of PayRegularActivity. bind
 * looks up each id in the source, checks its type and stores it on the target, and unbind clears
 * those same fields. Every id must exist in the layout that was set before binding.
 */
package me.cx.xandroid.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class PayRegularActivity$$ViewBinder<T extends PayRegularActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view, failing with the quoted field description if the id
   * is absent. It then casts the view to the field's type, failing the same way on a type
   * mismatch. The description string only feeds those error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = (LinearLayout) finder.castView(view, R.id.backL, "field 'backL'");
    view = (View) finder.findRequiredView(source, R.id.pro_paybtn, "field 'proPayBtn'");
    target.proPayBtn = (Button) finder.castView(view, R.id.pro_paybtn, "field 'proPayBtn'");
    view = (View) finder.findRequiredView(source, R.id.tv_pro_name, "field 'tvProName'");
    target.tvProName = (TextView) finder.castView(view, R.id.tv_pro_name, "field 'tvProName'");
    view = (View) finder.findRequiredView(source, R.id.tv_gold_price, "field 'tvGoldPrice'");
    target.tvGoldPrice = (TextView) finder.castView(view, R.id.tv_gold_price, "field 'tvGoldPrice'");
    view = (View) finder.findRequiredView(source, R.id.tv_buy_amountk, "field 'tvBuyAmountk'");
    target.tvBuyAmountk = (TextView) finder.castView(view, R.id.tv_buy_amountk, "field 'tvBuyAmountk'");
    view = (View) finder.findRequiredView(source, R.id.tv_pay_amount, "field 'tvPayAmount'");
    target.tvPayAmount = (TextView) finder.castView(view, R.id.tv_pay_amount, "field 'tvPayAmount'");
    view = (View) finder.findRequiredView(source, R.id.tv_coupon_amount, "field 'tvCouponAmount'");
    target.tvCouponAmount = (TextView) finder.castView(view, R.id.tv_coupon_amount, "field 'tvCouponAmount'");
    view = (View) finder.findRequiredView(source, R.id.radio_bankbook, "field 'bankbookRadio'");
    target.bankbookRadio = (RadioButton) finder.castView(view, R.id.radio_bankbook, "field 'bankbookRadio'");
    view = (View) finder.findRequiredView(source, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
    target.tvBankbookBalance = (TextView) finder.castView(view, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding the views; any use of these
   * fields after this and before another bind sees null.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.proPayBtn = null;
    target.tvProName = null;
    target.tvGoldPrice = null;
    target.tvBuyAmountk = null;
    target.tvPayAmount = null;
    target.tvCouponAmount = null;
    target.bankbookRadio = null;
    target.tvBankbookBalance = null;
  }
}
