/*
 * Binds the views of CrmChanceViewActivity's layout to its twelve annotated fields, and clears
 * them again. bind looks up each id in the given source, requires every one to be present, and
 * casts the text fields to TextView. unbind sets the same twelve fields to null. The activity
 * calls ButterKnife.bind(this) after setContentView so that these lookups find the inflated
 * layout.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class CrmChanceViewActivity$$ViewBinder<T extends CrmChanceViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step is a findRequiredView lookup by resource id, followed by castView when the field
   * type is narrower than View. The string passed along is the description the Finder uses in its
   * error when a view is absent or of the wrong type. So a layout that lacks any of these ids
   * fails here, before the activity touches its fields.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL and editBtn are declared as plain View, so they need no castView step.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.editBtn, "field 'editBtn'");
    target.editBtn = view;
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.customerNameTextView, "field 'customerNameTextView'");
    target.customerNameTextView = finder.castView(view, R.id.customerNameTextView, "field 'customerNameTextView'");
    view = finder.findRequiredView(source, R.id.periodTypeTextView, "field 'periodTypeTextView'");
    target.periodTypeTextView = finder.castView(view, R.id.periodTypeTextView, "field 'periodTypeTextView'");
    view = finder.findRequiredView(source, R.id.amountTextView, "field 'amountTextView'");
    target.amountTextView = finder.castView(view, R.id.amountTextView, "field 'amountTextView'");
    view = finder.findRequiredView(source, R.id.probabilityTextView, "field 'probabilityTextView'");
    target.probabilityTextView = finder.castView(view, R.id.probabilityTextView, "field 'probabilityTextView'");
    view = finder.findRequiredView(source, R.id.nextcontactDateTextView, "field 'nextcontactDateTextView'");
    target.nextcontactDateTextView = finder.castView(view, R.id.nextcontactDateTextView, "field 'nextcontactDateTextView'");
    view = finder.findRequiredView(source, R.id.nextcontactNoteTextView, "field 'nextcontactNoteTextView'");
    target.nextcontactNoteTextView = finder.castView(view, R.id.nextcontactNoteTextView, "field 'nextcontactNoteTextView'");
    view = finder.findRequiredView(source, R.id.ownByTextView, "field 'ownByTextView'");
    target.ownByTextView = finder.castView(view, R.id.ownByTextView, "field 'ownByTextView'");
    view = finder.findRequiredView(source, R.id.createByTextView, "field 'createByTextView'");
    target.createByTextView = finder.castView(view, R.id.createByTextView, "field 'createByTextView'");
    view = finder.findRequiredView(source, R.id.remarksTextView, "field 'remarksTextView'");
    target.remarksTextView = finder.castView(view, R.id.remarksTextView, "field 'remarksTextView'");
  }

  /**
   * Dropping the references lets the views be collected once the target no longer uses them. Any
   * access to these fields after this call sees null.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.titleTextView = null;
    target.customerNameTextView = null;
    target.periodTypeTextView = null;
    target.amountTextView = null;
    target.probabilityTextView = null;
    target.nextcontactDateTextView = null;
    target.nextcontactNoteTextView = null;
    target.ownByTextView = null;
    target.createByTextView = null;
    target.remarksTextView = null;
  }
}
