/*
 * Connects each view field of the receipt form activity to the view with the matching resource id,
 * and clears those fields again. bind looks up each id in the source with findRequiredView. The
 * quoted field description passed with every lookup names the field if the id cannot be found.
 * castView then narrows the found view to the field's declared type. unbind nulls the same eleven
 * fields that bind assigns.
 */
package me.cx.xandroid.activity.fi;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

/**
 * T is bounded by the form activity so that bind and unbind can write its package-private fields
 * directly, which works because both classes share a package.
 */
public class FiReceiveBillFormActivity$$ViewBinder<T extends me.cx.xandroid.activity.fi.FiReceiveBillFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so the found view is stored without a castView step,
    // unlike every other field here.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.txt_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.recieveAbleNoTextView, "field 'recieveAbleNoTextView'");
    target.recieveAbleNoTextView = finder.castView(view, R.id.recieveAbleNoTextView, "field 'recieveAbleNoTextView'");
    view = finder.findRequiredView(source, R.id.searchRecieveAbleBtn, "field 'searchRecieveAbleBtn'");
    target.searchRecieveAbleBtn = finder.castView(view, R.id.searchRecieveAbleBtn, "field 'searchRecieveAbleBtn'");
    view = finder.findRequiredView(source, R.id.dealDateEditText, "field 'dealDateEditText'");
    target.dealDateEditText = finder.castView(view, R.id.dealDateEditText, "field 'dealDateEditText'");
    view = finder.findRequiredView(source, R.id.amountEditText, "field 'amountEditText'");
    target.amountEditText = finder.castView(view, R.id.amountEditText, "field 'amountEditText'");
    view = finder.findRequiredView(source, R.id.invoiceAmtEditText, "field 'invoiceAmtEditText'");
    target.invoiceAmtEditText = finder.castView(view, R.id.invoiceAmtEditText, "field 'invoiceAmtEditText'");
    view = finder.findRequiredView(source, R.id.remarksEditText, "field 'remarksEditText'");
    target.remarksEditText = finder.castView(view, R.id.remarksEditText, "field 'remarksEditText'");
    view = finder.findRequiredView(source, R.id.fiAccountNameTextView, "field 'fiAccountNameTextView'");
    target.fiAccountNameTextView = finder.castView(view, R.id.fiAccountNameTextView, "field 'fiAccountNameTextView'");
    view = finder.findRequiredView(source, R.id.ownByNameTextView, "field 'ownByNameTextView'");
    target.ownByNameTextView = finder.castView(view, R.id.ownByNameTextView, "field 'ownByNameTextView'");
  }

  /**
   * Clears every field set in bind, so the activity stops referring to views once it has been
   * unbound.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.submitBtn = null;
    target.recieveAbleNoTextView = null;
    target.searchRecieveAbleBtn = null;
    target.dealDateEditText = null;
    target.amountEditText = null;
    target.invoiceAmtEditText = null;
    target.remarksEditText = null;
    target.fiAccountNameTextView = null;
    target.ownByNameTextView = null;
  }
}
