/*
 * Connects the product detail screen's fields to the views of its inflated layout, and later
 * clears them. bind looks up each id under the given source through the finder and stores the
 * result on the target. unbind sets the same fourteen fields back to null. The activity calls
 * ButterKnife.bind before it touches any of these fields, so they are set by then.
 */
package me.cx.xandroid.activity.wms;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class WmsProductViewActivity$$ViewBinder<T extends me.cx.xandroid.activity.wms.WmsProductViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If an id is missing from the layout, findRequiredView fails with an
   * error that quotes the description string. A layout change that drops a view therefore breaks
   * here, not later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL and editBtn are declared as plain View, so they are stored without a cast. The text
    // views below go through castView to reach the TextView type.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.editBtn, "field 'editBtn'");
    target.editBtn = view;
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    // castView checks the found view against the field's type. It reports the same description
    // string if the view is not a TextView.
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.noTextView, "field 'noTextView'");
    target.noTextView = finder.castView(view, R.id.noTextView, "field 'noTextView'");
    view = finder.findRequiredView(source, R.id.codeTextView, "field 'codeTextView'");
    target.codeTextView = finder.castView(view, R.id.codeTextView, "field 'codeTextView'");
    view = finder.findRequiredView(source, R.id.productTypeTextView, "field 'productTypeTextView'");
    target.productTypeTextView = finder.castView(view, R.id.productTypeTextView, "field 'productTypeTextView'");
    view = finder.findRequiredView(source, R.id.unitTypeTextView, "field 'unitTypeTextView'");
    target.unitTypeTextView = finder.castView(view, R.id.unitTypeTextView, "field 'unitTypeTextView'");
    view = finder.findRequiredView(source, R.id.specTextView, "field 'specTextView'");
    target.specTextView = finder.castView(view, R.id.specTextView, "field 'specTextView'");
    view = finder.findRequiredView(source, R.id.salePriceTextView, "field 'salePriceTextView'");
    target.salePriceTextView = finder.castView(view, R.id.salePriceTextView, "field 'salePriceTextView'");
    view = finder.findRequiredView(source, R.id.batchPriceTextView, "field 'batchPriceTextView'");
    target.batchPriceTextView = finder.castView(view, R.id.batchPriceTextView, "field 'batchPriceTextView'");
    view = finder.findRequiredView(source, R.id.createDateTextView, "field 'createDateTextView'");
    target.createDateTextView = finder.castView(view, R.id.createDateTextView, "field 'createDateTextView'");
    view = finder.findRequiredView(source, R.id.createByTextView, "field 'createByTextView'");
    target.createByTextView = finder.castView(view, R.id.createByTextView, "field 'createByTextView'");
    view = finder.findRequiredView(source, R.id.remarksTextView, "field 'remarksTextView'");
    target.remarksTextView = finder.castView(view, R.id.remarksTextView, "field 'remarksTextView'");
    view = finder.findRequiredView(source, R.id.statusTextView, "field 'statusTextView'");
    target.statusTextView = finder.castView(view, R.id.statusTextView, "field 'statusTextView'");
  }

  /**
   * Clearing every field drops the target's references to the views. Until bind runs again, any
   * use of these fields on the target throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.nameTextView = null;
    target.noTextView = null;
    target.codeTextView = null;
    target.productTypeTextView = null;
    target.unitTypeTextView = null;
    target.specTextView = null;
    target.salePriceTextView = null;
    target.batchPriceTextView = null;
    target.createDateTextView = null;
    target.createByTextView = null;
    target.remarksTextView = null;
    target.statusTextView = null;
  }
}
