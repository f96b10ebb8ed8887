/*
 * Copies the views of a DmAdviceViewActivity layout into its eight bound fields and clears them
 * again: bind finds each view by resource id and casts it to the field's ImageView or TextView
 * type, and unbind sets the same eight fields to null.
 */
package me.cx.xandroid.activity.dm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

/**
 * ButterKnife注入的类，对DmAdviceViewActivity 中的@Bind注解的字段进行注入绑定。。。
 * 不进行手动修改
 */
public class DmAdviceViewActivity$$ViewBinder<T extends DmAdviceViewActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup throws when its id is missing from the layout, with the quoted field name in the
    // message, so the layout must hold all eight ids.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn'");
    // castView checks the found view against the field's type, so an id placed on a different kind
    // of widget fails at bind time instead of on first use.
    target.editBtn = finder.castView(view, R.id.edit_btn, "field 'editBtn'");
    view = finder.findRequiredView(source, R.id.tv_doctor_id, "field 'doctorIdTextView'");
    target.doctorIdTextView = finder.castView(view, R.id.tv_doctor_id, "field 'doctorIdTextView'");
    view = finder.findRequiredView(source, R.id.tv_advice_date, "field 'adviceDateTextView'");
    target.adviceDateTextView = finder.castView(view, R.id.tv_advice_date, "field 'adviceDateTextView'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.tv_content, "field 'contentTextView'");
    view = finder.findRequiredView(source, R.id.tv_execute_date, "field 'executeDateTextView'");
    target.executeDateTextView = finder.castView(view, R.id.tv_execute_date, "field 'executeDateTextView'");
    view = finder.findRequiredView(source, R.id.tv_execute_by, "field 'executeByTextView'");
    target.executeByTextView = finder.castView(view, R.id.tv_execute_by, "field 'executeByTextView'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'statusTextView'");
    target.statusTextView = finder.castView(view, R.id.tv_status, "field 'statusTextView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's hold on its views; any use of them after unbind sees
    // null.
    target.backL = null;
    target.editBtn = null;
    target.doctorIdTextView = null;
    target.adviceDateTextView = null;
    target.contentTextView = null;
    target.executeDateTextView = null;
    target.executeByTextView = null;
    target.statusTextView = null;
  }

}
