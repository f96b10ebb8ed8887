/*
 * Binds the result screen's five fields to their views by id and clears them on unbind. Each
 * lookup is required, so bind fails with the quoted field name if the layout lacks an id.
 */
package me.cx.xandroid.activity.finance;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class SellGoldResultActivity$$ViewBinder<T extends me.cx.xandroid.activity.finance.SellGoldResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds one view in the source and casts it to the type of the matching field
   * on the target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.pro_btn, "field 'proBtn'");
    target.proBtn = finder.castView(view, R.id.pro_btn, "field 'proBtn'");
    view = finder.findRequiredView(source, R.id.tv_amountk, "field 'tvAmountk'");
    target.tvAmountk = finder.castView(view, R.id.tv_amountk, "field 'tvAmountk'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_operate_result, "field 'tvOperateResult'");
    target.tvOperateResult = finder.castView(view, R.id.tv_operate_result, "field 'tvOperateResult'");
  }

  /**
   * Nulls the same five fields that bind set.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.proBtn = null;
    target.tvAmountk = null;
    target.tvAmount = null;
    target.tvOperateResult = null;
  }
}
