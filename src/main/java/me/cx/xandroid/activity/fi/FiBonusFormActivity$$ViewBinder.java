/*
 * Connects the form activity's view fields to the views of its inflated layout, and releases them
 * again. bind finds each field's id in the source through the ButterKnife finder, casts the view
 * to the field's declared type and stores it on the target. unbind sets the same seventeen fields
 * back to null. The activity must call ButterKnife.bind(this) after setContentView, because every
 * lookup here is required and fails when the layout lacks the id.
 */
package me.cx.xandroid.activity.fi;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class FiBonusFormActivity$$ViewBinder<T extends FiBonusFormActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view tree is searched. Each lookup is required, so a missing id
   * stops binding with an exception that quotes the description string, such as "field
   * 'submitBtn'", naming the field that could not be filled.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL is declared as a plain View, so it is stored directly without the cast step the other
    // fields go through.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    // castView converts the found view to the field's declared type (a Button here) and raises an
    // error carrying the same description if the view is of another class.
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.et_fi_year, "field 'fiYearEditText'");
    target.fiYearEditText = finder.castView(view, R.id.et_fi_year, "field 'fiYearEditText'");
    view = finder.findRequiredView(source, R.id.et_fi_month, "field 'fiMonthEditText'");
    target.fiMonthEditText = finder.castView(view, R.id.et_fi_month, "field 'fiMonthEditText'");
    view = finder.findRequiredView(source, R.id.et_user_id, "field 'userIdEditText'");
    target.userIdEditText = finder.castView(view, R.id.et_user_id, "field 'userIdEditText'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.et_name, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.et_dm_re_count, "field 'dmReCountEditText'");
    target.dmReCountEditText = finder.castView(view, R.id.et_dm_re_count, "field 'dmReCountEditText'");
    view = finder.findRequiredView(source, R.id.et_dm_un_count, "field 'dmUnCountEditText'");
    target.dmUnCountEditText = finder.castView(view, R.id.et_dm_un_count, "field 'dmUnCountEditText'");
    view = finder.findRequiredView(source, R.id.et_turn_count, "field 'turnCountEditText'");
    target.turnCountEditText = finder.castView(view, R.id.et_turn_count, "field 'turnCountEditText'");
    view = finder.findRequiredView(source, R.id.et_dm_count, "field 'dmCountEditText'");
    target.dmCountEditText = finder.castView(view, R.id.et_dm_count, "field 'dmCountEditText'");
    view = finder.findRequiredView(source, R.id.et_dm_price, "field 'dmPriceEditText'");
    target.dmPriceEditText = finder.castView(view, R.id.et_dm_price, "field 'dmPriceEditText'");
    view = finder.findRequiredView(source, R.id.et_dm_amount, "field 'dmAmountEditText'");
    target.dmAmountEditText = finder.castView(view, R.id.et_dm_amount, "field 'dmAmountEditText'");
    view = finder.findRequiredView(source, R.id.et_team_count, "field 'teamCountEditText'");
    target.teamCountEditText = finder.castView(view, R.id.et_team_count, "field 'teamCountEditText'");
    view = finder.findRequiredView(source, R.id.et_team_price, "field 'teamPriceEditText'");
    target.teamPriceEditText = finder.castView(view, R.id.et_team_price, "field 'teamPriceEditText'");
    view = finder.findRequiredView(source, R.id.et_team_amount, "field 'teamAmountEditText'");
    target.teamAmountEditText = finder.castView(view, R.id.et_team_amount, "field 'teamAmountEditText'");
    view = finder.findRequiredView(source, R.id.et_status, "field 'statusEditText'");
    target.statusEditText = finder.castView(view, R.id.et_status, "field 'statusEditText'");
    view = finder.findRequiredView(source, R.id.et_remarks, "field 'remarksEditText'");
    target.remarksEditText = finder.castView(view, R.id.et_remarks, "field 'remarksEditText'");
  }

  /**
   * Clears every bound reference so the target no longer holds views after unbinding. The field
   * list matches bind one for one, so a field added to or removed from one method must be changed
   * in the other as well.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.fiYearEditText = null;
    target.fiMonthEditText = null;
    target.userIdEditText = null;
    target.nameEditText = null;
    target.dmReCountEditText = null;
    target.dmUnCountEditText = null;
    target.turnCountEditText = null;
    target.dmCountEditText = null;
    target.dmPriceEditText = null;
    target.dmAmountEditText = null;
    target.teamCountEditText = null;
    target.teamPriceEditText = null;
    target.teamAmountEditText = null;
    target.statusEditText = null;
    target.remarksEditText = null;
  }
}
