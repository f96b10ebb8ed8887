/*
 * Binds the customer page's 17 view fields to their layout ids and releases them again. bind looks
 * up each id with findRequiredView and, except for the plain View field backL, casts it to the
 * field's declared type with castView. unbind sets the same 17 fields back to null.
 * ButterKnife.bind(this) in CrmCustomerIndexActivity.onCreate reaches bind, so every field below
 * is filled before that activity touches any of them.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

/**
 * The type bound T is the customer activity or a subclass, so the fields assigned below must stay
 * at least package-visible there.
 */
public class CrmCustomerIndexActivity$$ViewBinder<T extends me.cx.xandroid.activity.crm.CrmCustomerIndexActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in source: findRequiredView fails with the quoted description instead of
   * returning null. Lookup order only matters for which missing view is reported first.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so it is assigned directly and needs no castView step.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
    // castView converts the found view to the field's declared type, here LinearLayout; if the
    // layout uses a different widget class, binding fails with the same description.
    target.titleLayout = finder.castView(view, R.id.titleLayout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.menuBtn, "field 'menuBtn'");
    target.menuBtn = finder.castView(view, R.id.menuBtn, "field 'menuBtn'");
    // The id name and the field name differ here (tv_title to titleTextView). The description
    // string names the field, so errors point to the Java side.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.tv_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'descTextView'");
    target.descTextView = finder.castView(view, R.id.tv_desc, "field 'descTextView'");
    view = finder.findRequiredView(source, R.id.nextcontactNoteTextView, "field 'nextcontactNoteTextView'");
    target.nextcontactNoteTextView = finder.castView(view, R.id.nextcontactNoteTextView, "field 'nextcontactNoteTextView'");
    view = finder.findRequiredView(source, R.id.recordEditText, "field 'recordEditText'");
    target.recordEditText = finder.castView(view, R.id.recordEditText, "field 'recordEditText'");
    view = finder.findRequiredView(source, R.id.saveRecondBtn, "field 'saveRecondBtn'");
    target.saveRecondBtn = finder.castView(view, R.id.saveRecondBtn, "field 'saveRecondBtn'");
    view = finder.findRequiredView(source, R.id.tab_host, "field 'tabHost'");
    target.tabHost = finder.castView(view, R.id.tab_host, "field 'tabHost'");
    view = finder.findRequiredView(source, R.id.toView, "field 'toView'");
    target.toView = finder.castView(view, R.id.toView, "field 'toView'");
    view = finder.findRequiredView(source, R.id.layoutRemind, "field 'layoutRemind'");
    target.layoutRemind = finder.castView(view, R.id.layoutRemind, "field 'layoutRemind'");
    view = finder.findRequiredView(source, R.id.contentScrollView, "field 'contentScrollView'");
    target.contentScrollView = finder.castView(view, R.id.contentScrollView, "field 'contentScrollView'");
    // The five list ids are all cast to RefreshListView, the custom list class the activity calls
    // hideFooterView and setOnRefreshListener on.
    view = finder.findRequiredView(source, R.id.record_listViewId, "field 'recordListViewId'");
    target.recordListViewId = finder.castView(view, R.id.record_listViewId, "field 'recordListViewId'");
    view = finder.findRequiredView(source, R.id.contacter_listViewId, "field 'contacterListViewId'");
    target.contacterListViewId = finder.castView(view, R.id.contacter_listViewId, "field 'contacterListViewId'");
    view = finder.findRequiredView(source, R.id.chance_listViewId, "field 'chanceListViewId'");
    target.chanceListViewId = finder.castView(view, R.id.chance_listViewId, "field 'chanceListViewId'");
    view = finder.findRequiredView(source, R.id.contract_listViewId, "field 'contractListViewId'");
    target.contractListViewId = finder.castView(view, R.id.contract_listViewId, "field 'contractListViewId'");
    view = finder.findRequiredView(source, R.id.logListViewId, "field 'logListViewId'");
    target.logListViewId = finder.castView(view, R.id.logListViewId, "field 'logListViewId'");
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds the views. Any code that
   * reads these fields after unbind gets null.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.titleLayout = null;
    target.menuBtn = null;
    target.titleTextView = null;
    target.descTextView = null;
    target.nextcontactNoteTextView = null;
    target.recordEditText = null;
    target.saveRecondBtn = null;
    target.tabHost = null;
    target.toView = null;
    target.layoutRemind = null;
    target.contentScrollView = null;
    target.recordListViewId = null;
    target.contacterListViewId = null;
    target.chanceListViewId = null;
    target.contractListViewId = null;
    target.logListViewId = null;
  }
}
