/*
 * Connects WebSiteActivity's backL field to the view with ID backL when binding, and clears that
 * reference again on unbind.
 */
package me.cx.xandroid.activity.set;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class WebSiteActivity$$ViewBinder<T extends me.cx.xandroid.activity.set.WebSiteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error if the layout lacks backL.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
  }
}
