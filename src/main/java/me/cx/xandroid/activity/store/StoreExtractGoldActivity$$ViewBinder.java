/*
 * Binds the activity's annotated view fields to views found by id in the inflated layout, and
 * clears them again on unbind. Each field is looked up with findRequiredView, which fails with a
 * message naming the field when the id is absent. The found view is then cast to the field's
 * declared type.
 */
package me.cx.xandroid.activity.store;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class StoreExtractGoldActivity$$ViewBinder<T extends StoreExtractGoldActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.tv_extract_journal, "field 'tvExtractJournal'");
    target.tvExtractJournal = finder.castView(view, R.id.tv_extract_journal, "field 'tvExtractJournal'");
    view = finder.findRequiredView(source, R.id.layout_to_other, "field 'layoutToOther'");
    // layoutToOther is declared as a plain View, so the found view is assigned without castView.
    target.layoutToOther = view;
    view = finder.findRequiredView(source, R.id.tv_gold_name, "field 'tvGoldName'");
    target.tvGoldName = finder.castView(view, R.id.tv_gold_name, "field 'tvGoldName'");
    view = finder.findRequiredView(source, R.id.et_amountk, "field 'etAmountk'");
    target.etAmountk = finder.castView(view, R.id.et_amountk, "field 'etAmountk'");
    view = finder.findRequiredView(source, R.id.extract_spinner, "field 'extractSpinner'");
    target.extractSpinner = finder.castView(view, R.id.extract_spinner, "field 'extractSpinner'");
    view = finder.findRequiredView(source, R.id.pro_btn, "field 'proBtn'");
    target.proBtn = finder.castView(view, R.id.pro_btn, "field 'proBtn'");
  }

  /**
   * Nulls each field set in bind so the target keeps no view references after unbinding; a field
   * added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.tvExtractJournal = null;
    target.layoutToOther = null;
    target.tvGoldName = null;
    target.etAmountk = null;
    target.extractSpinner = null;
    target.proBtn = null;
  }
}
