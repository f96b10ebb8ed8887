/*
 * Copies the list activity's four layout views into its fields and clears them again. backL and
 * blankIcon are plain View fields assigned directly, while addBtn and listViewId are cast to
 * ImageView and RefreshListView through castView; unbind nulls all four.
 */
package me.cx.xandroid.activity.dm;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class DmInpatientListActivity$$ViewBinder<T extends DmInpatientListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = (View) finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = (View) finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
    target.blankIcon = view;
    view = (View) finder.findRequiredView(source, R.id.list_view_id, "field 'listViewId'");
    target.listViewId = finder.castView(view, R.id.list_view_id, "field 'listViewId'");
  }

  /**
   * Must clear the same fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.addBtn = null;
    target.blankIcon = null;
    target.listViewId = null;
  }
}
