/*
 * Binds the sixteen views FiBonusViewActivity shows. bind looks each one up by id in the source,
 * keeps backL as a plain View and casts the other fifteen to TextView. unbind sets all sixteen
 * fields back to null.
 */
package me.cx.xandroid.activity.fi;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class FiBonusViewActivity$$ViewBinder<T extends FiBonusViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The target fields are written directly from this class, so they must stay non-private and in
   * this same package; a field made private in the activity would no longer compile here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field, and findRequiredView reports it when the id is
    // absent from the inflated layout, so one missing view stops the whole bind.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    // castView checks the found view against TextView and uses the same description in its error.
    // A layout that puts another widget type under tv_fi_year therefore fails at bind time rather
    // than at first use.
    view = finder.findRequiredView(source, R.id.tv_fi_year, "field 'fiYearTextView'");
    target.fiYearTextView = (TextView) finder.castView(view, R.id.tv_fi_year, "field 'fiYearTextView'");
    view = finder.findRequiredView(source, R.id.tv_fi_month, "field 'fiMonthTextView'");
    target.fiMonthTextView = (TextView) finder.castView(view, R.id.tv_fi_month, "field 'fiMonthTextView'");
    view = finder.findRequiredView(source, R.id.tv_user_id, "field 'userIdTextView'");
    target.userIdTextView = (TextView) finder.castView(view, R.id.tv_user_id, "field 'userIdTextView'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTextView'");
    target.nameTextView = (TextView) finder.castView(view, R.id.tv_name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.tv_dm_re_count, "field 'dmReCountTextView'");
    target.dmReCountTextView = (TextView) finder.castView(view, R.id.tv_dm_re_count, "field 'dmReCountTextView'");
    view = finder.findRequiredView(source, R.id.tv_dm_un_count, "field 'dmUnCountTextView'");
    target.dmUnCountTextView = (TextView) finder.castView(view, R.id.tv_dm_un_count, "field 'dmUnCountTextView'");
    view = finder.findRequiredView(source, R.id.tv_turn_count, "field 'turnCountTextView'");
    target.turnCountTextView = (TextView) finder.castView(view, R.id.tv_turn_count, "field 'turnCountTextView'");
    view = finder.findRequiredView(source, R.id.tv_dm_count, "field 'dmCountTextView'");
    target.dmCountTextView = (TextView) finder.castView(view, R.id.tv_dm_count, "field 'dmCountTextView'");
    view = finder.findRequiredView(source, R.id.tv_dm_price, "field 'dmPriceTextView'");
    target.dmPriceTextView = (TextView) finder.castView(view, R.id.tv_dm_price, "field 'dmPriceTextView'");
    view = finder.findRequiredView(source, R.id.tv_dm_amount, "field 'dmAmountTextView'");
    target.dmAmountTextView = (TextView) finder.castView(view, R.id.tv_dm_amount, "field 'dmAmountTextView'");
    view = finder.findRequiredView(source, R.id.tv_team_count, "field 'teamCountTextView'");
    target.teamCountTextView = (TextView) finder.castView(view, R.id.tv_team_count, "field 'teamCountTextView'");
    view = finder.findRequiredView(source, R.id.tv_team_price, "field 'teamPriceTextView'");
    target.teamPriceTextView = (TextView) finder.castView(view, R.id.tv_team_price, "field 'teamPriceTextView'");
    view = finder.findRequiredView(source, R.id.tv_team_amount, "field 'teamAmountTextView'");
    target.teamAmountTextView = (TextView) finder.castView(view, R.id.tv_team_amount, "field 'teamAmountTextView'");
    // Each lookup is independent of the others, so the order of these pairs does not matter. A new
    // bound field in the activity needs a matching find-and-cast pair here and a null assignment
    // in unbind.
    view = finder.findRequiredView(source, R.id.tv_status, "field 'statusTextView'");
    target.statusTextView = (TextView) finder.castView(view, R.id.tv_status, "field 'statusTextView'");
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'remarksTextView'");
    target.remarksTextView = (TextView) finder.castView(view, R.id.tv_remarks, "field 'remarksTextView'");
  }

  /**
   * Clearing every field drops the references to the views, so after unbind the activity must not
   * touch them until bind runs again.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.fiYearTextView = null;
    target.fiMonthTextView = null;
    target.userIdTextView = null;
    target.nameTextView = null;
    target.dmReCountTextView = null;
    target.dmUnCountTextView = null;
    target.turnCountTextView = null;
    target.dmCountTextView = null;
    target.dmPriceTextView = null;
    target.dmAmountTextView = null;
    target.teamCountTextView = null;
    target.teamPriceTextView = null;
    target.teamAmountTextView = null;
    target.statusTextView = null;
    target.remarksTextView = null;
  }
}
