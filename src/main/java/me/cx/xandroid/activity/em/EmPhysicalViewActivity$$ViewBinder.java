/*
 * Fills each @Bind field of EmPhysicalViewActivity with the view found under its layout id, and
 * clears those fields again. bind looks up every id in the given source, checks each view against
 * the field's declared type and assigns it directly to the package-private field on the target. It
 * must therefore run after the activity's content view is set. unbind sets all the same fields
 * back to null. The quoted description strings only name the field in the errors ButterKnife
 * raises.
 */
package me.cx.xandroid.activity.em;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

/**
 * The type parameter lets this binder serve EmPhysicalViewActivity or any subclass of it, because
 * it only touches fields declared on EmPhysicalViewActivity.
 */
public class EmPhysicalViewActivity$$ViewBinder<T extends EmPhysicalViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each found view is stored in its field
    // before the next lookup overwrites it.
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from the source,
    // so every id below must exist in the layout. backL is declared as a plain View, so it is
    // assigned without castView.
    view = (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    // castView checks that the found view really has the field's type, for example that edit_btn
    // is an ImageView, and reports the field name when it does not.
    view = (View) finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn'");
    target.editBtn = (ImageView) finder.castView(view, R.id.edit_btn, "field 'editBtn'");
    view = (View) finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = (Button) finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = (View) finder.findRequiredView(source, R.id.tv_record_id, "field 'emRecordIdTextView'");
    target.emRecordIdTextView = (TextView) finder.castView(view, R.id.tv_record_id, "field 'emRecordIdTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_treat_id, "field 'treatIdTextView'");
    target.treatIdTextView = (TextView) finder.castView(view, R.id.tv_treat_id, "field 'treatIdTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_doctor_id, "field 'doctorIdTextView'");
    target.doctorIdTextView = (TextView) finder.castView(view, R.id.tv_doctor_id, "field 'doctorIdTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_physical_type, "field 'physicalTypeTextView'");
    target.physicalTypeTextView = (TextView) finder.castView(view, R.id.tv_physical_type, "field 'physicalTypeTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'nameTextView'");
    target.nameTextView = (TextView) finder.castView(view, R.id.tv_name, "field 'nameTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_sex, "field 'sexTextView'");
    target.sexTextView = (TextView) finder.castView(view, R.id.tv_sex, "field 'sexTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_age, "field 'ageTextView'");
    target.ageTextView = (TextView) finder.castView(view, R.id.tv_age, "field 'ageTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_mobile, "field 'mobileTextView'");
    target.mobileTextView = (TextView) finder.castView(view, R.id.tv_mobile, "field 'mobileTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_reg_id, "field 'regIdTextView'");
    target.regIdTextView = (TextView) finder.castView(view, R.id.tv_reg_id, "field 'regIdTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_physical_no, "field 'physicalNoTextView'");
    target.physicalNoTextView = (TextView) finder.castView(view, R.id.tv_physical_no, "field 'physicalNoTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_physical_item, "field 'physicalItemTextView'");
    target.physicalItemTextView = (TextView) finder.castView(view, R.id.tv_physical_item, "field 'physicalItemTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'contentTextView'");
    target.contentTextView = (TextView) finder.castView(view, R.id.tv_content, "field 'contentTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_opinion, "field 'opinionTextView'");
    target.opinionTextView = (TextView) finder.castView(view, R.id.tv_opinion, "field 'opinionTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_suggest, "field 'suggestTextView'");
    target.suggestTextView = (TextView) finder.castView(view, R.id.tv_suggest, "field 'suggestTextView'");
    // The layout id tv_physical_by fills physicalByIdTextView. Because the id and the field name
    // differ, renaming either one means changing this pair, the matching unbind line and the
    // annotation in the activity together.
    view = (View) finder.findRequiredView(source, R.id.tv_physical_by, "field 'physicalByIdTextView'");
    target.physicalByIdTextView = (TextView) finder.castView(view, R.id.tv_physical_by, "field 'physicalByIdTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_physical_date, "field 'physicalDateTextView'");
    target.physicalDateTextView = (TextView) finder.castView(view, R.id.tv_physical_date, "field 'physicalDateTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_status, "field 'statusTextView'");
    target.statusTextView = (TextView) finder.castView(view, R.id.tv_status, "field 'statusTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_remarks, "field 'remarksTextView'");
    target.remarksTextView = (TextView) finder.castView(view, R.id.tv_remarks, "field 'remarksTextView'");
  }

  @Override
  public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.submitBtn = null;
    target.emRecordIdTextView = null;
    target.treatIdTextView = null;
    target.doctorIdTextView = null;
    target.physicalTypeTextView = null;
    target.nameTextView = null;
    target.sexTextView = null;
    target.ageTextView = null;
    target.mobileTextView = null;
    target.regIdTextView = null;
    target.physicalNoTextView = null;
    target.physicalItemTextView = null;
    target.contentTextView = null;
    target.opinionTextView = null;
    target.suggestTextView = null;
    target.physicalByIdTextView = null;
    target.physicalDateTextView = null;
    target.statusTextView = null;
    target.remarksTextView = null;
  }
}
