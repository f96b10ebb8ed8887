/*
 * Looks up the back button, submit button and message field in EmrCaseMsgFormActivity's layout by
 * id, casting submit_btn to LinearLayout and et_content to EditText, and stores each in its field.
 */
package me.cx.xandroid.activity.emr;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class EmrCaseMsgFormActivity$$ViewBinder<T extends EmrCaseMsgFormActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = view;
        
        view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
        target.submitBtn = (LinearLayout) finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
        
        view = finder.findRequiredView(source, R.id.et_content, "field 'diagnoseEditText'");
        target.diagnoseEditText = (EditText) finder.castView(view, R.id.et_content, "field 'diagnoseEditText'");
    }

    /**
     * Clears all three fields so the activity holds no views once unbound.
     */
    @Override public void unbind(final T target) {
        target.backL = null;
        target.submitBtn = null;
        target.diagnoseEditText = null;
    }
}
