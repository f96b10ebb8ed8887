/*
 * Connects the five view fields of the current-to-regular order screen to their layout ids and
 * clears them again. bind looks each id up through the Finder and casts it to the field's type,
 * and unbind sets the same fields to null.
 */
package me.cx.xandroid.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class CurrentToRegularActivity$$ViewBinder<T extends CurrentToRegularActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    // The field proBtn is bound to the id submit_btn; the description names the field, so a
    // missing id is reported as 'proBtn'.
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'proBtn'");
    target.proBtn = finder.castView(view, R.id.submit_btn, "field 'proBtn'");
    view = finder.findRequiredView(source, R.id.tv_pro_name, "field 'tvProName'");
    target.tvProName = finder.castView(view, R.id.tv_pro_name, "field 'tvProName'");
    view = finder.findRequiredView(source, R.id.tv_current_balance, "field 'tvCurrentBalance'");
    target.tvCurrentBalance = finder.castView(view, R.id.tv_current_balance, "field 'tvCurrentBalance'");
    view = finder.findRequiredView(source, R.id.op_amount_k, "field 'opAmountK'");
    target.opAmountK = finder.castView(view, R.id.op_amount_k, "field 'opAmountK'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.proBtn = null;
    target.tvProName = null;
    target.tvCurrentBalance = null;
    target.opAmountK = null;
  }
}
