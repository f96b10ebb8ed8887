/*
 * Connects each annotated view field of EmRecordViewActivity to its view in the layout, and clears
 * those fields again. bind looks up every id with findRequiredView, which fails with the quoted
 * field description if the id is absent. It then casts each view to the field's type with
 * castView. unbind nulls the same eight fields so the activity keeps no view references
 * afterwards. bind only works once the activity's content view has been set.
 */
package me.cx.xandroid.activity.em;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class EmRecordViewActivity$$ViewBinder<T extends EmRecordViewActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // backL is declared as a plain View, so the found view is assigned without a castView
        // step.
        view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = view;

        view = finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn'");
        target.editBtn = finder.castView(view, R.id.edit_btn, "field 'editBtn'");

        view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.tv_title, "field 'titleTextView'");

        view = finder.findRequiredView(source, R.id.tv_complaint, "field 'complaintTextView'");
        target.complaintTextView = finder.castView(view, R.id.tv_complaint, "field 'complaintTextView'");

        view = finder.findRequiredView(source, R.id.tv_patient_history, "field 'patientHistoryTextView'");
        target.patientHistoryTextView = finder.castView(view, R.id.tv_patient_history, "field 'patientHistoryTextView'");

        view = finder.findRequiredView(source, R.id.tv_allergic_history, "field 'allergicHistoryTextView'");
        target.allergicHistoryTextView = finder.castView(view, R.id.tv_allergic_history, "field 'allergicHistoryTextView'");

        view = finder.findRequiredView(source, R.id.tv_family_history, "field 'familyHistoryTextView'");
        target.familyHistoryTextView = finder.castView(view, R.id.tv_family_history, "field 'familyHistoryTextView'");

        view = finder.findRequiredView(source, R.id.tv_remarks, "field 'remarksTextView'");
        target.remarksTextView = finder.castView(view, R.id.tv_remarks, "field 'remarksTextView'");

    }

    @Override
    public void unbind(T target) {
        target.backL = null;
        target.editBtn = null;
        target.titleTextView = null;
        target.complaintTextView = null;
        target.patientHistoryTextView = null;
        target.allergicHistoryTextView = null;
        target.familyHistoryTextView = null;
        target.remarksTextView = null;
    }
}
