/*
 * Wires the about-us screen's views into the fields of an AboutUsActivity. bind looks up each of
 * eleven views by id in the given source and casts it to the field's type. unbind sets the same
 * fields back to null. bind has to run after the layout is set, because every lookup is required
 * to succeed, and unbind drops the view references once the screen is torn down.
 */
package me.cx.xandroid.activity.more;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which fails with an error naming the quoted field
   * when the id is absent. castView then narrows it to LinearLayout or TextView and reports the
   * same field name if the view has another type. The order of lookups does not matter, since each
   * pair only writes its own field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = (LinearLayout) finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.about_us_update, "field 'aboutUsUpdate'");
    target.aboutUsUpdate = (LinearLayout) finder.castView(view, R.id.about_us_update, "field 'aboutUsUpdate'");
    view = finder.findRequiredView(source, R.id.tr_agrrement, "field 'trAgrrement'");
    target.trAgrrement = (LinearLayout) finder.castView(view, R.id.tr_agrrement, "field 'trAgrrement'");
    view = finder.findRequiredView(source, R.id.version_name, "field 'versionName'");
    target.versionName = (TextView) finder.castView(view, R.id.version_name, "field 'versionName'");
    view = finder.findRequiredView(source, R.id.version_update, "field 'versionUpdate'");
    target.versionUpdate = (TextView) finder.castView(view, R.id.version_update, "field 'versionUpdate'");
    view = finder.findRequiredView(source, R.id.tr_servicePhone, "field 'trServicePhone'");
    target.trServicePhone = (LinearLayout) finder.castView(view, R.id.tr_servicePhone, "field 'trServicePhone'");
    view = finder.findRequiredView(source, R.id.tr_serviceWechat, "field 'trServiceWechat'");
    target.trServiceWechat = (LinearLayout) finder.castView(view, R.id.tr_serviceWechat, "field 'trServiceWechat'");
    view = finder.findRequiredView(source, R.id.tr_serviceEmail, "field 'trServiceEmail'");
    target.trServiceEmail = (LinearLayout) finder.castView(view, R.id.tr_serviceEmail, "field 'trServiceEmail'");
    view = finder.findRequiredView(source, R.id.about_us_phone, "field 'aboutUsPhone'");
    target.aboutUsPhone = (TextView) finder.castView(view, R.id.about_us_phone, "field 'aboutUsPhone'");
    view = finder.findRequiredView(source, R.id.about_us_wechat, "field 'aboutUsWechat'");
    target.aboutUsWechat = (TextView) finder.castView(view, R.id.about_us_wechat, "field 'aboutUsWechat'");
    view = finder.findRequiredView(source, R.id.about_us_email, "field 'aboutUsEmail'");
    target.aboutUsEmail = (TextView) finder.castView(view, R.id.about_us_email, "field 'aboutUsEmail'");
  }

  /**
   * Nulls exactly the fields that bind set, so a field added to one method must also be added to
   * the other.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.aboutUsUpdate = null;
    target.trAgrrement = null;
    target.versionName = null;
    target.versionUpdate = null;
    target.trServicePhone = null;
    target.trServiceWechat = null;
    target.trServiceEmail = null;
    target.aboutUsPhone = null;
    target.aboutUsWechat = null;
    target.aboutUsEmail = null;
  }
}
