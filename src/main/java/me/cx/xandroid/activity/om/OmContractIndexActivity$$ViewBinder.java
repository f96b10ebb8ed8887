/*
 * Binds the contract detail screen's twelve view fields to views from its layout, and clears them
 * again. bind looks up each view by resource ID in the given source, casts it to the field's
 * declared type and assigns it to the target. unbind sets the same fields back to null. The fields
 * stay unusable until bind has run, so the activity must call it after its content view is set.
 */
package me.cx.xandroid.activity.om;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class OmContractIndexActivity$$ViewBinder<T extends OmContractIndexActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if an ID is absent from source, findRequiredView fails with the
   * quoted field name in its message instead of leaving the field null. Lookups run in order, so a
   * failure leaves the earlier fields already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL is typed as a plain View, so it needs no cast step.
    target.backL = view;
    view = (View) finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
    target.titleLayout = (LinearLayout) finder.castView(view, R.id.titleLayout, "field 'titleLayout'");
    view = (View) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = (TextView) finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = (View) finder.findRequiredView(source, R.id.customerNameTextView, "field 'customerNameTextView'");
    target.customerNameTextView = (TextView) finder.castView(view, R.id.customerNameTextView, "field 'customerNameTextView'");
    view = (View) finder.findRequiredView(source, R.id.dealDateTextView, "field 'dealDateTextView'");
    target.dealDateTextView = (TextView) finder.castView(view, R.id.dealDateTextView, "field 'dealDateTextView'");
    view = (View) finder.findRequiredView(source, R.id.amountTextView, "field 'amountTextView'");
    target.amountTextView = (TextView) finder.castView(view, R.id.amountTextView, "field 'amountTextView'");
    view = (View) finder.findRequiredView(source, R.id.ownByTextView, "field 'ownByTextView'");
    target.ownByTextView = (TextView) finder.castView(view, R.id.ownByTextView, "field 'ownByTextView'");
    view = (View) finder.findRequiredView(source, R.id.statusTextView, "field 'statusTextView'");
    target.statusTextView = (TextView) finder.castView(view, R.id.statusTextView, "field 'statusTextView'");
    // The layout ID tab_host differs from the field name tabHost; the quoted string only labels
    // errors.
    view = (View) finder.findRequiredView(source, R.id.tab_host, "field 'tabHost'");
    target.tabHost = (TabHost) finder.castView(view, R.id.tab_host, "field 'tabHost'");
    view = (View) finder.findRequiredView(source, R.id.orderDetailListViewId, "field 'orderDetailListViewId'");
    target.orderDetailListViewId = (RefreshListView) finder.castView(view, R.id.orderDetailListViewId, "field 'orderDetailListViewId'");
    view = (View) finder.findRequiredView(source, R.id.recerveAbleListViewId, "field 'recerveAbleListViewId'");
    target.recerveAbleListViewId = (RefreshListView) finder.castView(view, R.id.recerveAbleListViewId, "field 'recerveAbleListViewId'");
    view = (View) finder.findRequiredView(source, R.id.logListViewId, "field 'logListViewId'");
    target.logListViewId = (RefreshListView) finder.castView(view, R.id.logListViewId, "field 'logListViewId'");
  }

  /**
   * Nulls every field that bind set, dropping the activity's references to its views; a field
   * bound later must be added to both methods.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.titleLayout = null;
    target.titleTextView = null;
    target.customerNameTextView = null;
    target.dealDateTextView = null;
    target.amountTextView = null;
    target.ownByTextView = null;
    target.statusTextView = null;
    target.tabHost = null;
    target.orderDetailListViewId = null;
    target.recerveAbleListViewId = null;
    target.logListViewId = null;
  }
}
