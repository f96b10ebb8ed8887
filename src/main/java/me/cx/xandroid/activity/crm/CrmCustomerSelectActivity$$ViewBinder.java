/*
 * Connects the customer-selection screen's fields to views in its inflated layout, and releases
 * them again. bind looks up each id in the source view and fails with the quoted field description
 * when a required view is absent; the edit text, button and list are cast to their field types
 * first. unbind nulls the same five fields so the activity stops holding those views.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

// Generated code from Butter Knife. Do not modify!
public class CrmCustomerSelectActivity$$ViewBinder<T extends me.cx.xandroid.activity.crm.CrmCustomerSelectActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
    target.blankIcon = view;
    view = finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'");
    // castView checks the found view against the field's declared type, so a layout view of the
    // wrong kind fails here rather than later in the activity.
    target.nameEditText = finder.castView(view, R.id.nameEditText, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.searchBtn, "field 'searchBtn'");
    target.searchBtn = finder.castView(view, R.id.searchBtn, "field 'searchBtn'");
    view = finder.findRequiredView(source, R.id.consult_listViewId, "field 'listViewId'");
    target.listViewId = finder.castView(view, R.id.consult_listViewId, "field 'listViewId'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.blankIcon = null;
    target.nameEditText = null;
    target.searchBtn = null;
    target.listViewId = null;
  }
}
