/*
 * Looks up eleven views by resource id in a source object and stores them in Finance fields, then
 * clears those fields again on unbind. bind must run after the layout holding these ids exists.
 * Each lookup throws if an id is absent, and each of the ten cast fields also throws if its view
 * has the wrong type. unbind sets every field back to null so the fragment stops holding the
 * views.
 */
package me.cx.xandroid.activity.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.GjbScrollView;

public class Finance$$ViewBinder<T extends Finance> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // fragFinance is declared as a plain View, so it is assigned without castView. The
        // description string names the field in the error raised when the id is missing.
        view = finder.findRequiredView(source, R.id.frag_finance, "field 'fragFinance'");

        target.fragFinance  = view;
        view = finder.findRequiredView(source, R.id.notifyLayout, "field 'notifyLayout'");

        target.notifyLayout  = (LinearLayout) finder.castView(view, R.id.notifyLayout, "field 'notifyLayout'");
        
        view = finder.findRequiredView(source, R.id.incheckLayout, "field 'incheckLayout'");

        target.incheckLayout  = (LinearLayout) finder.castView(view, R.id.incheckLayout, "field 'incheckLayout'");
        
        view = finder.findRequiredView(source, R.id.calendarLayout, "field 'calendarLayout'");

        target.calendarLayout  = (LinearLayout) finder.castView(view, R.id.calendarLayout, "field 'calendarLayout'");
        
        view = finder.findRequiredView(source, R.id.contactLayout, "field 'contactLayout'");

        target.contactLayout  = (LinearLayout) finder.castView(view, R.id.contactLayout, "field 'contactLayout'");
        
        view = finder.findRequiredView(source, R.id.projectLayout, "field 'projectLayout'");

        target.projectLayout  = (LinearLayout) finder.castView(view, R.id.projectLayout, "field 'projectLayout'");
        
        view = finder.findRequiredView(source, R.id.taskLayout, "field 'taskLayout'");

        target.taskLayout  = (LinearLayout) finder.castView(view, R.id.taskLayout, "field 'taskLayout'");
        
        view = finder.findRequiredView(source, R.id.kmsArticleLayout, "field 'kmsArticleLayout'");

        target.kmsArticleLayout  = (LinearLayout) finder.castView(view, R.id.kmsArticleLayout, "field 'kmsArticleLayout'");
        
        view = finder.findRequiredView(source, R.id.workLogLayout, "field 'workLogLayout'");

        target.workLogLayout  = (LinearLayout) finder.castView(view, R.id.workLogLayout, "field 'workLogLayout'");
        
        view = finder.findRequiredView(source, R.id.auditLayout, "field 'auditLayout'");

        target.auditLayout  = (LinearLayout) finder.castView(view, R.id.auditLayout, "field 'auditLayout'");
        
        view = finder.findRequiredView(source, R.id.finance_scroview, "field 'financeScroview'");

        // financeScroview is cast to GjbScrollView, so the view under finance_scroview must be
        // that class or a subclass, or castView fails.
        target.financeScroview  = (GjbScrollView) finder.castView(view, R.id.finance_scroview, "field 'financeScroview'");
        
    }

    /**
     * Clears exactly the eleven fields set in bind. A field added to bind must also be cleared
     * here so the same set of references is released.
     */
    @Override public void unbind(T target) {

        target.fragFinance  = null;

        target.notifyLayout  = null;

        target.incheckLayout  = null;

        target.calendarLayout  = null;

        target.contactLayout  = null;

        target.projectLayout  = null;

        target.taskLayout  = null;

        target.kmsArticleLayout  = null;

        target.workLogLayout  = null;

        target.auditLayout  = null;

        target.financeScroview  = null;

    }
}
