/*
 * Fills the eleven widget fields of DepositGoldActivity from the views with matching IDs, and
 * nulls the same eleven on unbind so the activity stops holding them. Each lookup uses
 * findRequiredView, so binding stops with an error if any ID is absent from the layout. castView
 * then converts the found view to the field's declared type.
 */
package me.cx.xandroid.activity.store;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class DepositGoldActivity$$ViewBinder<T extends me.cx.xandroid.activity.store.DepositGoldActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error message when a lookup or cast fails.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.tv_deposit_journal, "field 'tv_deposit_journal'");
    target.tv_deposit_journal = finder.castView(view, R.id.tv_deposit_journal, "field 'tv_deposit_journal'");
    view = finder.findRequiredView(source, R.id.layout_to_other, "field 'layoutToOther'");
    // layoutToOther is declared as a plain View, so the found view is assigned without castView.
    target.layoutToOther = view;
    view = finder.findRequiredView(source, R.id.tv_gold_name, "field 'tvGoldName'");
    target.tvGoldName = finder.castView(view, R.id.tv_gold_name, "field 'tvGoldName'");
    view = finder.findRequiredView(source, R.id.tv_gs_address, "field 'tvGsAddress'");
    target.tvGsAddress = finder.castView(view, R.id.tv_gs_address, "field 'tvGsAddress'");
    view = finder.findRequiredView(source, R.id.et_amountk, "field 'etAmountk'");
    target.etAmountk = finder.castView(view, R.id.et_amountk, "field 'etAmountk'");
    view = finder.findRequiredView(source, R.id.et_deposit_date, "field 'etDepositDate'");
    // et_deposit_date is cast to the Spinner type of etDepositDate, not to an EditText.
    target.etDepositDate = finder.castView(view, R.id.et_deposit_date, "field 'etDepositDate'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.et_mobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.et_realname, "field 'etRealname'");
    target.etRealname = finder.castView(view, R.id.et_realname, "field 'etRealname'");
    view = finder.findRequiredView(source, R.id.et_cardid, "field 'etCardid'");
    target.etCardid = finder.castView(view, R.id.et_cardid, "field 'etCardid'");
    view = finder.findRequiredView(source, R.id.pro_btn, "field 'proBtn'");
    target.proBtn = finder.castView(view, R.id.pro_btn, "field 'proBtn'");
  }

  @Override public void unbind(T target) {
    // Any field added to bind needs a matching null here as well.
    target.backL = null;
    target.tv_deposit_journal = null;
    target.layoutToOther = null;
    target.tvGoldName = null;
    target.tvGsAddress = null;
    target.etAmountk = null;
    target.etDepositDate = null;
    target.etMobile = null;
    target.etRealname = null;
    target.etCardid = null;
    target.proBtn = null;
  }
}
