/*
 * Attaches the views of the record base-info screen to the fields of an
 * EmRecordBaseInfoViewActivity, and later detaches them. bind looks up each id in source through
 * the finder and stores the result in the matching target field. unbind sets the same fields back
 * to null. bind must run after the layout holding these ids is in place, and the fields are only
 * usable between bind and unbind.
 */
package me.cx.xandroid.activity.em;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

/**
 * Generic over T, so one binder serves EmRecordBaseInfoViewActivity and any subclass, writing
 * straight into its package-visible fields.
 */
public class EmRecordBaseInfoViewActivity$$ViewBinder<T extends EmRecordBaseInfoViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is absent from source,
   * so a layout missing any of these views stops binding at that view. castView then converts the
   * found View to the field's declared type and uses the same text in its error if the type does
   * not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so it is stored without a castView step, unlike every
    // other field.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn'");
    // editBtn is an ImageView in the activity, so the cast target here differs from the TextViews
    // below.
    target.editBtn = finder.castView(view, R.id.edit_btn, "field 'editBtn'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTextView'");
    // Each remaining pair repeats the find-then-cast pattern for one TextView, passing castView
    // the id just looked up so that any error points at the right view.
    target.nameTextView = finder.castView(view, R.id.tv_name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'sexTextView'");
    target.sexTextView = finder.castView(view, R.id.tv_sex, "field 'sexTextView'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'ageTextView'");
    target.ageTextView = finder.castView(view, R.id.tv_age, "field 'ageTextView'");
    view = finder.findRequiredView(source, R.id.tv_birth_date, "field 'birthDateTextView'");
    target.birthDateTextView = finder.castView(view, R.id.tv_birth_date, "field 'birthDateTextView'");
    view = finder.findRequiredView(source, R.id.tv_idcard, "field 'idcardTextView'");
    target.idcardTextView = finder.castView(view, R.id.tv_idcard, "field 'idcardTextView'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'mobileTextView'");
    target.mobileTextView = finder.castView(view, R.id.tv_mobile, "field 'mobileTextView'");
    view = finder.findRequiredView(source, R.id.tv_origin, "field 'originTextView'");
    target.originTextView = finder.castView(view, R.id.tv_origin, "field 'originTextView'");
    view = finder.findRequiredView(source, R.id.tv_nation, "field 'nationTextView'");
    target.nationTextView = finder.castView(view, R.id.tv_nation, "field 'nationTextView'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'addressTextView'");
    target.addressTextView = finder.castView(view, R.id.tv_address, "field 'addressTextView'");
    view = finder.findRequiredView(source, R.id.tv_married, "field 'marriedTextView'");
    target.marriedTextView = finder.castView(view, R.id.tv_married, "field 'marriedTextView'");
    view = finder.findRequiredView(source, R.id.tv_job, "field 'jobTextView'");
    target.jobTextView = finder.castView(view, R.id.tv_job, "field 'jobTextView'");
    view = finder.findRequiredView(source, R.id.tv_height, "field 'heightTextView'");
    target.heightTextView = finder.castView(view, R.id.tv_height, "field 'heightTextView'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'weightTextView'");
    target.weightTextView = finder.castView(view, R.id.tv_weight, "field 'weightTextView'");
    view = finder.findRequiredView(source, R.id.tv_contact_name, "field 'contactNameTextView'");
    target.contactNameTextView = finder.castView(view, R.id.tv_contact_name, "field 'contactNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_contact_mobile, "field 'contactMobileTextView'");
    target.contactMobileTextView = finder.castView(view, R.id.tv_contact_mobile, "field 'contactMobileTextView'");
    view = finder.findRequiredView(source, R.id.tv_insurance_type, "field 'insuranceTypeTextView'");
    target.insuranceTypeTextView = finder.castView(view, R.id.tv_insurance_type, "field 'insuranceTypeTextView'");
    view = finder.findRequiredView(source, R.id.tv_insurance_card, "field 'insuranceCardTextView'");
    target.insuranceCardTextView = finder.castView(view, R.id.tv_insurance_card, "field 'insuranceCardTextView'");
    view = finder.findRequiredView(source, R.id.tv_visit_sour, "field 'visitSourTextView'");
    target.visitSourTextView = finder.castView(view, R.id.tv_visit_sour, "field 'visitSourTextView'");
    view = finder.findRequiredView(source, R.id.tv_visit_group, "field 'visitGroupTextView'");
    target.visitGroupTextView = finder.castView(view, R.id.tv_visit_group, "field 'visitGroupTextView'");
    view = finder.findRequiredView(source, R.id.tv_visit_type, "field 'visitTypeTextView'");
    target.visitTypeTextView = finder.castView(view, R.id.tv_visit_type, "field 'visitTypeTextView'");
    view = finder.findRequiredView(source, R.id.tv_first_date, "field 'firstDateTextView'");
    target.firstDateTextView = finder.castView(view, R.id.tv_first_date, "field 'firstDateTextView'");
    view = finder.findRequiredView(source, R.id.tv_last_date, "field 'lastDateTextView'");
    target.lastDateTextView = finder.castView(view, R.id.tv_last_date, "field 'lastDateTextView'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity no longer holds the
   * views; any use of them after this meets null.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.nameTextView = null;
    target.sexTextView = null;
    target.ageTextView = null;
    target.birthDateTextView = null;
    target.idcardTextView = null;
    target.mobileTextView = null;
    target.originTextView = null;
    target.nationTextView = null;
    target.addressTextView = null;
    target.marriedTextView = null;
    target.jobTextView = null;
    target.heightTextView = null;
    target.weightTextView = null;
    target.contactNameTextView = null;
    target.contactMobileTextView = null;
    target.insuranceTypeTextView = null;
    target.insuranceCardTextView = null;
    target.visitSourTextView = null;
    target.visitGroupTextView = null;
    target.visitTypeTextView = null;
    target.firstDateTextView = null;
    target.lastDateTextView = null;
  }
}
