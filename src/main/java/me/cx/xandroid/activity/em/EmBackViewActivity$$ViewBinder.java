/*
 * Binds the detail screen's eight view fields to views found by resource id: the back area, the
 * edit and submit buttons, and five text views. It sets all of them back to null on unbind. Each
 * lookup passes a description naming its field, which ButterKnife puts in its error message when a
 * required view is missing or has the wrong type. The activity relies on every field being set
 * before it attaches listeners or fills in text.
 */
package me.cx.xandroid.activity.em;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class EmBackViewActivity$$ViewBinder<T extends EmBackViewActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View backL =
                (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = backL;
        View editBtn =
                (View) finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn'");
        // castView checks the found view against the field type. editBtn must be an ImageView and
        // submitBtn a Button.
        target.editBtn =  (ImageView) finder.castView(editBtn, R.id.edit_btn, "field 'editBtn'");
        View submitBtn =
                (View) finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
        target.submitBtn =  (Button) finder.castView(submitBtn, R.id.submit_btn, "field 'submitBtn'");
        View emRecordId =
                (View) finder.findRequiredView(source, R.id.tv_record_id, "field 'emRecordIdTextView'");
        // The description names the field, emRecordIdTextView, rather than the local variable, so
        // an error points to the field that failed.
        target.emRecordIdTextView =  (TextView) finder.castView(emRecordId, R.id.tv_record_id, "field 'emRecordIdTextView'");
        View treatId =
                (View) finder.findRequiredView(source, R.id.tv_treat_id, "field 'treatIdTextView'");
        target.treatIdTextView =  (TextView) finder.castView(treatId, R.id.tv_treat_id, "field 'treatIdTextView'");
        View doctorId =
                (View) finder.findRequiredView(source, R.id.tv_doctor_id, "field 'doctorIdTextView'");
        target.doctorIdTextView =  (TextView) finder.castView(doctorId, R.id.tv_doctor_id, "field 'doctorIdTextView'");
        View backDesc =
                (View) finder.findRequiredView(source, R.id.tv_back_desc, "field 'backDescTextView'");
        target.backDescTextView =  (TextView) finder.castView(backDesc, R.id.tv_back_desc, "field 'backDescTextView'");
        View remarks =
                (View) finder.findRequiredView(source, R.id.tv_remarks, "field 'remarksTextView'");
        target.remarksTextView =  (TextView) finder.castView(remarks, R.id.tv_remarks, "field 'remarksTextView'");
    }

    @Override
    public void unbind(T target) {
        // All eight bound fields are cleared, matching the assignments in bind.
        target.backL = null;
        target.editBtn = null;
        target.submitBtn = null;

        target.emRecordIdTextView = null;
        target.treatIdTextView = null;
        target.doctorIdTextView = null;
        target.backDescTextView = null;
        target.remarksTextView = null;
    }
}
