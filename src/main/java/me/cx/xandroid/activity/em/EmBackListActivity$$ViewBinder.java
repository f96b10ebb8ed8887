/*
 * Binds the list screen's four view fields to views looked up by resource id, and sets them back
 * to null on unbind. bind must run before the activity touches any of these fields.
 */
package me.cx.xandroid.activity.em;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class EmBackListActivity$$ViewBinder<T extends EmBackListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View backL =
                (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = backL;
        View addBtn =
                (View) finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
        // castView gives the found view the field's declared type. backL and blankIcon are plain
        // View fields and need no cast.
        target.addBtn =  (ImageView) finder.castView(addBtn, R.id.add_btn, "field 'addBtn'");
        View blankIcon =
                (View) finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
        target.blankIcon = blankIcon;
        View listViewId =
                (View) finder.findRequiredView(source, R.id.list_view_id, "field 'listViewId'");
        target.listViewId =   (RefreshListView) finder.castView(listViewId, R.id.list_view_id, "field 'listViewId'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field here means the target no longer holds the views once the
        // screen is torn down.
        target.backL = null;
        target.addBtn = null;

        target.blankIcon = null;

        target.listViewId = null;

    }
}
