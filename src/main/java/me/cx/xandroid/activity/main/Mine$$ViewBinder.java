/*
 * Wires the case list fragment's list button, list view and custom scroll view to the inflated
 * layout for ButterKnife, then clears them. bind requires each id to be present in source and
 * casts the view to its field's type. unbind nulls all three fields so the fragment stops holding
 * the views.
 */
package me.cx.xandroid.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.GjbScrollView;

public class Mine$$ViewBinder<T extends Mine> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_btn, "field 'listBtn'");
    target.listBtn = finder.castView(view, R.id.list_btn, "field 'listBtn'");
    view = finder.findRequiredView(source, R.id.consult_listViewId, "field 'consultListViewId'");
    target.consultListViewId = finder.castView(view, R.id.consult_listViewId, "field 'consultListViewId'");
    view = finder.findRequiredView(source, R.id.mine_scroview, "field 'mineScroview'");
    target.mineScroview = finder.castView(view, R.id.mine_scroview, "field 'mineScroview'");
  }

  @Override public void unbind(T target) {
    target.listBtn = null;
    target.consultListViewId = null;
    target.mineScroview = null;
  }
}
