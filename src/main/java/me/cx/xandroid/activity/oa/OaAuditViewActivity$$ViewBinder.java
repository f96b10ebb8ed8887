/*
 * Connects the approval detail activity's annotated fields to views in its layout and releases
 * them again. bind resolves each id against the source through the finder once the layout is set,
 * and unbind clears the same nine fields, so the two methods must stay in step.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OaAuditViewActivity$$ViewBinder<T extends OaAuditViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // source, so a layout lacking any of these ids stops binding.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.editBtn, "field 'editBtn'");
    target.editBtn = view;
    view = finder.findRequiredView(source, R.id.typeTextView, "field 'typeTextView'");
    // castView converts the plain View to the field's TextView type; the first two fields are
    // declared as View and need no cast.
    target.typeTextView = finder.castView(view, R.id.typeTextView, "field 'typeTextView'");
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.statusTextView, "field 'statusTextView'");
    target.statusTextView = finder.castView(view, R.id.statusTextView, "field 'statusTextView'");
    view = finder.findRequiredView(source, R.id.createByTextView, "field 'createByTextView'");
    target.createByTextView = finder.castView(view, R.id.createByTextView, "field 'createByTextView'");
    view = finder.findRequiredView(source, R.id.officeTextView, "field 'officeTextView'");
    target.officeTextView = finder.castView(view, R.id.officeTextView, "field 'officeTextView'");
    view = finder.findRequiredView(source, R.id.createDateTextView, "field 'createDateTextView'");
    target.createDateTextView = finder.castView(view, R.id.createDateTextView, "field 'createDateTextView'");
    view = finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.contentTextView, "field 'contentTextView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the activity's hold on the views that bind looked up.
    target.backL = null;
    target.editBtn = null;
    target.typeTextView = null;
    target.titleTextView = null;
    target.statusTextView = null;
    target.createByTextView = null;
    target.officeTextView = null;
    target.createDateTextView = null;
    target.contentTextView = null;
  }
}
