/*
 * Connects DmConsultApplyActivity's twelve view fields to the views in the layout that source
 * holds, and releases them again. bind finds each id through the finder and casts the view to the
 * field's declared type. findRequiredView fails if an id is absent. unbind sets the same twelve
 * fields back to null, so the activity no longer holds references to the views.
 */
package me.cx.xandroid.activity.dm;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class DmConsultApplyActivity$$ViewBinder<T extends me.cx.xandroid.activity.dm.DmConsultApplyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // view is a scratch holder that each lookup below reuses before the result is cast into
        // its field.
        View view;
        // Each id is handled as a pair: look up, then cast. The quoted field name is the text used
        // when the view is missing or has the wrong type, so it should match the field it
        // describes.
        view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = finder.castView(view, R.id.backL, "field 'backL'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'txtViewTitle'");
        target.txtViewTitle = finder.castView(view, R.id.tv_title, "field 'txtViewTitle'");
        view = finder.findRequiredView(source, R.id.layout_submit_btn, "field 'submitBtn'");
        target.submitBtn = finder.castView(view, R.id.layout_submit_btn, "field 'submitBtn'");
        view = finder.findRequiredView(source, R.id.btn_add_doctor, "field 'addDoctor'");
        target.addDoctor = finder.castView(view, R.id.btn_add_doctor, "field 'addDoctor'");
        view = finder.findRequiredView(source, R.id.spinner_consult_type, "field 'spinnerConsultType'");
        target.spinnerConsultType = finder.castView(view, R.id.spinner_consult_type, "field 'spinnerConsultType'");
        view = finder.findRequiredView(source, R.id.et_purpose, "field 'purposeEditText'");
        target.purposeEditText = finder.castView(view, R.id.et_purpose, "field 'purposeEditText'");
        view = finder.findRequiredView(source, R.id.et_content, "field 'contentEditText'");
        target.contentEditText = finder.castView(view, R.id.et_content, "field 'contentEditText'");
        view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.et_diagnosis, "field 'diagnosisEditText'");
        target.diagnosisEditText = finder.castView(view, R.id.et_diagnosis, "field 'diagnosisEditText'");
        view = finder.findRequiredView(source, R.id.btn_add_photo, "field 'addPhoto'");
        target.addPhoto = finder.castView(view, R.id.btn_add_photo, "field 'addPhoto'");
        view = finder.findRequiredView(source, R.id.doctor_name, "field 'doctorName'");
        target.doctorName = finder.castView(view, R.id.doctor_name, "field 'doctorName'");
        view = finder.findRequiredView(source, R.id.iv_doctor_img, "field 'ivDoctorImg'");
        target.ivDoctorImg = finder.castView(view, R.id.iv_doctor_img, "field 'ivDoctorImg'");
    }

    /**
     * Clears exactly the fields that bind assigns. A field added to bind needs a matching null
     * here, or the activity keeps holding that view after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.backL = null;
        target.txtViewTitle = null;
        target.submitBtn = null;
        target.addDoctor = null;
        target.spinnerConsultType = null;
        target.purposeEditText = null;
        target.contentEditText = null;
        target.imageView = null;
        target.diagnosisEditText = null;
        target.addPhoto = null;
        target.doctorName = null;
        target.ivDoctorImg = null;
    }
}
