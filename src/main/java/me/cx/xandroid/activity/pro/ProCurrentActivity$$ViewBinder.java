/*
 * Connects ProCurrentActivity's three view fields to views under the given source. Each id is
 * looked up with findRequiredView, which fails when the layout lacks it, and castView casts it to
 * the field's declared type.
 */
package me.cx.xandroid.activity.pro;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class ProCurrentActivity$$ViewBinder<T extends ProCurrentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.pro_buybtn, "field 'proByBtn'");
    target.proByBtn = finder.castView(view, R.id.pro_buybtn, "field 'proByBtn'");
    view = finder.findRequiredView(source, R.id.tv_pro_fit, "field 'tvProFit'");
    target.tvProFit = finder.castView(view, R.id.tv_pro_fit, "field 'tvProFit'");
  }

  /**
   * Nulls the same three fields so they stop holding the views; any use after this hits null.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.proByBtn = null;
    target.tvProFit = null;
  }
}
