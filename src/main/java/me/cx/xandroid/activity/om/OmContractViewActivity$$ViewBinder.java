/*
 * Connects each view field of the contract detail screen to its view in the inflated layout, and
 * clears them again. bind looks up every id through the Finder in field order and stores the view
 * on the target. The two fields typed as plain View are stored as found, while the TextView and
 * LinearLayout fields go through castView to their declared type. unbind sets the same fourteen
 * fields back to null, so it belongs after bind, and afterwards the target no longer refers to the
 * views.
 */
package me.cx.xandroid.activity.om;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OmContractViewActivity$$ViewBinder<T extends OmContractViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches, such as the activity or a root view.
   * findRequiredView fails with the quoted field description when the id is not found in it, so
   * the layout must contain every id listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL and editBtn are declared as View on the activity, so the found view is stored without
    // a cast.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.editBtn, "field 'editBtn'");
    target.editBtn = view;
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    // castView converts the view to the field's declared type, TextView here; a view of another
    // class under this id fails with the same field description.
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.customerNameTextView, "field 'customerNameTextView'");
    target.customerNameTextView = finder.castView(view, R.id.customerNameTextView, "field 'customerNameTextView'");
    view = finder.findRequiredView(source, R.id.dealDateTextView, "field 'dealDateTextView'");
    target.dealDateTextView = finder.castView(view, R.id.dealDateTextView, "field 'dealDateTextView'");
    view = finder.findRequiredView(source, R.id.amountTextView, "field 'amountTextView'");
    target.amountTextView = finder.castView(view, R.id.amountTextView, "field 'amountTextView'");
    view = finder.findRequiredView(source, R.id.deliverDateTextView, "field 'deliverDateTextView'");
    target.deliverDateTextView = finder.castView(view, R.id.deliverDateTextView, "field 'deliverDateTextView'");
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
    // customerLayout is the only field cast to LinearLayout; the activity uses it as the tap
    // target that opens the customer.
    target.customerLayout = finder.castView(view, R.id.customerLayout, "field 'customerLayout'");
  }

  /**
   * Must list the same fields as bind; any field left out would keep its view reachable after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.titleTextView = null;
    target.customerNameTextView = null;
    target.dealDateTextView = null;
    target.amountTextView = null;
    target.deliverDateTextView = null;
    target.startDateTextView = null;
    target.endDateTextView = null;
    target.ownByTextView = null;
    target.createByTextView = null;
    target.remarksTextView = null;
    target.statusTextView = null;
    target.customerLayout = null;
  }
}
