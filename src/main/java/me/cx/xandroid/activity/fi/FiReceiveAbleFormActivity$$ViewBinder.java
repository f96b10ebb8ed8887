/*
 * Binds the form activity's annotated view fields to the views in its inflated layout and clears
 * them again. bind looks up each of the nine views by resource id in the given source, casts it to
 * the field's declared type and stores it on the target. unbind sets the same nine fields back to
 * null, so it only makes sense after bind, and the fields stay null until the next bind.
 */
package me.cx.xandroid.activity.fi;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class FiReceiveAbleFormActivity$$ViewBinder<T extends FiReceiveAbleFormActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails when the id is absent from the source, and
   * the quoted field text names the field in that failure. A layout that drops any of these ids
   * therefore breaks binding for the whole form.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so it is stored without a castView call.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.txt_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.customerNameTextView, "field 'customerNameTextView'");
    target.customerNameTextView = finder.castView(view, R.id.customerNameTextView, "field 'customerNameTextView'");
    view = finder.findRequiredView(source, R.id.searchCustomerBtn, "field 'searchCustomerBtn'");
    target.searchCustomerBtn = finder.castView(view, R.id.searchCustomerBtn, "field 'searchCustomerBtn'");
    view = finder.findRequiredView(source, R.id.ableDateEditText, "field 'ableDateEditText'");
    target.ableDateEditText = finder.castView(view, R.id.ableDateEditText, "field 'ableDateEditText'");
    view = finder.findRequiredView(source, R.id.amountEditText, "field 'amountEditText'");
    target.amountEditText = finder.castView(view, R.id.amountEditText, "field 'amountEditText'");
    view = finder.findRequiredView(source, R.id.ownByNameTextView, "field 'ownByNameTextView'");
    target.ownByNameTextView = finder.castView(view, R.id.ownByNameTextView, "field 'ownByNameTextView'");
    view = finder.findRequiredView(source, R.id.remarksEditText, "field 'remarksEditText'");
    target.remarksEditText = finder.castView(view, R.id.remarksEditText, "field 'remarksEditText'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.submitBtn = null;
    target.customerNameTextView = null;
    target.searchCustomerBtn = null;
    target.ableDateEditText = null;
    target.amountEditText = null;
    target.ownByNameTextView = null;
    target.remarksEditText = null;
  }
}
