/*
 * Connects the detail screen's back control, edit button and three text views to the activity's
 * fields in bind, and sets all five back to null in unbind. Each lookup is required, so a layout
 * without one of these ids fails with the quoted field name.
 */
package me.cx.xandroid.activity.dm;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class DmWardLogViewActivity$$ViewBinder<T extends me.cx.xandroid.activity.dm.DmWardLogViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL is declared as a plain View, so no cast is needed.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn'");
    target.editBtn = finder.castView(view, R.id.edit_btn, "field 'editBtn'");
    view = finder.findRequiredView(source, R.id.tv_ward_date, "field 'wardDateTextView'");
    target.wardDateTextView = finder.castView(view, R.id.tv_ward_date, "field 'wardDateTextView'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.tv_content, "field 'contentTextView'");
    view = finder.findRequiredView(source, R.id.tv_doctor_name, "field 'doctorNameTextView'");
    target.doctorNameTextView = finder.castView(view, R.id.tv_doctor_name, "field 'doctorNameTextView'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.wardDateTextView = null;
    target.contentTextView = null;
    target.doctorNameTextView = null;
  }
}
