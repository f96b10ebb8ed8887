/*
 * Connects FiReceiveAbleViewActivity's thirteen @Bind fields to the matching views of its layout
 * and clears them on unbind. Plain views are stored as found. The text views and customerLayout go
 * through castView, so a view of the wrong type is reported with the quoted field name.
 */
package me.cx.xandroid.activity.fi;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class FiReceiveAbleViewActivity$$ViewBinder<T extends me.cx.xandroid.activity.fi.FiReceiveAbleViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Called from ButterKnife.bind(this) right after setContentView. Each lookup uses
   * findRequiredView, so an id missing from the layout stops binding with that field's description
   * instead of leaving a null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL only needs click handling, so it is kept as a plain View with no cast.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    // editBtn is also a plain View; the activity only sets its click listener and its visibility.
    view = finder.findRequiredView(source, R.id.editBtn, "field 'editBtn'");
    target.editBtn = view;
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.<TextView>castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.customerNameTextView, "field 'customerNameTextView'");
    target.customerNameTextView = finder.<TextView>castView(view, R.id.customerNameTextView, "field 'customerNameTextView'");
    view = finder.findRequiredView(source, R.id.ableDateTextView, "field 'ableDateTextView'");
    target.ableDateTextView = finder.<TextView>castView(view, R.id.ableDateTextView, "field 'ableDateTextView'");
    view = finder.findRequiredView(source, R.id.amountTextView, "field 'amountTextView'");
    target.amountTextView = finder.<TextView>castView(view, R.id.amountTextView, "field 'amountTextView'");
    view = finder.findRequiredView(source, R.id.realAmtTextView, "field 'realAmtTextView'");
    target.realAmtTextView = finder.<TextView>castView(view, R.id.realAmtTextView, "field 'realAmtTextView'");
    view = finder.findRequiredView(source, R.id.orderTextView, "field 'orderTextView'");
    target.orderTextView = finder.<TextView>castView(view, R.id.orderTextView, "field 'orderTextView'");
    view = finder.findRequiredView(source, R.id.ownByTextView, "field 'ownByTextView'");
    target.ownByTextView = finder.<TextView>castView(view, R.id.ownByTextView, "field 'ownByTextView'");
    view = finder.findRequiredView(source, R.id.createByTextView, "field 'createByTextView'");
    target.createByTextView = finder.<TextView>castView(view, R.id.createByTextView, "field 'createByTextView'");
    view = finder.findRequiredView(source, R.id.remarksTextView, "field 'remarksTextView'");
    target.remarksTextView = finder.<TextView>castView(view, R.id.remarksTextView, "field 'remarksTextView'");
    view = finder.findRequiredView(source, R.id.statusTextView, "field 'statusTextView'");
    target.statusTextView = finder.<TextView>castView(view, R.id.statusTextView, "field 'statusTextView'");
    // customerLayout is cast to LinearLayout to match the field's declared type.
    view = finder.findRequiredView(source, R.id.customerLayout, "field 'customerLayout'");
    target.customerLayout = finder.<LinearLayout>castView(view, R.id.customerLayout, "field 'customerLayout'");
  }

  /**
   * Sets each of the thirteen bound fields back to null, in the order they were bound, so the
   * activity keeps no references to the views.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.titleTextView = null;
    target.customerNameTextView = null;
    target.ableDateTextView = null;
    target.amountTextView = null;
    target.realAmtTextView = null;
    target.orderTextView = null;
    target.ownByTextView = null;
    target.createByTextView = null;
    target.remarksTextView = null;
    target.statusTextView = null;
    target.customerLayout = null;
  }
}
