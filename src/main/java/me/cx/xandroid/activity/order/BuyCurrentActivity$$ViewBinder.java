/*
 * Binds the purchase screen's views: bind finds each view in the given source by resource id and
 * stores it, cast to its field's type, in the matching field of the target activity. unbind clears
 * those same eleven fields. bind should run after the layout is set, and unbind once the activity
 * no longer needs the views.
 */
package me.cx.xandroid.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

/**
 * 购买活期
 */
public class BuyCurrentActivity$$ViewBinder<T extends BuyCurrentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id goes through findRequiredView and then castView. In ButterKnife, a view that is absent
   * fails the bind instead of leaving a null field. The string passed with each id names the
   * target field for that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.tv_gold_price, "field 'tvGoldPrice'");
    target.tvGoldPrice = finder.castView(view, R.id.tv_gold_price, "field 'tvGoldPrice'");
    view = finder.findRequiredView(source, R.id.m_buy_amount, "field 'mBuyAmount'");
    target.mBuyAmount = finder.castView(view, R.id.m_buy_amount, "field 'mBuyAmount'");
    view = finder.findRequiredView(source, R.id.m_pre_amount_k, "field 'mPreAmountK'");
    target.mPreAmountK = finder.castView(view, R.id.m_pre_amount_k, "field 'mPreAmountK'");
    view = finder.findRequiredView(source, R.id.k_buy_amount_k, "field 'kBuyAmountK'");
    target.kBuyAmountK = finder.castView(view, R.id.k_buy_amount_k, "field 'kBuyAmountK'");
    view = finder.findRequiredView(source, R.id.k_pre_buy_amount, "field 'kPreBuyAmount'");
    target.kPreBuyAmount = finder.castView(view, R.id.k_pre_buy_amount, "field 'kPreBuyAmount'");
    view = finder.findRequiredView(source, R.id.cb_conpon1, "field 'cbConpon1'");
    target.cbConpon1 = finder.castView(view, R.id.cb_conpon1, "field 'cbConpon1'");
    view = finder.findRequiredView(source, R.id.cb_conpon2, "field 'cbConpon2'");
    target.cbConpon2 = finder.castView(view, R.id.cb_conpon2, "field 'cbConpon2'");
    view = finder.findRequiredView(source, R.id.pro_buybtn, "field 'proBuyBtn'");
    target.proBuyBtn = finder.castView(view, R.id.pro_buybtn, "field 'proBuyBtn'");
    view = finder.findRequiredView(source, R.id.tabHost, "field 'tabHost'");
    target.tabHost = finder.castView(view, R.id.tabHost, "field 'tabHost'");
    view = finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'");
    target.tvPoint = finder.castView(view, R.id.tv_point, "field 'tvPoint'");
  }

  /**
   * Sets every field that bind filled back to null, so the activity drops its references to the
   * view tree.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.tvGoldPrice = null;
    target.mBuyAmount = null;
    target.mPreAmountK = null;
    target.kBuyAmountK = null;
    target.kPreBuyAmount = null;
    target.cbConpon1 = null;
    target.cbConpon2 = null;
    target.proBuyBtn = null;
    target.tabHost = null;
    target.tvPoint = null;
  }
}
