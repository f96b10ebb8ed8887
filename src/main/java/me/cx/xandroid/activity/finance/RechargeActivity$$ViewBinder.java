/*
 * Connects RechargeActivity's three annotated fields to views in its layout. bind looks up each
 * view by resource id and casts it to the field's type, and unbind clears the same fields. bind
 * must run before the activity reads any of them.
 */
package me.cx.xandroid.activity.finance;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.pro_btn, "field 'proBtn'");
    target.proBtn = finder.castView(view, R.id.pro_btn, "field 'proBtn'");
    view = finder.findRequiredView(source, R.id.recharge_amount, "field 'rechargeAmount'");
    target.rechargeAmount = finder.castView(view, R.id.recharge_amount, "field 'rechargeAmount'");
  }

  /**
   * Drops the view references, so the target no longer holds views after unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.proBtn = null;
    target.rechargeAmount = null;
  }
}
