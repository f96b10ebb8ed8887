/*
 * Puts the calendar list screen's views into an OaCalendarListActivity. bind looks up four views
 * by id, stores them in the activity's fields and casts two of them to their widget types. unbind
 * sets the same four fields back to null.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class OaCalendarListActivity$$ViewBinder<T extends OaCalendarListActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Every lookup goes through findRequiredView, so a layout that lacks one of these ids
		// fails at bind time, and the quoted field name labels that error.
		view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
		target.backL = view;
		view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
		target.addBtn = (ImageView) finder.castView(view, R.id.add_btn, "field 'addBtn'");
		view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
		target.blankIcon = view;
		view = finder.findRequiredView(source, R.id.consult_listViewId, "field 'listViewId'");
		target.listViewId = (RefreshListView) finder.castView(view, R.id.consult_listViewId, "field 'listViewId'");
	}

	@Override public void unbind(T target) {
		target.backL = null;
		target.addBtn = null;
		target.blankIcon = null;
		target.listViewId = null;
	}
}
