/*
 * Finds each view of the current-product payment screen by id in the source. It casts each one to
 * the type of the matching activity field and assigns it. Unbind sets every one of those fields
 * back to null, so the activity stops referencing the views after it is torn down.
 */
package me.cx.xandroid.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

// Generated code from Butter Knife. Do not modify!
public class PayCurrentActivity$$ViewBinder<T extends PayCurrentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id goes through findRequiredView. A layout missing any of these ids therefore fails
    // during bind, and no field is left silently null.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // The back control is cast here because its field is a LinearLayout.
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.pro_paybtn, "field 'proPayBtn'");
    target.proPayBtn = finder.castView(view, R.id.pro_paybtn, "field 'proPayBtn'");
    view = finder.findRequiredView(source, R.id.tv_gold_price, "field 'tvGoldPrice'");
    target.tvGoldPrice = finder.castView(view, R.id.tv_gold_price, "field 'tvGoldPrice'");
    view = finder.findRequiredView(source, R.id.tv_buy_amountk, "field 'tvBuyAmountk'");
    target.tvBuyAmountk = finder.castView(view, R.id.tv_buy_amountk, "field 'tvBuyAmountk'");
    view = finder.findRequiredView(source, R.id.tv_buy_amount, "field 'tvBuyAmount'");
    target.tvBuyAmount = finder.castView(view, R.id.tv_buy_amount, "field 'tvBuyAmount'");
    view = finder.findRequiredView(source, R.id.radio_bankbook, "field 'bankbookRadio'");
    target.bankbookRadio = finder.castView(view, R.id.radio_bankbook, "field 'bankbookRadio'");
    view = finder.findRequiredView(source, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
    target.tvBankbookBalance = finder.castView(view, R.id.tv_bankbook_balance, "field 'tvBankbookBalance'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.proPayBtn = null;
    target.tvGoldPrice = null;
    target.tvBuyAmountk = null;
    target.tvBuyAmount = null;
    target.bankbookRadio = null;
    target.tvBankbookBalance = null;
  }
}
