/*
 * Connects ArticleViewActivity's fields to its layout views. bind looks up backL and pay_webview
 * in the source, failing if either is absent, and stores them, casting the web view to the field's
 * type. unbind clears both fields.
 */
package me.cx.xandroid.activity.cms;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class ArticleViewActivity$$ViewBinder<T extends ArticleViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.pay_webview, "field 'activityWebview'");
    target.activityWebview = finder.castView(view, R.id.pay_webview, "field 'activityWebview'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.activityWebview = null;
  }
}
