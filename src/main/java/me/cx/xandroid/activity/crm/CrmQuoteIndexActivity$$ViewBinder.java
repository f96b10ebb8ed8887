/*
 * Binds the quote activity's view fields to the views found by id in the given source, and
 * releases them again. bind looks up each of the thirteen ids with findRequiredView and, except
 * for backL, casts the view to the field's declared type before assigning it. unbind nulls the
 * same thirteen fields. The activity calls ButterKnife.bind only after setContentView, so every id
 * here must exist in the crm_quote_index layout.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class CrmQuoteIndexActivity$$ViewBinder<T extends me.cx.xandroid.activity.crm.CrmQuoteIndexActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so the found view is assigned directly without a cast.
    // The quoted field description is the text used in the error that findRequiredView raises when
    // the id is not in the source.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
    // castView converts the found view to the field's declared type, such as LinearLayout here. If
    // the layout holds a widget of another type, binding fails at this step and the error names
    // the field.
    target.titleLayout = finder.castView(view, R.id.titleLayout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.customerNameTextView, "field 'customerNameTextView'");
    target.customerNameTextView = finder.castView(view, R.id.customerNameTextView, "field 'customerNameTextView'");
    view = finder.findRequiredView(source, R.id.startDateTextView, "field 'startDateTextView'");
    target.startDateTextView = finder.castView(view, R.id.startDateTextView, "field 'startDateTextView'");
    view = finder.findRequiredView(source, R.id.endDateTextView, "field 'endDateTextView'");
    target.endDateTextView = finder.castView(view, R.id.endDateTextView, "field 'endDateTextView'");
    view = finder.findRequiredView(source, R.id.amountTextView, "field 'amountTextView'");
    target.amountTextView = finder.castView(view, R.id.amountTextView, "field 'amountTextView'");
    view = finder.findRequiredView(source, R.id.ownByTextView, "field 'ownByTextView'");
    target.ownByTextView = finder.castView(view, R.id.ownByTextView, "field 'ownByTextView'");
    view = finder.findRequiredView(source, R.id.statusTextView, "field 'statusTextView'");
    target.statusTextView = finder.castView(view, R.id.statusTextView, "field 'statusTextView'");
    view = finder.findRequiredView(source, R.id.tab_host, "field 'tabHost'");
    target.tabHost = finder.castView(view, R.id.tab_host, "field 'tabHost'");
    view = finder.findRequiredView(source, R.id.orderDetailListViewId, "field 'orderDetailListViewId'");
    target.orderDetailListViewId = finder.castView(view, R.id.orderDetailListViewId, "field 'orderDetailListViewId'");
    view = finder.findRequiredView(source, R.id.recerveAbleListViewId, "field 'recerveAbleListViewId'");
    target.recerveAbleListViewId = finder.castView(view, R.id.recerveAbleListViewId, "field 'recerveAbleListViewId'");
    view = finder.findRequiredView(source, R.id.logListViewId, "field 'logListViewId'");
    target.logListViewId = finder.castView(view, R.id.logListViewId, "field 'logListViewId'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind, so the activity no longer holds its views. Any use of these
    // fields after unbind sees null.
    target.backL = null;
    target.titleLayout = null;
    target.titleTextView = null;
    target.customerNameTextView = null;
    target.startDateTextView = null;
    target.endDateTextView = null;
    target.amountTextView = null;
    target.ownByTextView = null;
    target.statusTextView = null;
    target.tabHost = null;
    target.orderDetailListViewId = null;
    target.recerveAbleListViewId = null;
    target.logListViewId = null;
  }
}
