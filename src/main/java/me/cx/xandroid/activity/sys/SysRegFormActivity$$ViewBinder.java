/*
 * Links the registration form's views to the matching fields of SysRegFormActivity and later
 * clears them. bind looks each resource id up in the source through the Finder and casts the view
 * to the field's declared type. unbind sets the same eighteen fields back to null. The activity
 * calls bind after setContentView, because the lookups can only find views once the layout is in
 * place.
 */
package me.cx.xandroid.activity.sys;

/**
 * The type bound T lets one binder serve SysRegFormActivity or any subclass of it, since it only
 * touches fields declared in that class.
 */
public class SysRegFormActivity$$ViewBinder<T extends me.cx.xandroid.activity.sys.SysRegFormActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * For an activity target, source is the activity itself, and the Finder searches its content
   * view. findRequiredView throws when an id is absent, so a layout that lacks any of these ids
   * fails here rather than with a later null pointer.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // backL is kept as a plain View, so it needs no cast; the quoted text only names the field in
    // error messages.
    target.backL = (android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.backL, "field 'backL'");
    // castView casts the found view to the field's type (Button here, EditText below) and throws
    // with the field name if the layout holds a different kind of widget under that id.
    target.submitBtn = finder.castView((android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.submit_btn, "field 'submitBtn'"), me.cx.xandroid.R.id.submit_btn, "field 'submitBtn'");
    target.nameEditText = finder.castView((android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.et_name, "field 'nameEditText'"), me.cx.xandroid.R.id.et_name, "field 'nameEditText'");
    target.sexEditText = finder.castView((android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.et_sex, "field 'sexEditText'"), me.cx.xandroid.R.id.et_sex, "field 'sexEditText'");
    target.ageEditText = finder.castView((android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.et_age, "field 'ageEditText'"), me.cx.xandroid.R.id.et_age, "field 'ageEditText'");
    target.mobileEditText = finder.castView((android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.et_mobile, "field 'mobileEditText'"), me.cx.xandroid.R.id.et_mobile, "field 'mobileEditText'");
    target.phoneEditText = finder.castView((android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.et_phone, "field 'phoneEditText'"), me.cx.xandroid.R.id.et_phone, "field 'phoneEditText'");
    target.emailEditText = finder.castView((android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.et_email, "field 'emailEditText'"), me.cx.xandroid.R.id.et_email, "field 'emailEditText'");
    target.jobAgeEditText = finder.castView((android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.et_job_age, "field 'jobAgeEditText'"), me.cx.xandroid.R.id.et_job_age, "field 'jobAgeEditText'");
    target.provinceEditText = finder.castView((android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.et_province, "field 'provinceEditText'"), me.cx.xandroid.R.id.et_province, "field 'provinceEditText'");
    target.cityEditText = finder.castView((android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.et_city, "field 'cityEditText'"), me.cx.xandroid.R.id.et_city, "field 'cityEditText'");
    target.distEditText = finder.castView((android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.et_dist, "field 'distEditText'"), me.cx.xandroid.R.id.et_dist, "field 'distEditText'");
    target.companyEditText = finder.castView((android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.et_company, "field 'companyEditText'"), me.cx.xandroid.R.id.et_company, "field 'companyEditText'");
    target.officeEditText = finder.castView((android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.et_office, "field 'officeEditText'"), me.cx.xandroid.R.id.et_office, "field 'officeEditText'");
    target.jobEditText = finder.castView((android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.et_job, "field 'jobEditText'"), me.cx.xandroid.R.id.et_job, "field 'jobEditText'");
    target.expertEditText = finder.castView((android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.et_expert, "field 'expertEditText'"), me.cx.xandroid.R.id.et_expert, "field 'expertEditText'");
    target.introduceEditText = finder.castView((android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.et_introduce, "field 'introduceEditText'"), me.cx.xandroid.R.id.et_introduce, "field 'introduceEditText'");
    target.statusEditText = finder.castView((android.view.View) finder.findRequiredView(source, me.cx.xandroid.R.id.et_status, "field 'statusEditText'"), me.cx.xandroid.R.id.et_status, "field 'statusEditText'");
  }

  /**
   * Dropping every reference lets the views be collected once the activity is gone; any code that
   * reads these fields afterwards gets null.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.submitBtn = null;
    target.nameEditText = null;
    target.sexEditText = null;
    target.ageEditText = null;
    target.mobileEditText = null;
    target.phoneEditText = null;
    target.emailEditText = null;
    target.jobAgeEditText = null;
    target.provinceEditText = null;
    target.cityEditText = null;
    target.distEditText = null;
    target.companyEditText = null;
    target.officeEditText = null;
    target.jobEditText = null;
    target.expertEditText = null;
    target.introduceEditText = null;
    target.statusEditText = null;
  }
}
