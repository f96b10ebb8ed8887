/*
 * Finds the back control and the payment web view by id in the source view, and assigns them to
 * the activity. Unbind sets both fields back to null.
 */
package me.cx.xandroid.activity.order;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

// Generated code from Butter Knife. Do not modify!
public class OrderPayActivity$$ViewBinder<T extends OrderPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.pay_webview, "field 'payWebview'");
    // Only the web view is cast, because backL is declared as a plain View.
    target.payWebview = finder.castView(view, R.id.pay_webview, "field 'payWebview'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.payWebview = null;
  }
}
