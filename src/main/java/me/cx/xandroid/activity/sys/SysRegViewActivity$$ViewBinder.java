/*
 * Binds the ten view fields of SysRegViewActivity to their layout ids, and unbind clears them. In
 * bind, each id is looked up in the source, cast to the field's type and assigned to the target.
 * Each call passes a description string naming the field, which is used for that lookup and cast.
 * The field named selectDoctor is bound to the layout_submit_btn view.
 */
package me.cx.xandroid.activity.sys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class SysRegViewActivity$$ViewBinder<T extends SysRegViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = (LinearLayout) finder.castView(view, R.id.backL, "field 'backL'");
    // selectDoctor is bound to the submit-button layout; its click handler in the activity returns
    // the chosen record to the caller.
    view = finder.findRequiredView(source, R.id.layout_submit_btn, "field 'selectDoctor'");
    target.selectDoctor = (LinearLayout) finder.castView(view, R.id.layout_submit_btn, "field 'selectDoctor'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = (TextView) finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTextView'");
    target.nameTextView = (TextView) finder.castView(view, R.id.tv_name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'companyTextView'");
    target.companyTextView = (TextView) finder.castView(view, R.id.tv_company, "field 'companyTextView'");
    view = finder.findRequiredView(source, R.id.tv_office, "field 'officeTextView'");
    target.officeTextView = (TextView) finder.castView(view, R.id.tv_office, "field 'officeTextView'");
    view = finder.findRequiredView(source, R.id.tv_job, "field 'jobTextView'");
    target.jobTextView = (TextView) finder.castView(view, R.id.tv_job, "field 'jobTextView'");
    view = finder.findRequiredView(source, R.id.tv_expert, "field 'expertTextView'");
    target.expertTextView = (TextView) finder.castView(view, R.id.tv_expert, "field 'expertTextView'");
    view = finder.findRequiredView(source, R.id.tv_introduce, "field 'introduceTextView'");
    target.introduceTextView = (TextView) finder.castView(view, R.id.tv_introduce, "field 'introduceTextView'");
    // The header ImageView that viewUser fills from the record's photo URL.
    view = finder.findRequiredView(source, R.id.head_img, "field 'ivHeadPhoto'");
    target.ivHeadPhoto = (ImageView) finder.castView(view, R.id.head_img, "field 'ivHeadPhoto'");
  }

  /**
   * Sets every field assigned in bind back to null, the same ten fields, so the target keeps no
   * references to the bound views.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.selectDoctor = null;
    target.tvUserName = null;
    target.nameTextView = null;
    target.companyTextView = null;
    target.officeTextView = null;
    target.jobTextView = null;
    target.expertTextView = null;
    target.introduceTextView = null;
    target.ivHeadPhoto = null;
  }
}
