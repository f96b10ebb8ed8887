/*
 * Connects each view field of the task screen to its view in the inflated layout, and clears those
 * fields again. bind looks up each id in source through the finder, casts the view to the field's
 * type where needed, and stores it on the target. unbind nulls the same twelve fields so the views
 * can be released. bind must run before any of these fields is read.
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

public class OaTaskIndexActivity$$ViewBinder<T extends me.cx.xandroid.activity.oa.OaTaskIndexActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails when its id is not in source, so a layout missing any of
   * these ids stops binding at that id. The quoted text names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backL is declared as a plain View, so it is stored without castView. Every other field goes
    // through castView, which converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.titleLayout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.menuBtn, "field 'menuBtn'");
    target.menuBtn = finder.castView(view, R.id.menuBtn, "field 'menuBtn'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.statusTextView, "field 'statusTextView'");
    target.statusTextView = finder.castView(view, R.id.statusTextView, "field 'statusTextView'");
    view = finder.findRequiredView(source, R.id.startDateTextView, "field 'startDateTextView'");
    target.startDateTextView = finder.castView(view, R.id.startDateTextView, "field 'startDateTextView'");
    view = finder.findRequiredView(source, R.id.endDateView, "field 'endDateView'");
    target.endDateView = finder.castView(view, R.id.endDateView, "field 'endDateView'");
    view = finder.findRequiredView(source, R.id.ownByTextView, "field 'ownByTextView'");
    target.ownByTextView = finder.castView(view, R.id.ownByTextView, "field 'ownByTextView'");
    view = finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.contentTextView, "field 'contentTextView'");
    view = finder.findRequiredView(source, R.id.tab_host, "field 'tabHost'");
    target.tabHost = finder.castView(view, R.id.tab_host, "field 'tabHost'");
    view = finder.findRequiredView(source, R.id.recordListViewId, "field 'recordListViewId'");
    target.recordListViewId = finder.castView(view, R.id.recordListViewId, "field 'recordListViewId'");
    view = finder.findRequiredView(source, R.id.logListViewId, "field 'logListViewId'");
    target.logListViewId = finder.castView(view, R.id.logListViewId, "field 'logListViewId'");
  }

  /**
   * Nulls exactly the fields that bind sets. A field added to bind needs a matching line here, or
   * the target keeps holding that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.titleLayout = null;
    target.menuBtn = null;
    target.nameTextView = null;
    target.statusTextView = null;
    target.startDateTextView = null;
    target.endDateView = null;
    target.ownByTextView = null;
    target.contentTextView = null;
    target.tabHost = null;
    target.recordListViewId = null;
    target.logListViewId = null;
  }
}
