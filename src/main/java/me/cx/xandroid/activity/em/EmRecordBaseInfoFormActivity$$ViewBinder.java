/*
 * Connects the activity's annotated view fields to the views of its inflated layout, and later
 * lets go of them. bind runs once per target after the layout is set. For each field it fetches
 * the view with the matching resource id, casts it to the field's declared type and stores it
 * straight into the field, which is why the target's fields are package-visible rather than
 * private. unbind clears the same fields. Both methods cover the same thirty-one fields, so a new
 * bound field needs a line in each.
 */
package me.cx.xandroid.activity.em;

import android.view.View;

import me.cx.xandroid.R;

public class EmRecordBaseInfoFormActivity$$ViewBinder<T extends me.cx.xandroid.activity.em.EmRecordBaseInfoFormActivity>
        implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * source is what the finder searches, here the activity handed to ButterKnife.bind. Fields are
     * filled top to bottom, so a lookup that fails stops binding at that field and leaves every
     * later field unset.
     */
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable serves every lookup; each found view is used by the very next line
        // before the variable is overwritten.
        View view;
        // findRequiredView rejects an id with no view in the layout by throwing, and the quoted
        // description names the field in that error. Keep the description strings in step with the
        // field names so the message points at the right field.
        view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
        // No cast is needed here because backL is declared as a plain View.
        target.backL = view;
        view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
        // castView converts the found view to the field's declared type, Button here. A layout
        // that puts a different widget under this id fails at this point rather than later,
        // wherever the field is used.
        target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'nameEditText'");
        // Every EditText below follows the same find-then-cast pair. The id, the description and
        // the field must all name the same widget, because only the id decides which view is
        // fetched.
        target.nameEditText = finder.castView(view, R.id.et_name, "field 'nameEditText'");
        view = finder.findRequiredView(source, R.id.et_sex, "field 'sexEditText'");
        target.sexEditText = finder.castView(view, R.id.et_sex, "field 'sexEditText'");
        view = finder.findRequiredView(source, R.id.et_age, "field 'ageEditText'");
        target.ageEditText = finder.castView(view, R.id.et_age, "field 'ageEditText'");
        view = finder.findRequiredView(source, R.id.et_unit, "field 'unitEditText'");
        target.unitEditText = finder.castView(view, R.id.et_unit, "field 'unitEditText'");
        view = finder.findRequiredView(source, R.id.et_birth_date, "field 'birthDateEditText'");
        target.birthDateEditText = finder.castView(view, R.id.et_birth_date, "field 'birthDateEditText'");
        view = finder.findRequiredView(source, R.id.et_idcard, "field 'idcardEditText'");
        target.idcardEditText = finder.castView(view, R.id.et_idcard, "field 'idcardEditText'");
        view = finder.findRequiredView(source, R.id.et_mobile, "field 'mobileEditText'");
        target.mobileEditText = finder.castView(view, R.id.et_mobile, "field 'mobileEditText'");
        view = finder.findRequiredView(source, R.id.et_origin, "field 'originEditText'");
        target.originEditText = finder.castView(view, R.id.et_origin, "field 'originEditText'");
        view = finder.findRequiredView(source, R.id.et_nation, "field 'nationEditText'");
        target.nationEditText = finder.castView(view, R.id.et_nation, "field 'nationEditText'");
        view = finder.findRequiredView(source, R.id.et_address, "field 'addressEditText'");
        target.addressEditText = finder.castView(view, R.id.et_address, "field 'addressEditText'");
        view = finder.findRequiredView(source, R.id.et_married, "field 'marriedEditText'");
        target.marriedEditText = finder.castView(view, R.id.et_married, "field 'marriedEditText'");
        view = finder.findRequiredView(source, R.id.et_job, "field 'jobEditText'");
        target.jobEditText = finder.castView(view, R.id.et_job, "field 'jobEditText'");
        view = finder.findRequiredView(source, R.id.et_height, "field 'heightEditText'");
        target.heightEditText = finder.castView(view, R.id.et_height, "field 'heightEditText'");
        view = finder.findRequiredView(source, R.id.et_weight, "field 'weightEditText'");
        target.weightEditText = finder.castView(view, R.id.et_weight, "field 'weightEditText'");
        view = finder.findRequiredView(source, R.id.et_contact_name, "field 'contactNameEditText'");
        target.contactNameEditText = finder.castView(view, R.id.et_contact_name, "field 'contactNameEditText'");
        view = finder.findRequiredView(source, R.id.et_contact_mobile, "field 'contactMobileEditText'");
        target.contactMobileEditText = finder.castView(view, R.id.et_contact_mobile, "field 'contactMobileEditText'");
        view = finder.findRequiredView(source, R.id.et_insurance_type, "field 'insuranceTypeEditText'");
        target.insuranceTypeEditText = finder.castView(view, R.id.et_insurance_type, "field 'insuranceTypeEditText'");
        view = finder.findRequiredView(source, R.id.et_insurance_card, "field 'insuranceCardEditText'");
        target.insuranceCardEditText = finder.castView(view, R.id.et_insurance_card, "field 'insuranceCardEditText'");
        view = finder.findRequiredView(source, R.id.et_visit_sour, "field 'visitSourEditText'");
        target.visitSourEditText = finder.castView(view, R.id.et_visit_sour, "field 'visitSourEditText'");
        view = finder.findRequiredView(source, R.id.et_visit_group, "field 'visitGroupEditText'");
        target.visitGroupEditText = finder.castView(view, R.id.et_visit_group, "field 'visitGroupEditText'");
        view = finder.findRequiredView(source, R.id.et_visit_type, "field 'visitTypeEditText'");
        target.visitTypeEditText = finder.castView(view, R.id.et_visit_type, "field 'visitTypeEditText'");
        view = finder.findRequiredView(source, R.id.et_first_date, "field 'firstDateEditText'");
        target.firstDateEditText = finder.castView(view, R.id.et_first_date, "field 'firstDateEditText'");
        view = finder.findRequiredView(source, R.id.et_last_date, "field 'lastDateEditText'");
        target.lastDateEditText = finder.castView(view, R.id.et_last_date, "field 'lastDateEditText'");
        view = finder.findRequiredView(source, R.id.et_complaint, "field 'complaintEditText'");
        target.complaintEditText = finder.castView(view, R.id.et_complaint, "field 'complaintEditText'");
        view = finder.findRequiredView(source, R.id.et_patient_history, "field 'patientHistoryEditText'");
        target.patientHistoryEditText = finder.castView(view, R.id.et_patient_history, "field 'patientHistoryEditText'");
        view = finder.findRequiredView(source, R.id.et_allergic_history, "field 'allergicHistoryEditText'");
        target.allergicHistoryEditText = finder.castView(view, R.id.et_allergic_history, "field 'allergicHistoryEditText'");
        view = finder.findRequiredView(source, R.id.et_family_history, "field 'familyHistoryEditText'");
        target.familyHistoryEditText = finder.castView(view, R.id.et_family_history, "field 'familyHistoryEditText'");
        view = finder.findRequiredView(source, R.id.et_doctor_id, "field 'doctorIdEditText'");
        target.doctorIdEditText = finder.castView(view, R.id.et_doctor_id, "field 'doctorIdEditText'");
        view = finder.findRequiredView(source, R.id.et_remarks, "field 'remarksEditText'");
        target.remarksEditText = finder.castView(view, R.id.et_remarks, "field 'remarksEditText'");
    }

    /**
     * Nulling every field drops the target's references to these views and their layout while the
     * target itself lives on. After this, any use of these fields throws NullPointerException
     * until bind runs again.
     */
    @Override
    public void unbind(T target) {
        // The order mirrors bind. It has no effect on behaviour, but keeping both lists aligned
        // makes a forgotten field easy to spot.
        target.backL = null;
        target.submitBtn = null;
        target.nameEditText = null;
        target.sexEditText = null;
        target.ageEditText = null;
        target.unitEditText = null;
        target.birthDateEditText = null;
        target.idcardEditText = null;
        target.mobileEditText = null;
        target.originEditText = null;
        target.nationEditText = null;
        target.addressEditText = null;
        target.marriedEditText = null;
        target.jobEditText = null;
        target.heightEditText = null;
        target.weightEditText = null;
        target.contactNameEditText = null;
        target.contactMobileEditText = null;
        target.insuranceTypeEditText = null;
        target.insuranceCardEditText = null;
        target.visitSourEditText = null;
        target.visitGroupEditText = null;
        target.visitTypeEditText = null;
        target.firstDateEditText = null;
        target.lastDateEditText = null;
        target.complaintEditText = null;
        target.patientHistoryEditText = null;
        target.allergicHistoryEditText = null;
        target.familyHistoryEditText = null;
        target.doctorIdEditText = null;
        target.remarksEditText = null;
    }
}
