/*
 * Wires the contact detail screen's fourteen views into the activity's fields and releases them
 * again. bind looks up each view by its resource id in source through the finder and stores it on
 * target. unbind clears the same fields, so the target stops holding the views once the screen is
 * torn down. The target's view fields are null until bind has run.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class CrmContacterViewActivity$$ViewBinder<T extends CrmContacterViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of these ids fails here with the
   * quoted field description rather than leaving a null field. The string only names the field in
   * that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL and editBtn are declared as plain View on the target, so they are assigned directly
    // with no cast.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.editBtn, "field 'editBtn'");
    target.editBtn = view;
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    // castView converts the found View to the field's declared type: TextView here, ImageView for
    // phoneimageView and LinearLayout for customerLayout. A view of another type makes the bind
    // fail with the same description.
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.customerNameTextView, "field 'customerNameTextView'");
    target.customerNameTextView = finder.castView(view, R.id.customerNameTextView, "field 'customerNameTextView'");
    view = finder.findRequiredView(source, R.id.jobTypeTextView, "field 'jobTypeTextView'");
    target.jobTypeTextView = finder.castView(view, R.id.jobTypeTextView, "field 'jobTypeTextView'");
    view = finder.findRequiredView(source, R.id.mobileTextView, "field 'mobileTextView'");
    target.mobileTextView = finder.castView(view, R.id.mobileTextView, "field 'mobileTextView'");
    view = finder.findRequiredView(source, R.id.phoneimageView, "field 'phoneimageView'");
    target.phoneimageView = finder.castView(view, R.id.phoneimageView, "field 'phoneimageView'");
    view = finder.findRequiredView(source, R.id.telTextView, "field 'telTextView'");
    target.telTextView = finder.castView(view, R.id.telTextView, "field 'telTextView'");
    view = finder.findRequiredView(source, R.id.emailTextView, "field 'emailTextView'");
    target.emailTextView = finder.castView(view, R.id.emailTextView, "field 'emailTextView'");
    view = finder.findRequiredView(source, R.id.qqTextView, "field 'qqTextView'");
    target.qqTextView = finder.castView(view, R.id.qqTextView, "field 'qqTextView'");
    view = finder.findRequiredView(source, R.id.ownByTextView, "field 'ownByTextView'");
    target.ownByTextView = finder.castView(view, R.id.ownByTextView, "field 'ownByTextView'");
    view = finder.findRequiredView(source, R.id.createByTextView, "field 'createByTextView'");
    target.createByTextView = finder.castView(view, R.id.createByTextView, "field 'createByTextView'");
    view = finder.findRequiredView(source, R.id.remarksTextView, "field 'remarksTextView'");
    target.remarksTextView = finder.castView(view, R.id.remarksTextView, "field 'remarksTextView'");
    view = finder.findRequiredView(source, R.id.customerLayout, "field 'customerLayout'");
    target.customerLayout = finder.castView(view, R.id.customerLayout, "field 'customerLayout'");
  }

  /**
   * Sets every field that bind filled back to null, the same fourteen, so any field added to bind
   * needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.titleTextView = null;
    target.customerNameTextView = null;
    target.jobTypeTextView = null;
    target.mobileTextView = null;
    target.phoneimageView = null;
    target.telTextView = null;
    target.emailTextView = null;
    target.qqTextView = null;
    target.ownByTextView = null;
    target.createByTextView = null;
    target.remarksTextView = null;
    target.customerLayout = null;
  }
}
