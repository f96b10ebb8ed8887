/*
 * Attaches the search screen's four views to the activity's fields by resource id, and clears them
 * in unbind. Each view must exist; submitBtn and the two text fields are cast to LinearLayout and
 * EditText, while backL is kept as a plain View.
 */
package me.cx.xandroid.activity.wms;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class WmsProductSearchActivity$$ViewBinder<T extends WmsProductSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = (LinearLayout) finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.noEditText, "field 'noEditText'");
    target.noEditText = (EditText) finder.castView(view, R.id.noEditText, "field 'noEditText'");
    view = finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'");
    target.nameEditText = (EditText) finder.castView(view, R.id.nameEditText, "field 'nameEditText'");
  }

  /**
   * Sets to null the four fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.noEditText = null;
    target.nameEditText = null;
  }
}
