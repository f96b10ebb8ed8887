/*
 * Binds the views of MyCurrentActivity by id into its package-private fields and clears them again
 * on unbind. The back, buy and sell entries are stored as plain View, and the balance text and
 * detail row are cast to their field types.
 */
package me.cx.xandroid.activity.finance;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentLinearLayout;

import me.cx.xandroid.R;

public class MyCurrentActivity$$ViewBinder<T extends MyCurrentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails if its id is missing from the source, and the quoted field
   * name is used in that error. So the layout must hold all five ids before bind is called.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.tv_current_balance, "field 'tvCurrentBalance'");
    target.tvCurrentBalance = finder.castView(view, R.id.tv_current_balance, "field 'tvCurrentBalance'");
    view = finder.findRequiredView(source, R.id.currntDetail, "field 'currntDetail'");
    target.currntDetail = finder.castView(view, R.id.currntDetail, "field 'currntDetail'");
    view = finder.findRequiredView(source, R.id.currentBy_btn, "field 'currentByBtn'");
    target.currentByBtn = view;
    view = finder.findRequiredView(source, R.id.currentSell_btn, "field 'currentSellBtn'");
    target.currentSellBtn = view;
  }

  /**
   * Nulls every bound field so the activity no longer holds its views once unbound.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.tvCurrentBalance = null;
    target.currntDetail = null;
    target.currentByBtn = null;
    target.currentSellBtn = null;
  }
}
