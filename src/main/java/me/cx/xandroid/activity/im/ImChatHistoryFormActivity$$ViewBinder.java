/*
 * Fills the view fields of ImChatHistoryFormActivity from its inflated layout and clears them
 * again. bind looks up each of the seven ids in source, casts the button and edit texts to their
 * field types and stores them on target, while unbind sets the same seven fields back to null.
 * ButterKnife.bind(this) in the activity's onCreate runs bind right after setContentView, which is
 * what lets the lookups find the views.
 */
package me.cx.xandroid.activity.im;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class ImChatHistoryFormActivity$$ViewBinder<T extends ImChatHistoryFormActivity> implements ButterKnife.ViewBinder<T> {
    public ImChatHistoryFormActivity$$ViewBinder() {
    }

    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails the bind when the id is absent from the layout, and the quoted
        // field name appears in that error. backL is kept as a plain View, so it needs no cast.
        view = (View) finder.findRequiredView(source, R.id.backL, "field \'backL\'");
        target.backL = view;
        view = (View) finder.findRequiredView(source, R.id.submit_btn, "field \'submitBtn\'");
        target.submitBtn = (Button) finder.castView(view, R.id.submit_btn, "field \'submitBtn\'");
        view = (View) finder.findRequiredView(source, R.id.et_userid1, "field \'userid1EditText\'");
        target.userid1EditText = (EditText) finder.castView(view, R.id.et_userid1, "field \'userid1EditText\'");
        view = (View) finder.findRequiredView(source, R.id.et_userid2, "field \'userid2EditText\'");
        target.userid2EditText = (EditText) finder.castView(view, R.id.et_userid2, "field \'userid2EditText\'");
        view = (View) finder.findRequiredView(source, R.id.et_msg, "field \'msgEditText\'");
        target.msgEditText = (EditText) finder.castView(view, R.id.et_msg, "field \'msgEditText\'");
        view = (View) finder.findRequiredView(source, R.id.et_status, "field \'statusEditText\'");
        target.statusEditText = (EditText) finder.castView(view, R.id.et_status, "field \'statusEditText\'");
        view = (View) finder.findRequiredView(source, R.id.et_type, "field \'typeEditText\'");
        target.typeEditText = (EditText) finder.castView(view, R.id.et_type, "field \'typeEditText\'");
    }

    public void unbind(T target) {
        target.backL = null;
        target.submitBtn = null;
        target.userid1EditText = null;
        target.userid2EditText = null;
        target.msgEditText = null;
        target.statusEditText = null;
        target.typeEditText = null;
    }
}
