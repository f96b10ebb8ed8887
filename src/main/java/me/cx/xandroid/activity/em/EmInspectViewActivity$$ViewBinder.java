/*
 * Binds the inspection-detail screen's views to fields of EmInspectViewActivity and releases them
 * again. bind looks up each of the nine ids in the source and casts all of them except backL to
 * ImageView or TextView. unbind sets the same nine fields back to null, so a field added to or
 * removed from one method must be matched in the other.
 */
package me.cx.xandroid.activity.em;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class EmInspectViewActivity$$ViewBinder<T extends EmInspectViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails at bind time
   * instead of leaving a null field; the quoted text only names the field in that failure's
   * message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL is kept as a plain View, so unlike the others it needs no castView type check.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn'");
    target.editBtn = (ImageView) finder.castView(view, R.id.edit_btn, "field 'editBtn'");
    view = finder.findRequiredView(source, R.id.tv_specimen_name, "field 'specimenNameTextView'");
    target.specimenNameTextView = (TextView) finder.castView(view, R.id.tv_specimen_name, "field 'specimenNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_inspect_result, "field 'inspectResultTextView'");
    target.inspectResultTextView = (TextView) finder.castView(view, R.id.tv_inspect_result, "field 'inspectResultTextView'");
    view = finder.findRequiredView(source, R.id.tv_opinion, "field 'opinionTextView'");
    target.opinionTextView = (TextView) finder.castView(view, R.id.tv_opinion, "field 'opinionTextView'");
    view = finder.findRequiredView(source, R.id.tv_suggest, "field 'suggestTextView'");
    target.suggestTextView = (TextView) finder.castView(view, R.id.tv_suggest, "field 'suggestTextView'");
    view = finder.findRequiredView(source, R.id.tv_inspect_name, "field 'inspectNameTextView'");
    target.inspectNameTextView = (TextView) finder.castView(view, R.id.tv_inspect_name, "field 'inspectNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_inspect_date, "field 'inspectDateTextView'");
    target.inspectDateTextView = (TextView) finder.castView(view, R.id.tv_inspect_date, "field 'inspectDateTextView'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'statusTextView'");
    target.statusTextView = (TextView) finder.castView(view, R.id.tv_status, "field 'statusTextView'");
  }

  /**
   * Clears every field set in bind so the activity no longer refers to the old view hierarchy;
   * calling bind again fills them in again.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.specimenNameTextView = null;
    target.inspectResultTextView = null;
    target.opinionTextView = null;
    target.suggestTextView = null;
    target.inspectNameTextView = null;
    target.inspectDateTextView = null;
    target.statusTextView = null;
  }
}
