/*
 * Binds each annotated view field of CrmCustomerPoolListActivity to its view in the layout, and
 * clears those fields again. bind looks up every id in the given source through the Finder and
 * casts the view to TextView, ImageView, Spinner or RefreshListView where the field's type needs
 * it. unbind sets the same eight fields back to null.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

//Generated code from Butter Knife. Do not modify!
public class CrmCustomerPoolListActivity$$ViewBinder<T extends me.cx.xandroid.activity.crm.CrmCustomerPoolListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is used for every id, so a layout that lacks any of them fails at binding
   * time instead of leaving a null field. The quoted field description is the text the Finder
   * reports when that happens.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = (View) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = (TextView) finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = (View) finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    target.searchBtn = (ImageView) finder.castView(view, R.id.search_btn, "field 'searchBtn'");
    view = (View) finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = (ImageView) finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = (View) finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
    target.blankIcon = view;
    view = (View) finder.findRequiredView(source, R.id.querySpinner, "field 'querySpinner'");
    target.querySpinner = (Spinner) finder.castView(view, R.id.querySpinner, "field 'querySpinner'");
    view = (View) finder.findRequiredView(source, R.id.orderBySpinner, "field 'orderBySpinner'");
    target.orderBySpinner = (Spinner) finder.castView(view, R.id.orderBySpinner, "field 'orderBySpinner'");
    view = (View) finder.findRequiredView(source, R.id.consult_listViewId, "field 'listViewId'");
    target.listViewId = (RefreshListView) finder.castView(view, R.id.consult_listViewId, "field 'listViewId'");
  }

  /**
   * After this call no view field refers to a view, so the activity must not touch them again
   * until bind runs.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.searchBtn = null;
    target.addBtn = null;
    target.blankIcon = null;
    target.querySpinner = null;
    target.orderBySpinner = null;
    target.listViewId = null;
  }
}
