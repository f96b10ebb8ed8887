/*
 * Wires the activity's annotated view fields to the views of its inflated layout and releases them
 * again. bind looks up seven views by resource id through the ButterKnife finder, and unbind
 * clears the same seven fields.
 */
package me.cx.xandroid.activity.wms;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class WmsStockListActivity$$ViewBinder<T extends WmsStockListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails for any id missing from the source, naming the field in its message;
   * backL and blankIcon are plain View fields, so only the others go through castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
    target.blankIcon = view;
    view = finder.findRequiredView(source, R.id.consult_listViewId, "field 'listViewId'");
    target.listViewId = finder.castView(view, R.id.consult_listViewId, "field 'listViewId'");
    view = finder.findRequiredView(source, R.id.querySpinner, "field 'querySpinner'");
    target.querySpinner = finder.castView(view, R.id.querySpinner, "field 'querySpinner'");
    view = finder.findRequiredView(source, R.id.orderBySpinner, "field 'orderBySpinner'");
    target.orderBySpinner = finder.castView(view, R.id.orderBySpinner, "field 'orderBySpinner'");
  }

  /**
   * Nulls every bound field so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.searchBtn = null;
    target.addBtn = null;
    target.blankIcon = null;
    target.listViewId = null;
    target.querySpinner = null;
    target.orderBySpinner = null;
  }
}
