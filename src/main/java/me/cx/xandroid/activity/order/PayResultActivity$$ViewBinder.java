/*
 * Connects the payment result screen's views to PayResultActivity fields. bind finds each required
 * id in the source and casts it to the field type, failing with the quoted description if the view
 * is absent or of another type.
 */
package me.cx.xandroid.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class PayResultActivity$$ViewBinder<T extends PayResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = (LinearLayout) finder.castView(view, R.id.backL, "field 'backL'");
    view = (View) finder.findRequiredView(source, R.id.pro_btn, "field 'proBtn'");
    target.proBtn = (Button) finder.castView(view, R.id.pro_btn, "field 'proBtn'");
    view = (View) finder.findRequiredView(source, R.id.tv_amountk, "field 'tvAmountk'");
    target.tvAmountk = (TextView) finder.castView(view, R.id.tv_amountk, "field 'tvAmountk'");
    view = (View) finder.findRequiredView(source, R.id.tv_pro_name, "field 'tvProName'");
    target.tvProName = (TextView) finder.castView(view, R.id.tv_pro_name, "field 'tvProName'");
    view = (View) finder.findRequiredView(source, R.id.tv_operate_result, "field 'tvOperateResult'");
    target.tvOperateResult = (TextView) finder.castView(view, R.id.tv_operate_result, "field 'tvOperateResult'");
  }

  /**
   * Clears the five fields that bind assigned, releasing the views once the activity unbinds.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.proBtn = null;
    target.tvAmountk = null;
    target.tvProName = null;
    target.tvOperateResult = null;
  }
}
