/*
 * Binds an activity's widgets to its fields for ButterKnife. bind looks up each view by resource
 * ID in the given source, casts it to the field's declared type and stores it on the target.
 * unbind clears the same fields. The two methods cover the same set of fields, so after either
 * call the target's view references are all set or all cleared.
 */
package me.cx.xandroid.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentRelativeLayout;

import me.cx.xandroid.R;

/**
 * Being in the same package as BuyRegularActivity lets this binder assign that class's
 * package-private fields directly. T also admits any subclass of the activity.
 */
public class BuyRegularActivity$$ViewBinder<T extends BuyRegularActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If the layout lacks one of these IDs, or holds a view of another
   * type, binding stops with an error that quotes the field description string passed alongside.
   * The lookups don't depend on each other, so their order doesn't matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = (LinearLayout) finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.pro_product_name, "field 'proProductName'");
    target.proProductName = (TextView) finder.castView(view, R.id.pro_product_name, "field 'proProductName'");
    view = finder.findRequiredView(source, R.id.tv_gold_price, "field 'tvGoldPrice'");
    target.tvGoldPrice = (TextView) finder.castView(view, R.id.tv_gold_price, "field 'tvGoldPrice'");
    view = finder.findRequiredView(source, R.id.m_buy_amount, "field 'mBuyAmount'");
    target.mBuyAmount = (EditText) finder.castView(view, R.id.m_buy_amount, "field 'mBuyAmount'");
    view = finder.findRequiredView(source, R.id.m_pre_amount_k, "field 'mPreAmountK'");
    target.mPreAmountK = (TextView) finder.castView(view, R.id.m_pre_amount_k, "field 'mPreAmountK'");
    view = finder.findRequiredView(source, R.id.k_buy_amount_k, "field 'kBuyAmountK'");
    target.kBuyAmountK = (EditText) finder.castView(view, R.id.k_buy_amount_k, "field 'kBuyAmountK'");
    view = finder.findRequiredView(source, R.id.k_pre_buy_amount, "field 'kPreBuyAmount'");
    target.kPreBuyAmount = (TextView) finder.castView(view, R.id.k_pre_buy_amount, "field 'kPreBuyAmount'");
    view = finder.findRequiredView(source, R.id.cb_conpon1, "field 'cbConpon1'");
    target.cbConpon1 = (CheckBox) finder.castView(view, R.id.cb_conpon1, "field 'cbConpon1'");
    view = finder.findRequiredView(source, R.id.cb_conpon2, "field 'cbConpon2'");
    target.cbConpon2 = (CheckBox) finder.castView(view, R.id.cb_conpon2, "field 'cbConpon2'");
    view = finder.findRequiredView(source, R.id.pro_buybtn, "field 'proBuyBtn'");
    target.proBuyBtn = (Button) finder.castView(view, R.id.pro_buybtn, "field 'proBuyBtn'");
    // The tab strip and content frame use the platform's android.R IDs. These are the fixed IDs a
    // TabHost searches for when its setup() runs.
    view = finder.findRequiredView(source, android.R.id.tabs, "field 'tabs'");
    target.tabs = (TabWidget) finder.castView(view, android.R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.linearLayout_byAmount, "field 'linearLayoutByAmount'");
    target.linearLayoutByAmount = (PercentRelativeLayout) finder.castView(view, R.id.linearLayout_byAmount, "field 'linearLayoutByAmount'");
    view = finder.findRequiredView(source, R.id.linearLayout_byAmountk, "field 'linearLayoutByAmountk'");
    target.linearLayoutByAmountk = (PercentRelativeLayout) finder.castView(view, R.id.linearLayout_byAmountk, "field 'linearLayoutByAmountk'");
    view = finder.findRequiredView(source, android.R.id.tabcontent, "field 'tabcontent'");
    target.tabcontent = (FrameLayout) finder.castView(view, android.R.id.tabcontent, "field 'tabcontent'");
    view = finder.findRequiredView(source, R.id.tabHost, "field 'tabHost'");
    target.tabHost = (TabHost) finder.castView(view, R.id.tabHost, "field 'tabHost'");
    view = finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'");
    target.tvPoint = (TextView) finder.castView(view, R.id.tv_point, "field 'tvPoint'");
  }

  /**
   * After this the target no longer holds references into the view hierarchy. Any access before
   * another bind sees null.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.proProductName = null;
    target.tvGoldPrice = null;
    target.mBuyAmount = null;
    target.mPreAmountK = null;
    target.kBuyAmountK = null;
    target.kPreBuyAmount = null;
    target.cbConpon1 = null;
    target.cbConpon2 = null;
    target.proBuyBtn = null;
    target.tabs = null;
    target.linearLayoutByAmount = null;
    target.linearLayoutByAmountk = null;
    target.tabcontent = null;
    target.tabHost = null;
    target.tvPoint = null;
  }
}
