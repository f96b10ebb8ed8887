/*
 * Connects the two fields of GoldPriceTrendActivity, the back control and the chart WebView, to
 * their views. bind looks each id up as a required view and casts it into the field; unbind clears
 * both fields to null.
 */
package me.cx.xandroid.activity.more;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class GoldPriceTrendActivity$$ViewBinder<T extends GoldPriceTrendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.goldPrice_trend, "field 'goldPriceTrend'");
    target.goldPriceTrend = finder.castView(view, R.id.goldPrice_trend, "field 'goldPriceTrend'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.goldPriceTrend = null;
  }
}
