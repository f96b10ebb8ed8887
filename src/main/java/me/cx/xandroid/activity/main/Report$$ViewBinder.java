/*
 * Connects the Report fragment's view fields to views in an inflated layout, and later clears
 * them. bind looks up each of the thirteen ids in source through the ButterKnife finder and casts
 * each found view to its field's declared type. unbind sets the same thirteen fields back to null.
 * Report triggers this by calling ButterKnife.bind with its inflated view.
 */
package me.cx.xandroid.activity.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.GjbScrollView;
import me.cx.xandroid.util.RefreshListView;

public class Report$$ViewBinder<T extends Report> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled by a pair of calls. findRequiredView fails with an error naming the
   * quoted field when the id is not in source, so every one of these views must exist in the
   * layout. castView then converts the found View to the field's type. The local view is reused by
   * each pair, so the two calls of a pair must stay together.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_btn, "field 'listBtn'");
    target.listBtn = finder.castView(view, R.id.list_btn, "field 'listBtn'");
    view = finder.findRequiredView(source, R.id.searchEditText, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.searchEditText, "field 'searchEditText'");
    view = finder.findRequiredView(source, R.id.layoutContactRemind, "field 'layoutContactRemind'");
    target.layoutContactRemind = finder.castView(view, R.id.layoutContactRemind, "field 'layoutContactRemind'");
    view = finder.findRequiredView(source, R.id.layoutStar, "field 'layoutStar'");
    target.layoutStar = finder.castView(view, R.id.layoutStar, "field 'layoutStar'");
    view = finder.findRequiredView(source, R.id.layoutBrowseLog, "field 'layoutBrowseLog'");
    target.layoutBrowseLog = finder.castView(view, R.id.layoutBrowseLog, "field 'layoutBrowseLog'");
    view = finder.findRequiredView(source, R.id.ownNumTextView, "field 'ownNumTextView'");
    target.ownNumTextView = finder.castView(view, R.id.ownNumTextView, "field 'ownNumTextView'");
    view = finder.findRequiredView(source, R.id.ownChangeNumTextView, "field 'ownChangeNumTextView'");
    target.ownChangeNumTextView = finder.castView(view, R.id.ownChangeNumTextView, "field 'ownChangeNumTextView'");
    view = finder.findRequiredView(source, R.id.createOrderAmtTextView, "field 'createOrderAmtTextView'");
    target.createOrderAmtTextView = finder.castView(view, R.id.createOrderAmtTextView, "field 'createOrderAmtTextView'");
    view = finder.findRequiredView(source, R.id.dayUnContactCustomerNumTextView, "field 'dayUnContactCustomerNumTextView'");
    target.dayUnContactCustomerNumTextView = finder.castView(view, R.id.dayUnContactCustomerNumTextView, "field 'dayUnContactCustomerNumTextView'");
    view = finder.findRequiredView(source, R.id.dayContactCustomerNumTextView, "field 'dayContactCustomerNumTextView'");
    target.dayContactCustomerNumTextView = finder.castView(view, R.id.dayContactCustomerNumTextView, "field 'dayContactCustomerNumTextView'");
    view = finder.findRequiredView(source, R.id.dayCreateCustomerNumTextView, "field 'dayCreateCustomerNumTextView'");
    target.dayCreateCustomerNumTextView = finder.castView(view, R.id.dayCreateCustomerNumTextView, "field 'dayCreateCustomerNumTextView'");
    // The layout id body_scroview is stored in the field bodyScroview. The quoted description uses
    // the field name, not the id, so errors name the field.
    view = finder.findRequiredView(source, R.id.body_scroview, "field 'bodyScroview'");
    target.bodyScroview = finder.castView(view, R.id.body_scroview, "field 'bodyScroview'");
    view = finder.findRequiredView(source, R.id.listViewId, "field 'listViewId'");
    target.listViewId = finder.castView(view, R.id.listViewId, "field 'listViewId'");
  }

  /**
   * Clears every reference set in bind so the fragment stops holding views after they are
   * released. Any field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.listBtn = null;
    target.searchEditText = null;
    target.layoutContactRemind = null;
    target.layoutStar = null;
    target.layoutBrowseLog = null;
    target.ownNumTextView = null;
    target.ownChangeNumTextView = null;
    target.createOrderAmtTextView = null;
    target.dayUnContactCustomerNumTextView = null;
    target.dayContactCustomerNumTextView = null;
    target.dayCreateCustomerNumTextView = null;
    target.bodyScroview = null;
    target.listViewId = null;
  }
}
