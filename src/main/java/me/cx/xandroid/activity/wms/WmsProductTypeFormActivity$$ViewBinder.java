/*
 * Looks up the product type form's back area, title text, submit button and name field by resource
 * id in the given source and stores them in the activity's fields, converting each to the field's
 * type where needed; bind fails on any missing view.
 */
package me.cx.xandroid.activity.wms;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class WmsProductTypeFormActivity$$ViewBinder<T extends me.cx.xandroid.activity.wms.WmsProductTypeFormActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.txt_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.nameEditText, "field 'nameEditText'");
  }

  /**
   * Clears the four fields so the activity no longer holds the views once unbound.
   */
  @Override
  public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.submitBtn = null;
    target.nameEditText = null;
  }
}
