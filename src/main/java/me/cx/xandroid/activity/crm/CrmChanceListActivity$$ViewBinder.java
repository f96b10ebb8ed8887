/*
 * Looks up, by id in the given source, each view the list activity needs and stores it in the
 * matching field of the target; unbind clears the same seven fields. bind must run before the
 * activity uses any of these fields.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class CrmChanceListActivity$$ViewBinder<T extends CrmChanceListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is used for every id, so a layout without one of them fails here rather than
   * leaving a null field. castView also checks the type of each field declared as ImageView,
   * RefreshListView or Spinner.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    target.searchBtn = (ImageView) finder.castView(view, R.id.search_btn, "field 'searchBtn'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = (ImageView) finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
    target.blankIcon = view;
    view = finder.findRequiredView(source, R.id.consult_listViewId, "field 'listViewId'");
    target.listViewId = (RefreshListView) finder.castView(view, R.id.consult_listViewId, "field 'listViewId'");
    view = finder.findRequiredView(source, R.id.querySpinner, "field 'querySpinner'");
    target.querySpinner = (Spinner) finder.castView(view, R.id.querySpinner, "field 'querySpinner'");
    view = finder.findRequiredView(source, R.id.orderBySpinner, "field 'orderBySpinner'");
    target.orderBySpinner = (Spinner) finder.castView(view, R.id.orderBySpinner, "field 'orderBySpinner'");
  }

  /**
   * Nulling the fields drops the activity's references to its views; they are unusable until bind
   * runs again.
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
