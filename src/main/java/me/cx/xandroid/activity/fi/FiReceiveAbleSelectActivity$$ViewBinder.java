/*
 * Connects FiReceiveAbleSelectActivity's four @Bind fields to views in its inflated layout and
 * clears them again. bind runs from ButterKnife.bind(this) after setContentView, and unbind sets
 * every field back to null.
 */
package me.cx.xandroid.activity.fi;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class FiReceiveAbleSelectActivity$$ViewBinder<T extends me.cx.xandroid.activity.fi.FiReceiveAbleSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description instead of leaving a null field
    // when an id is absent, and castView then checks the view's type.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.<TextView>castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
    target.blankIcon = view;
    view = finder.findRequiredView(source, R.id.consult_listViewId, "field 'listViewId'");
    target.listViewId = finder.<RefreshListView>castView(view, R.id.consult_listViewId, "field 'listViewId'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.blankIcon = null;
    target.listViewId = null;
  }
}
