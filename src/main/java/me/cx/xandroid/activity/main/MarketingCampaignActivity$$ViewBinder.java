/*
 * Wires the campaign activity's view fields to its inflated layout for ButterKnife and clears them
 * again. bind looks up each id through the Finder, which requires the view to exist in source, and
 * casts it to the field's type. unbind nulls the same four fields so the activity no longer holds
 * the views.
 */
package me.cx.xandroid.activity.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class MarketingCampaignActivity$$ViewBinder<T extends MarketingCampaignActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.pay_webview, "field 'activityWebview'");
    target.activityWebview = finder.castView(view, R.id.pay_webview, "field 'activityWebview'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.activityWebview = null;
    target.title = null;
    target.ivShare = null;
  }
}
