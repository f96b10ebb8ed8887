/*
 * Puts the contact list screen's back control, empty-state icon and RefreshListView into an
 * OaContactListActivity's fields, and unbind sets those three fields back to null.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class OaContactListActivity$$ViewBinder<T extends OaContactListActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
		target.backL = view;
		view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
		target.blankIcon = view;
		view = finder.findRequiredView(source, R.id.consult_listViewId, "field 'listViewId'");
		// The view is cast to RefreshListView, so the layout must use that widget under this id.
		target.listViewId = (RefreshListView) finder.castView(view, R.id.consult_listViewId, "field 'listViewId'");
	}

	@Override public void unbind(T target) {
		target.backL = null;
		target.blankIcon = null;
		target.listViewId = null;
	}
}
