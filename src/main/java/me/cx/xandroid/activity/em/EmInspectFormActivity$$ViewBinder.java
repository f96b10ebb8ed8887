/*
 * Wires the form screen's six view fields to the inflated layout and clears them again. bind looks
 * up each required view by id in source and casts it to the field's type; backL gets the bare View
 * because its field is typed View. unbind sets all six fields back to null, so views are no longer
 * reachable through the activity after unbinding.
 */
package me.cx.xandroid.activity.em;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class EmInspectFormActivity$$ViewBinder<T extends me.cx.xandroid.activity.em.EmInspectFormActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description that ButterKnife puts into its error when a required
   * view is absent from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.btn_add_photo, "field 'btnAddPhoto'");
    target.btnAddPhoto = finder.castView(view, R.id.btn_add_photo, "field 'btnAddPhoto'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.et_inspect_result, "field 'inspectResultEditText'");
    target.inspectResultEditText = finder.castView(view, R.id.et_inspect_result, "field 'inspectResultEditText'");
    view = finder.findRequiredView(source, R.id.et_specimen_name, "field 'specimenNameEditText'");
    target.specimenNameEditText = finder.castView(view, R.id.et_specimen_name, "field 'specimenNameEditText'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
  }

  /**
   * Must only be called after bind; afterwards any click handler that reads these fields would see
   * null.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.btnAddPhoto = null;
    target.submitBtn = null;
    target.inspectResultEditText = null;
    target.specimenNameEditText = null;
    target.imageView = null;
  }
}
