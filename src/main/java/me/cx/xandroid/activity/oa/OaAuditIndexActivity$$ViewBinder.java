/*
 * Connects the audit screen's thirteen widget fields to views in an inflated layout, and later
 * disconnects them. bind looks up each view by resource id and casts it to the field's declared
 * type. unbind clears the same fields. The two methods must cover the same set of fields.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class OaAuditIndexActivity$$ViewBinder<T extends me.cx.xandroid.activity.oa.OaAuditIndexActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws an exception naming the quoted field when the id is absent. A
     * renamed or removed layout id therefore fails at bind time rather than as a later null
     * pointer.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch reference is reused for every lookup, so each result must be stored in the
        // target before the next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
        // backL is declared as a plain View, so it is assigned without castView.
        target.backL = view;
        view = finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
        // castView checks the found view against the field's type and reports the same field
        // description on a mismatch.
        target.titleLayout = (LinearLayout) finder.castView(view, R.id.titleLayout, "field 'titleLayout'");
        view = finder.findRequiredView(source, R.id.menuBtn, "field 'menuBtn'");
        target.menuBtn = (ImageView) finder.castView(view, R.id.menuBtn, "field 'menuBtn'");
        view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
        target.titleTextView = (TextView) finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.statusTextView, "field 'statusTextView'");
        target.statusTextView = (TextView) finder.castView(view, R.id.statusTextView, "field 'statusTextView'");
        view = finder.findRequiredView(source, R.id.createDateTextView, "field 'createDateTextView'");
        target.createDateTextView = (TextView) finder.castView(view, R.id.createDateTextView, "field 'createDateTextView'");
        view = finder.findRequiredView(source, R.id.officeTextView, "field 'officeTextView'");
        target.officeTextView = (TextView) finder.castView(view, R.id.officeTextView, "field 'officeTextView'");
        view = finder.findRequiredView(source, R.id.createByTextView, "field 'createByTextView'");
        target.createByTextView = (TextView) finder.castView(view, R.id.createByTextView, "field 'createByTextView'");
        view = finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
        target.contentTextView = (TextView) finder.castView(view, R.id.contentTextView, "field 'contentTextView'");
        view = finder.findRequiredView(source, R.id.tab_host, "field 'tabHost'");
        target.tabHost = (TabHost) finder.castView(view, R.id.tab_host, "field 'tabHost'");
        view = finder.findRequiredView(source, R.id.currentByTextView, "field 'currentByTextView'");
        target.currentByTextView = (TextView) finder.castView(view, R.id.currentByTextView, "field 'currentByTextView'");
        view = finder.findRequiredView(source, R.id.auditListViewId, "field 'auditListViewId'");
        // Both list fields use the app's RefreshListView, so the layout must declare that class
        // under these ids.
        target.auditListViewId = (RefreshListView) finder.castView(view, R.id.auditListViewId, "field 'auditListViewId'");
        view = finder.findRequiredView(source, R.id.readListViewId, "field 'readListViewId'");
        target.readListViewId = (RefreshListView) finder.castView(view, R.id.readListViewId, "field 'readListViewId'");
    }

    /**
     * Clearing every bound field lets the views be released while the activity object lives on.
     * Any field added to bind must also be cleared here.
     */
    @Override
    public void unbind(T target) {
        target.backL = null;
        target.titleLayout = null;
        target.menuBtn = null;
        target.titleTextView = null;
        target.statusTextView = null;
        target.createDateTextView = null;
        target.officeTextView = null;
        target.createByTextView = null;
        target.contentTextView = null;
        target.tabHost = null;
        target.currentByTextView = null;
        target.auditListViewId = null;
        target.readListViewId = null;
    }
}
