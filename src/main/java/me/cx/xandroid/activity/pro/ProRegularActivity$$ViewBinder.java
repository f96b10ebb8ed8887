/*
 * Connects the eight fields that ProRegularActivity marks with @Bind to views under the given
 * source, and clears them on unbind. Every lookup uses findRequiredView, so a layout lacking any
 * of these ids fails binding with the description string naming the field. castView then casts the
 * view to that field's type, TextView or LinearLayout.
 */
package me.cx.xandroid.activity.pro;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class ProRegularActivity$$ViewBinder<T extends ProRegularActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.pro_end_desc, "field 'proEndDesc'");
    target.proEndDesc = finder.castView(view, R.id.pro_end_desc, "field 'proEndDesc'");
    view = finder.findRequiredView(source, R.id.pro_fit_desc, "field 'proFitDesc'");
    target.proFitDesc = finder.castView(view, R.id.pro_fit_desc, "field 'proFitDesc'");
    view = finder.findRequiredView(source, R.id.pro_transfer_btn, "field 'proTransferBtn'");
    target.proTransferBtn = finder.castView(view, R.id.pro_transfer_btn, "field 'proTransferBtn'");
    // The id pro_buybtn fills the field proByBtn; the description string uses the field name, so
    // an error points to the Java field.
    view = finder.findRequiredView(source, R.id.pro_buybtn, "field 'proByBtn'");
    target.proByBtn = finder.castView(view, R.id.pro_buybtn, "field 'proByBtn'");
    view = finder.findRequiredView(source, R.id.pro_name, "field 'proName'");
    target.proName = finder.castView(view, R.id.pro_name, "field 'proName'");
    view = finder.findRequiredView(source, R.id.pro_profit, "field 'proProfit'");
    target.proProfit = finder.castView(view, R.id.pro_profit, "field 'proProfit'");
    view = finder.findRequiredView(source, R.id.pro_time, "field 'proTime'");
    target.proTime = finder.castView(view, R.id.pro_time, "field 'proTime'");
  }

  /**
   * Nulls every field set in bind, so none of them keeps a view alive after unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.proEndDesc = null;
    target.proFitDesc = null;
    target.proTransferBtn = null;
    target.proByBtn = null;
    target.proName = null;
    target.proProfit = null;
    target.proTime = null;
  }
}
