/*
 * Connects the nine view fields of MemberCenterActivity to the views of its layout, so the
 * activity can fill in the user's profile and react to taps. bind finds each id as a required view
 * and casts it to the field's type, so a missing id or a view of the wrong type fails during
 * binding rather than on first use.
 */
package me.cx.xandroid.activity.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class MemberCenterActivity$$ViewBinder<T extends MemberCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds one view and stores it. The quoted text names the field in the error
   * raised when the lookup or the cast fails. Field names need not match the ids, as with tv_name
   * feeding nameTextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.editBtn, "field 'editBtn'");
    target.editBtn = finder.castView(view, R.id.editBtn, "field 'editBtn'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.tv_name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'companyTextView'");
    target.companyTextView = finder.castView(view, R.id.tv_company, "field 'companyTextView'");
    view = finder.findRequiredView(source, R.id.tv_office, "field 'officeTextView'");
    target.officeTextView = finder.castView(view, R.id.tv_office, "field 'officeTextView'");
    view = finder.findRequiredView(source, R.id.tv_job, "field 'jobTextView'");
    target.jobTextView = finder.castView(view, R.id.tv_job, "field 'jobTextView'");
    view = finder.findRequiredView(source, R.id.tv_introduce, "field 'introduceTextView'");
    target.introduceTextView = finder.castView(view, R.id.tv_introduce, "field 'introduceTextView'");
    view = finder.findRequiredView(source, R.id.head_img, "field 'ivHeadPhoto'");
    target.ivHeadPhoto = finder.castView(view, R.id.head_img, "field 'ivHeadPhoto'");
  }

  /**
   * Clears every bound field so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.tvUserName = null;
    target.nameTextView = null;
    target.companyTextView = null;
    target.officeTextView = null;
    target.jobTextView = null;
    target.introduceTextView = null;
    target.ivHeadPhoto = null;
  }
}
