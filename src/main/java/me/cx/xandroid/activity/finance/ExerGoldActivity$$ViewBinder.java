/*
 * Finds ExerGoldActivity's six required views by id through the ButterKnife Finder, casts each to
 * its field type and assigns it, and unbind sets the same six fields back to null.
 * findRequiredView fails with the quoted field name when an id is absent from the inflated layout,
 * so renaming a field or a layout id means changing both together.
 */
package me.cx.xandroid.activity.finance;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class ExerGoldActivity$$ViewBinder<T extends ExerGoldActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.<LinearLayout>castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.pro_btn, "field 'proBtn'");
    target.proBtn = finder.<Button>castView(view, R.id.pro_btn, "field 'proBtn'");
    view = finder.findRequiredView(source, R.id.tv_exer_gold_balance, "field 'tvExerGoldBalance'");
    target.tvExerGoldBalance = finder.<TextView>castView(view, R.id.tv_exer_gold_balance, "field 'tvExerGoldBalance'");
    view = finder.findRequiredView(source, R.id.tv_exer_date, "field 'tvExerDate'");
    target.tvExerDate = finder.<TextView>castView(view, R.id.tv_exer_date, "field 'tvExerDate'");
    view = finder.findRequiredView(source, R.id.tv_total_fit, "field 'tvTotalFit'");
    target.tvTotalFit = finder.<TextView>castView(view, R.id.tv_total_fit, "field 'tvTotalFit'");
    // trProFit is bound as a LinearLayout, so the element with id tr_pro_fit must be a
    // LinearLayout or a subclass, or the cast fails.
    view = finder.findRequiredView(source, R.id.tr_pro_fit, "field 'trProFit'");
    target.trProFit = finder.<LinearLayout>castView(view, R.id.tr_pro_fit, "field 'trProFit'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.proBtn = null;
    target.tvExerGoldBalance = null;
    target.tvExerDate = null;
    target.tvTotalFit = null;
    target.trProFit = null;
  }
}
