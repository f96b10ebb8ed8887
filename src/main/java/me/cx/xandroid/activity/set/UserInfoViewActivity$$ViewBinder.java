/*
 * Binds the views of the profile display layout into the fields of a UserInfoViewActivity and
 * clears them again. bind finds each view by resource id in the source, casts it to the field's
 * declared type (TextView or ImageView) and stores it in the target; unbind sets every one of
 * those fields to null. The quoted field names are what the finder reports when an id is absent or
 * a cast fails. The activity calls ButterKnife.bind right after setContentView, so the views exist
 * when bind runs.
 */
package me.cx.xandroid.activity.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class UserInfoViewActivity$$ViewBinder<T extends UserInfoViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // Unlike the form binder, backL here is cast to ImageView because the view activity declares
    // it that way.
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
    view = finder.findRequiredView(source, R.id.tv_introduce, "field 'introduceTextView'");
    target.introduceTextView = finder.castView(view, R.id.tv_introduce, "field 'introduceTextView'");
    view = finder.findRequiredView(source, R.id.mobileTextView, "field 'mobileTextView'");
    target.mobileTextView = finder.castView(view, R.id.mobileTextView, "field 'mobileTextView'");
    view = finder.findRequiredView(source, R.id.phoneTextView, "field 'phoneTextView'");
    target.phoneTextView = finder.castView(view, R.id.phoneTextView, "field 'phoneTextView'");
    view = finder.findRequiredView(source, R.id.jobTextView, "field 'jobTextView'");
    target.jobTextView = finder.castView(view, R.id.jobTextView, "field 'jobTextView'");
    // head_img becomes ivHeadPhoto, which the activity shows the user's photo in and makes
    // clickable to start a photo upload.
    view = finder.findRequiredView(source, R.id.head_img, "field 'ivHeadPhoto'");
    target.ivHeadPhoto = finder.castView(view, R.id.head_img, "field 'ivHeadPhoto'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, in the same order.
    target.backL = null;
    target.editBtn = null;
    target.tvUserName = null;
    target.nameTextView = null;
    target.companyTextView = null;
    target.officeTextView = null;
    target.introduceTextView = null;
    target.mobileTextView = null;
    target.phoneTextView = null;
    target.jobTextView = null;
    target.ivHeadPhoto = null;
  }
}
