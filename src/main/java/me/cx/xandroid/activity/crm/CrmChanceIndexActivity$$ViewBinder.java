/*
 * Wires the views of the inflated layout into the fields of CrmChanceIndexActivity, and clears
 * them again. bind looks up each view by resource id in source, casts it to the field's declared
 * type and stores it on target. unbind sets the same seventeen fields back to null. Every lookup
 * is required, so bind must run after the activity's layout is set. Once unbind has run, the
 * target's fields read null.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

/**
 * ButterKnife.bind in the activity finds this binder by the target's class name with the
 * $$ViewBinder suffix. The type bound on T lets it assign the activity's package-private fields
 * directly.
 */
public class CrmChanceIndexActivity$$ViewBinder<T extends me.cx.xandroid.activity.crm.CrmChanceIndexActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup names the target field, so a view the layout
   * lacks is reported against that field and not only by its id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so the found view is stored without a castView step.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.titleLayout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.menuBtn, "field 'menuBtn'");
    target.menuBtn = finder.castView(view, R.id.menuBtn, "field 'menuBtn'");
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    // The layout id tv_desc does not match the field name descTextView, so this pairing follows
    // the field's Bind annotation and not the name.
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'descTextView'");
    target.descTextView = finder.castView(view, R.id.tv_desc, "field 'descTextView'");
    view = finder.findRequiredView(source, R.id.customerLayout, "field 'customerLayout'");
    target.customerLayout = finder.castView(view, R.id.customerLayout, "field 'customerLayout'");
    view = finder.findRequiredView(source, R.id.customerNameTextView, "field 'customerNameTextView'");
    target.customerNameTextView = finder.castView(view, R.id.customerNameTextView, "field 'customerNameTextView'");
    view = finder.findRequiredView(source, R.id.layoutRemind, "field 'layoutRemind'");
    target.layoutRemind = finder.castView(view, R.id.layoutRemind, "field 'layoutRemind'");
    view = finder.findRequiredView(source, R.id.nextcontactNoteTextView, "field 'nextcontactNoteTextView'");
    target.nextcontactNoteTextView = finder.castView(view, R.id.nextcontactNoteTextView, "field 'nextcontactNoteTextView'");
    view = finder.findRequiredView(source, R.id.recordEditText, "field 'recordEditText'");
    target.recordEditText = finder.castView(view, R.id.recordEditText, "field 'recordEditText'");
    view = finder.findRequiredView(source, R.id.saveRecondBtn, "field 'saveRecondBtn'");
    target.saveRecondBtn = finder.castView(view, R.id.saveRecondBtn, "field 'saveRecondBtn'");
    // The activity calls setup and addTab on tabHost only after bind has run, so this field must
    // be filled first.
    view = finder.findRequiredView(source, R.id.tab_host, "field 'tabHost'");
    target.tabHost = finder.castView(view, R.id.tab_host, "field 'tabHost'");
    view = finder.findRequiredView(source, R.id.record_listViewId, "field 'recordListViewId'");
    target.recordListViewId = finder.castView(view, R.id.record_listViewId, "field 'recordListViewId'");
    view = finder.findRequiredView(source, R.id.contacter_listViewId, "field 'contacterListViewId'");
    target.contacterListViewId = finder.castView(view, R.id.contacter_listViewId, "field 'contacterListViewId'");
    view = finder.findRequiredView(source, R.id.quote_listViewId, "field 'quoteListViewId'");
    target.quoteListViewId = finder.castView(view, R.id.quote_listViewId, "field 'quoteListViewId'");
    view = finder.findRequiredView(source, R.id.contract_listViewId, "field 'contractListViewId'");
    target.contractListViewId = finder.castView(view, R.id.contract_listViewId, "field 'contractListViewId'");
    view = finder.findRequiredView(source, R.id.logListViewId, "field 'logListViewId'");
    target.logListViewId = finder.castView(view, R.id.logListViewId, "field 'logListViewId'");
  }

  /**
   * Clears every reference that bind stored, in the same order. A field added to bind needs a
   * matching line here, or its view stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.titleLayout = null;
    target.menuBtn = null;
    target.titleTextView = null;
    target.descTextView = null;
    target.customerLayout = null;
    target.customerNameTextView = null;
    target.layoutRemind = null;
    target.nextcontactNoteTextView = null;
    target.recordEditText = null;
    target.saveRecondBtn = null;
    target.tabHost = null;
    target.recordListViewId = null;
    target.contacterListViewId = null;
    target.quoteListViewId = null;
    target.contractListViewId = null;
    target.logListViewId = null;
  }
}
