/*
 * Finds ExtractGoldActivity's back row and two option rows by id through the ButterKnife Finder,
 * casts each to LinearLayout and assigns it, and unbind sets all three fields back to null;
 * findRequiredView fails with the quoted field name if an id is missing from the layout.
 */
package me.cx.xandroid.activity.finance;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class ExtractGoldActivity$$ViewBinder<T extends ExtractGoldActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.<LinearLayout>castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.layout_line_extract, "field 'layoutLineExtract'");
    target.layoutLineExtract = finder.<LinearLayout>castView(view, R.id.layout_line_extract, "field 'layoutLineExtract'");
    view = finder.findRequiredView(source, R.id.layout_store_extract, "field 'layoutStoreExtract'");
    target.layoutStoreExtract = finder.<LinearLayout>castView(view, R.id.layout_store_extract, "field 'layoutStoreExtract'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.layoutLineExtract = null;
    target.layoutStoreExtract = null;
  }
}
