/*
 * Copies views from the inflated layout into the activity's bound fields, and clears them again.
 * bind looks up each of the seven ids as a required view and casts it wherever the field has a
 * narrower type. unbind nulls the same seven fields, so the activity no longer holds the views.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

// Generated code from Butter Knife. Do not modify!
public class CrmCustomerListActivity$$ViewBinder<T extends CrmCustomerListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids fails here. backL and
   * blankIcon keep the plain View type and skip the cast.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
    target.blankIcon = view;
    view = finder.findRequiredView(source, R.id.querySpinner, "field 'querySpinner'");
    target.querySpinner = finder.castView(view, R.id.querySpinner, "field 'querySpinner'");
    view = finder.findRequiredView(source, R.id.orderBySpinner, "field 'orderBySpinner'");
    target.orderBySpinner = finder.castView(view, R.id.orderBySpinner, "field 'orderBySpinner'");
    view = finder.findRequiredView(source, R.id.consult_listViewId, "field 'listViewId'");
    target.listViewId = finder.castView(view, R.id.consult_listViewId, "field 'listViewId'");
  }

  public void unbind(T target) {
    target.backL = null;
    target.searchBtn = null;
    target.addBtn = null;
    target.blankIcon = null;
    target.querySpinner = null;
    target.orderBySpinner = null;
    target.listViewId = null;
  }
}
