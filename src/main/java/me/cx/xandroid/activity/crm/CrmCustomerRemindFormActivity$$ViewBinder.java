/*
 * Connects the reminder form's seven view fields to the views with matching resource ids, and sets
 * them back to null on unbind. Each lookup uses findRequiredView, which fails with the quoted
 * field name in its message when the layout has no view with that id. castView then converts the
 * view to the field's declared type.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;

public class CrmCustomerRemindFormActivity$$ViewBinder<T extends me.cx.xandroid.activity.crm.CrmCustomerRemindFormActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, me.cx.xandroid.R.id.backL, "field 'backL'");
        // backL is a plain View field, so no cast is needed.
        target.backL = view;

        view = finder.findRequiredView(source, me.cx.xandroid.R.id.txt_title, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, me.cx.xandroid.R.id.txt_title, "field 'titleTextView'");

        view = finder.findRequiredView(source, me.cx.xandroid.R.id.submit_btn, "field 'submitBtn'");
        target.submitBtn = finder.castView(view, me.cx.xandroid.R.id.submit_btn, "field 'submitBtn'");

        // The date EditText is bound separately from its enclosing layout because the activity
        // listens for taps on both.
        view = finder.findRequiredView(source, me.cx.xandroid.R.id.nextcontactDateEditText, "field 'nextcontactDateEditText'");
        target.nextcontactDateEditText = finder.castView(view, me.cx.xandroid.R.id.nextcontactDateEditText, "field 'nextcontactDateEditText'");

        view = finder.findRequiredView(source, me.cx.xandroid.R.id.nextcontactNoteEditText, "field 'nextcontactNoteEditText'");
        target.nextcontactNoteEditText = finder.castView(view, me.cx.xandroid.R.id.nextcontactNoteEditText, "field 'nextcontactNoteEditText'");

        view = finder.findRequiredView(source, me.cx.xandroid.R.id.nextcontactDateLayout, "field 'nextcontactDateLayout'");
        target.nextcontactDateLayout = finder.castView(view, me.cx.xandroid.R.id.nextcontactDateLayout, "field 'nextcontactDateLayout'");

        view = finder.findRequiredView(source, me.cx.xandroid.R.id.nextcontactNoteLayout, "field 'nextcontactNoteLayout'");
        target.nextcontactNoteLayout = finder.castView(view, me.cx.xandroid.R.id.nextcontactNoteLayout, "field 'nextcontactNoteLayout'");
    }

    @Override
    public void unbind(T target) {
        // unbind clears every field bound above, so the activity keeps no view references
        // afterwards.
        target.backL = null;
        target.titleTextView = null;
        target.submitBtn = null;
        target.nextcontactDateEditText = null;
        target.nextcontactNoteEditText = null;
        target.nextcontactDateLayout = null;
        target.nextcontactNoteLayout = null;
    }
}
