/*
 * Copies each view of the contract form layout into the matching field of an
 * OmContractFormActivity, and clears those fields again on unbind. bind looks up every field with
 * findRequiredView, and each typed field then goes through castView. A missing id or a wrong
 * widget type therefore fails at bind time, with the field's name in the message. unbind sets the
 * same nine fields back to null.
 */
package me.cx.xandroid.activity.om;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OmContractFormActivity$$ViewBinder<T extends OmContractFormActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * The source is the object ButterKnife searches for views. When the activity calls
     * ButterKnife.bind(this), the source is the activity itself. Each quoted string only labels
     * the field in error messages.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
        // backL is declared as a plain View, so it needs no castView step.
        target.backL = view;
        view = (View) finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
        target.titleTextView = (TextView) finder.castView(view, R.id.txt_title, "field 'titleTextView'");
        view = (View) finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
        target.submitBtn = (LinearLayout) finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
        view = (View) finder.findRequiredView(source, R.id.customerNameTextView, "field 'customerNameTextView'");
        target.customerNameTextView = (TextView) finder.castView(view, R.id.customerNameTextView, "field 'customerNameTextView'");
        view = (View) finder.findRequiredView(source, R.id.searchCustomerBtn, "field 'searchCustomerBtn'");
        target.searchCustomerBtn = (ImageView) finder.castView(view, R.id.searchCustomerBtn, "field 'searchCustomerBtn'");
        view = (View) finder.findRequiredView(source, R.id.chanceNameTextView, "field 'chanceNameTextView'");
        target.chanceNameTextView = (TextView) finder.castView(view, R.id.chanceNameTextView, "field 'chanceNameTextView'");
        view = (View) finder.findRequiredView(source, R.id.amountEditText, "field 'amountEditText'");
        target.amountEditText = (EditText) finder.castView(view, R.id.amountEditText, "field 'amountEditText'");
        view = (View) finder.findRequiredView(source, R.id.remarksEditText, "field 'remarksEditText'");
        target.remarksEditText = (EditText) finder.castView(view, R.id.remarksEditText, "field 'remarksEditText'");
        view = (View) finder.findRequiredView(source, R.id.productNameTextView, "field 'productNameTextView'");
        target.productNameTextView = (TextView) finder.castView(view, R.id.productNameTextView, "field 'productNameTextView'");
    }

    /**
     * Dropping these references lets the views be freed once the activity is gone. After this
     * call, every bound field on target reads as null.
     */
    @Override public void unbind(T target) {
        target.backL = null;
        target.titleTextView = null;
        target.submitBtn = null;
        target.customerNameTextView = null;
        target.searchCustomerBtn = null;
        target.chanceNameTextView = null;
        target.amountEditText = null;
        target.remarksEditText = null;
        target.productNameTextView = null;
    }
}
