/*
 * Wires CrmQuoteViewActivity's bound fields to views in its layout. bind looks up each id under
 * source and stores the view, cast to the field's declared type, in the target. unbind nulls the
 * same twelve fields so the target stops holding the views. bind must run after the layout is set,
 * because every lookup is required and ButterKnife throws when an id is not found.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class CrmQuoteViewActivity$$ViewBinder<T extends CrmQuoteViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string argument names the field in the error raised when a required view is absent.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL and editBtn are declared as plain View, so they are assigned without castView.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.editBtn, "field 'editBtn'");
    target.editBtn = view;
    view = finder.findRequiredView(source, R.id.noTextView, "field 'noTextView'");
    // castView converts to the field's type, so a layout whose id maps to an incompatible widget
    // fails here rather than at a later use.
    target.noTextView = finder.castView(view, R.id.noTextView, "field 'noTextView'");
    view = finder.findRequiredView(source, R.id.customerNameTextView, "field 'customerNameTextView'");
    target.customerNameTextView = finder.castView(view, R.id.customerNameTextView, "field 'customerNameTextView'");
    view = finder.findRequiredView(source, R.id.amountTextView, "field 'amountTextView'");
    target.amountTextView = finder.castView(view, R.id.amountTextView, "field 'amountTextView'");
    view = finder.findRequiredView(source, R.id.startDateTextView, "field 'startDateTextView'");
    target.startDateTextView = finder.castView(view, R.id.startDateTextView, "field 'startDateTextView'");
    view = finder.findRequiredView(source, R.id.endDateTextView, "field 'endDateTextView'");
    target.endDateTextView = finder.castView(view, R.id.endDateTextView, "field 'endDateTextView'");
    view = finder.findRequiredView(source, R.id.ownByTextView, "field 'ownByTextView'");
    target.ownByTextView = finder.castView(view, R.id.ownByTextView, "field 'ownByTextView'");
    view = finder.findRequiredView(source, R.id.createByTextView, "field 'createByTextView'");
    target.createByTextView = finder.castView(view, R.id.createByTextView, "field 'createByTextView'");
    view = finder.findRequiredView(source, R.id.remarksTextView, "field 'remarksTextView'");
    target.remarksTextView = finder.castView(view, R.id.remarksTextView, "field 'remarksTextView'");
    view = finder.findRequiredView(source, R.id.statusTextView, "field 'statusTextView'");
    target.statusTextView = finder.castView(view, R.id.statusTextView, "field 'statusTextView'");
    view = finder.findRequiredView(source, R.id.customerLayout, "field 'customerLayout'");
    target.customerLayout = finder.castView(view, R.id.customerLayout, "field 'customerLayout'");
  }

  /**
   * Keep this list in step with bind; a field assigned there but not cleared here stays referenced
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.noTextView = null;
    target.customerNameTextView = null;
    target.amountTextView = null;
    target.startDateTextView = null;
    target.endDateTextView = null;
    target.ownByTextView = null;
    target.createByTextView = null;
    target.remarksTextView = null;
    target.statusTextView = null;
    target.customerLayout = null;
  }
}
