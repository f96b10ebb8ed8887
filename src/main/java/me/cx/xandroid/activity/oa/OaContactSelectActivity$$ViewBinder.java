/*
 * Copies the four views that OaContactSelectActivity uses from its layout into the activity's
 * bound fields, and clears them again on unbind.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class OaContactSelectActivity$$ViewBinder<T extends me.cx.xandroid.activity.oa.OaContactSelectActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a missing id makes bind fail with the quoted field
     * name. The title and list views are also passed through castView to reach their concrete
     * types.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = view;
        view = (View) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
        target.titleTextView = (android.widget.TextView) finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
        view = (View) finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
        target.blankIcon = view;
        view = (View) finder.findRequiredView(source, R.id.consult_listViewId, "field 'listViewId'");
        target.listViewId = (me.cx.xandroid.util.RefreshListView) finder.castView(view, R.id.consult_listViewId, "field 'listViewId'");
    }

    /**
     * Nulls exactly the four fields that bind set, so the activity holds no views after unbinding.
     */
    public void unbind(T target) {
        target.backL = null;
        target.titleTextView = null;
        target.blankIcon = null;
        target.listViewId = null;
    }
}
