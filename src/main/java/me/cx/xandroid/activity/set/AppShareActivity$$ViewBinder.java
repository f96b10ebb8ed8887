package me.cx.xandroid.activity.set;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

/**
 * Binds AppShareActivity's back-button field to R.id.backL, failing if that view is absent, and
 * nulls the field on unbind.
 */
public class AppShareActivity$$ViewBinder<T extends AppShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
  }
}
