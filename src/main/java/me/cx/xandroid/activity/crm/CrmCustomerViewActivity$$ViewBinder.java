/*
 * Connects each bound view field of a CrmCustomerViewActivity to its view in the laid-out content,
 * and later releases those references. bind looks up each id through the ButterKnife Finder and
 * assigns the result straight into the target's package-visible fields. unbind sets all sixteen of
 * those fields back to null. bind has to run after the layout is set, because every lookup is
 * required and the activity's click and load code uses these fields.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class CrmCustomerViewActivity$$ViewBinder<T extends CrmCustomerViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws an exception naming the field when its id is absent from
   * source, so a layout missing one of these ids stops binding at that field while the fields
   * bound before it keep their values.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL and editBtn are declared as plain View, so they are assigned without a cast; the
    // activity only attaches click listeners to them.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.editBtn, "field 'editBtn'");
    target.editBtn = view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTextView'");
    // castView converts the found View to the field's TextView type, reusing the id and
    // description so that a mismatched widget type is reported against this field.
    target.nameTextView = finder.castView(view, R.id.tv_name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = finder.castView(view, R.id.tv_level, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.tv_industry_type, "field 'tv_industry_type'");
    target.tv_industry_type = finder.castView(view, R.id.tv_industry_type, "field 'tv_industry_type'");
    view = finder.findRequiredView(source, R.id.tv_sour_type, "field 'tv_sour_type'");
    target.tv_sour_type = finder.castView(view, R.id.tv_sour_type, "field 'tv_sour_type'");
    view = finder.findRequiredView(source, R.id.tv_nature_type, "field 'tv_nature_type'");
    target.tv_nature_type = finder.castView(view, R.id.tv_nature_type, "field 'tv_nature_type'");
    view = finder.findRequiredView(source, R.id.tv_scale_type, "field 'tv_scale_type'");
    target.tv_scale_type = finder.castView(view, R.id.tv_scale_type, "field 'tv_scale_type'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.nextcontactDateTextView, "field 'nextcontactDateTextView'");
    target.nextcontactDateTextView = finder.castView(view, R.id.nextcontactDateTextView, "field 'nextcontactDateTextView'");
    view = finder.findRequiredView(source, R.id.nextcontactNoteTextView, "field 'nextcontactNoteTextView'");
    target.nextcontactNoteTextView = finder.castView(view, R.id.nextcontactNoteTextView, "field 'nextcontactNoteTextView'");
    view = finder.findRequiredView(source, R.id.tv_ownby, "field 'tv_ownby'");
    target.tv_ownby = finder.castView(view, R.id.tv_ownby, "field 'tv_ownby'");
    view = finder.findRequiredView(source, R.id.tv_createby, "field 'tv_createby'");
    target.tv_createby = finder.castView(view, R.id.tv_createby, "field 'tv_createby'");
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'tv_remarks'");
    target.tv_remarks = finder.castView(view, R.id.tv_remarks, "field 'tv_remarks'");
  }

  /**
   * After this call, any access to these fields from the activity gives a NullPointerException, so
   * it must follow the last use of the views.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.nameTextView = null;
    target.tv_level = null;
    target.tv_status = null;
    target.tv_industry_type = null;
    target.tv_sour_type = null;
    target.tv_nature_type = null;
    target.tv_scale_type = null;
    target.tv_address = null;
    target.tv_phone = null;
    target.nextcontactDateTextView = null;
    target.nextcontactNoteTextView = null;
    target.tv_ownby = null;
    target.tv_createby = null;
    target.tv_remarks = null;
  }
}
