/*
 * Looks up the back button, blank-state icon and refreshing list in EmrCaseListActivity's layout
 * by id and stores each in its field; unbind sets the same three fields back to null.
 */
package me.cx.xandroid.activity.emr;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class EmrCaseListActivity$$ViewBinder<T extends EmrCaseListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = view;
        
        view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
        target.blankIcon = view;
        
        view = finder.findRequiredView(source, R.id.consult_listViewId, "field 'listViewId'");
        // castView checks the found view against RefreshListView, so the layout must use that
        // class under consult_listViewId.
        target.listViewId = (RefreshListView) finder.castView(view, R.id.consult_listViewId, "field 'listViewId'");
    }

    @Override public void unbind(final T target) {
        target.backL = null;
        target.blankIcon = null;
        target.listViewId = null;
    }
}
