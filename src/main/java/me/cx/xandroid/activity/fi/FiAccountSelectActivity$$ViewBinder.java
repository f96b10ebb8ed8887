/*
 * Binds the account picker's four views: bind looks each one up by resource ID in the source and
 * stores it in its target field, and unbind sets those fields back to null.
 */
package me.cx.xandroid.activity.fi;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

public class FiAccountSelectActivity$$ViewBinder<T extends FiAccountSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL is declared as a plain View here, so it is stored without a cast.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
    target.blankIcon = view;
    view = finder.findRequiredView(source, R.id.consult_listViewId, "field 'listViewId'");
    target.listViewId = finder.castView(view, R.id.consult_listViewId, "field 'listViewId'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.blankIcon = null;
    target.listViewId = null;
  }
}
