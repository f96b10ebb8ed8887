/*
 * Connects each annotated view field of EmRegFormActivity to its view in the layout: the back
 * area, the submit button and seven edit texts. bind fails with the quoted field description when
 * an id is missing or castView meets an incompatible widget type, and unbind nulls all nine
 * fields. The activity calls bind right after setContentView, so lookups run against the inflated
 * registration form.
 */
package me.cx.xandroid.activity.em;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class EmRegFormActivity$$ViewBinder<T extends EmRegFormActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The back area is declared as a plain View on the activity, so no cast is applied here,
        // unlike every field below.
        view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = view;

        view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
        // castView converts to the field's declared type, Button here; a layout widget of an
        // incompatible class makes binding fail at this point rather than later at click time.
        target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");

        view = finder.findRequiredView(source, R.id.et_record_id, "field 'emRecordIdEditText'");
        target.emRecordIdEditText = finder.castView(view, R.id.et_record_id, "field 'emRecordIdEditText'");

        view = finder.findRequiredView(source, R.id.et_office_id, "field 'officeIdEditText'");
        target.officeIdEditText = finder.castView(view, R.id.et_office_id, "field 'officeIdEditText'");

        view = finder.findRequiredView(source, R.id.et_doctor_id, "field 'doctorIdEditText'");
        target.doctorIdEditText = finder.castView(view, R.id.et_doctor_id, "field 'doctorIdEditText'");

        view = finder.findRequiredView(source, R.id.et_apply_date, "field 'applyDateEditText'");
        target.applyDateEditText = finder.castView(view, R.id.et_apply_date, "field 'applyDateEditText'");

        view = finder.findRequiredView(source, R.id.et_apply_time, "field 'applyTimeEditText'");
        target.applyTimeEditText = finder.castView(view, R.id.et_apply_time, "field 'applyTimeEditText'");

        view = finder.findRequiredView(source, R.id.et_status, "field 'statusEditText'");
        target.statusEditText = finder.castView(view, R.id.et_status, "field 'statusEditText'");

        view = finder.findRequiredView(source, R.id.et_remarks, "field 'remarksEditText'");
        target.remarksEditText = finder.castView(view, R.id.et_remarks, "field 'remarksEditText'");
    }

    @Override
    public void unbind(T target) {
        target.backL = null;
        target.submitBtn = null;
        target.emRecordIdEditText = null;
        target.officeIdEditText = null;
        target.doctorIdEditText = null;
        target.applyDateEditText = null;
        target.applyTimeEditText = null;
        target.statusEditText = null;
        target.remarksEditText = null;
    }
}
