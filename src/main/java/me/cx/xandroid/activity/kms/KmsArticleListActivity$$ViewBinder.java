/*
 * Fills the four view fields of KmsArticleListActivity. Each view is looked up by id through the
 * Finder and cast where the field type is narrower than View. The quoted field name is used in the
 * error for a missing or mistyped view. unbind nulls the same four fields.
 */
package me.cx.xandroid.activity.kms;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class KmsArticleListActivity$$ViewBinder<T extends KmsArticleListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = view;
        view = (View) finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
        target.addBtn = (ImageView) finder.castView(view, R.id.add_btn, "field 'addBtn'");
        view = (View) finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
        target.blankIcon = view;
        // The layout id consult_listViewId is bound to the field listViewId, so field and id names
        // need not match.
        view = (View) finder.findRequiredView(source, R.id.consult_listViewId, "field 'listViewId'");
        target.listViewId = (RefreshListView) finder.castView(view, R.id.consult_listViewId, "field 'listViewId'");
    }

    @Override
    public void unbind(T target) {
        target.backL = null;
        target.addBtn = null;
        target.blankIcon = null;
        target.listViewId = null;
    }
}
