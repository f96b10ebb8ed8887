/*
 * Binds the five view fields of ImChatHistoryListActivity to the views with matching ids in its
 * layout, and nulls them in unbind. The add button is cast to ImageView, the list to
 * RefreshListView and the title to TextView, while backL and blankIcon stay plain Views.
 */
package me.cx.xandroid.activity.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class ImChatHistoryListActivity$$ViewBinder<T extends ImChatHistoryListActivity> implements ButterKnife.ViewBinder<T> {
    public ImChatHistoryListActivity$$ViewBinder() {
    }

    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.backL, "field \'backL\'");
        target.backL = view;
        view = (View) finder.findRequiredView(source, R.id.add_btn, "field \'addBtn\'");
        target.addBtn = (ImageView) finder.castView(view, R.id.add_btn, "field \'addBtn\'");
        view = (View) finder.findRequiredView(source, R.id.blank_icon, "field \'blankIcon\'");
        target.blankIcon = view;
        view = (View) finder.findRequiredView(source, R.id.list_view_id, "field \'listViewId\'");
        // castView fails the bind if the view under list_view_id is not a RefreshListView, which
        // the activity needs for hideFooterView and onScrollStateChanged.
        target.listViewId = (RefreshListView) finder.castView(view, R.id.list_view_id, "field \'listViewId\'");
        view = (View) finder.findRequiredView(source, R.id.txt_title, "field \'txtTitle\'");
        target.txtTitle = (TextView) finder.castView(view, R.id.txt_title, "field \'txtTitle\'");
    }

    public void unbind(T target) {
        target.backL = null;
        target.addBtn = null;
        target.blankIcon = null;
        target.listViewId = null;
        target.txtTitle = null;
    }
}
