/*
 * Binds the real-name form of an AuthuserActivity: the back view, four text inputs, the submit
 * button and the bank spinner. Each is looked up by id and fails with the quoted field name if
 * absent. unbind clears the same seven fields.
 */
package me.cx.xandroid.activity.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class AuthuserActivity$$ViewBinder<T extends AuthuserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // The field is declared as a plain View, so the found view is assigned without castView and
    // any view type is accepted here.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.name_editText, "field 'nameEdit'");
    target.nameEdit = (EditText) finder.castView(view, R.id.name_editText, "field 'nameEdit'");
    view = finder.findRequiredView(source, R.id.card_id_editText, "field 'cardIdEdit'");
    target.cardIdEdit = (EditText) finder.castView(view, R.id.card_id_editText, "field 'cardIdEdit'");
    view = finder.findRequiredView(source, R.id.bank_card_editText, "field 'bankCardEdit'");
    target.bankCardEdit = (EditText) finder.castView(view, R.id.bank_card_editText, "field 'bankCardEdit'");
    view = finder.findRequiredView(source, R.id.mobile_editText, "field 'mobileEdit'");
    target.mobileEdit = (EditText) finder.castView(view, R.id.mobile_editText, "field 'mobileEdit'");
    view = finder.findRequiredView(source, R.id.op_btn, "field 'opBtn'");
    target.opBtn = (Button) finder.castView(view, R.id.op_btn, "field 'opBtn'");
    view = finder.findRequiredView(source, R.id.spinner_bank_code, "field 'spinnerBankCode'");
    // The spinner's selected item later supplies the bank name, so a layout that renamed or
    // retyped this id would fail at bind time, not at submit.
    target.spinnerBankCode = (Spinner) finder.castView(view, R.id.spinner_bank_code, "field 'spinnerBankCode'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.nameEdit = null;
    target.cardIdEdit = null;
    target.bankCardEdit = null;
    target.mobileEdit = null;
    target.opBtn = null;
    target.spinnerBankCode = null;
  }
}
