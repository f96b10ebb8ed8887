/*
 * Looks up each annotated view of a LineExtractGoldActivity by its resource ID, casts it and
 * stores it in the matching field, then clears those fields again on unbind. bind must run before
 * the activity touches any of these fields, and after unbind all of them are null.
 */
package me.cx.xandroid.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

public class LineExtractGoldActivity$$ViewBinder<T extends me.cx.xandroid.activity.finance.LineExtractGoldActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is used for every view, so a layout missing any of these IDs fails during
   * binding instead of leaving a null field. The quoted text names the field in that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, me.cx.xandroid.R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.layout_address, "field 'layoutAddress'");
    target.layoutAddress = finder.castView(view, me.cx.xandroid.R.id.layout_address, "field 'layoutAddress'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.tv_line_extract_journal, "field 'lineExtractJournal'");
    target.lineExtractJournal = finder.castView(view, me.cx.xandroid.R.id.tv_line_extract_journal, "field 'lineExtractJournal'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, me.cx.xandroid.R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.tv_default_address, "field 'tvDefaultAddress'");
    target.tvDefaultAddress = finder.castView(view, me.cx.xandroid.R.id.tv_default_address, "field 'tvDefaultAddress'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.et_extract_num, "field 'etExtractNum'");
    target.etExtractNum = finder.castView(view, me.cx.xandroid.R.id.et_extract_num, "field 'etExtractNum'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.tb_size10, "field 'tbSize10'");
    target.tbSize10 = finder.castView(view, me.cx.xandroid.R.id.tb_size10, "field 'tbSize10'");
    view = finder.findRequiredView(source, me.cx.xandroid.R.id.tb_size20, "field 'tbSize20'");
    target.tbSize20 = finder.castView(view, me.cx.xandroid.R.id.tb_size20, "field 'tbSize20'");
  }

  /**
   * Drops exactly the view references that bind filled, so the target no longer holds on to the
   * views.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.layoutAddress = null;
    target.lineExtractJournal = null;
    target.submitBtn = null;
    target.tvDefaultAddress = null;
    target.etExtractNum = null;
    target.tbSize10 = null;
    target.tbSize20 = null;
  }
}
