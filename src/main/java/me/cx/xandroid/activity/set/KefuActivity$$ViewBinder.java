/*
 * Connects KefuActivity's eleven bound fields to views under the given source and clears them on
 * unbind. Every id is looked up with findRequiredView, so binding fails if the layout lacks any of
 * them, and castView casts each view to its field's declared type. Here backL is cast to
 * ImageView, while the same id is a LinearLayout in the other screens, so this layout's view class
 * must match this field.
 */
package me.cx.xandroid.activity.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class KefuActivity$$ViewBinder<T extends KefuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.about_us_update, "field 'aboutUsUpdate'");
    target.aboutUsUpdate = finder.castView(view, R.id.about_us_update, "field 'aboutUsUpdate'");
    // The id and the field share the spelling agrrement; the description string uses the field
    // name, so a failure names the Java field.
    view = finder.findRequiredView(source, R.id.tr_agrrement, "field 'trAgrrement'");
    target.trAgrrement = finder.castView(view, R.id.tr_agrrement, "field 'trAgrrement'");
    view = finder.findRequiredView(source, R.id.version_name, "field 'versionName'");
    target.versionName = finder.castView(view, R.id.version_name, "field 'versionName'");
    // versionUpdate is the label that the version check makes visible; aboutUsUpdate above is the
    // clickable row.
    view = finder.findRequiredView(source, R.id.version_update, "field 'versionUpdate'");
    target.versionUpdate = finder.castView(view, R.id.version_update, "field 'versionUpdate'");
    view = finder.findRequiredView(source, R.id.tr_servicePhone, "field 'trServicePhone'");
    target.trServicePhone = finder.castView(view, R.id.tr_servicePhone, "field 'trServicePhone'");
    view = finder.findRequiredView(source, R.id.tr_serviceWechat, "field 'trServiceWechat'");
    target.trServiceWechat = finder.castView(view, R.id.tr_serviceWechat, "field 'trServiceWechat'");
    view = finder.findRequiredView(source, R.id.tr_serviceEmail, "field 'trServiceEmail'");
    target.trServiceEmail = finder.castView(view, R.id.tr_serviceEmail, "field 'trServiceEmail'");
    view = finder.findRequiredView(source, R.id.about_us_phone, "field 'aboutUsPhone'");
    target.aboutUsPhone = finder.castView(view, R.id.about_us_phone, "field 'aboutUsPhone'");
    view = finder.findRequiredView(source, R.id.about_us_wechat, "field 'aboutUsWechat'");
    target.aboutUsWechat = finder.castView(view, R.id.about_us_wechat, "field 'aboutUsWechat'");
    view = finder.findRequiredView(source, R.id.about_us_email, "field 'aboutUsEmail'");
    target.aboutUsEmail = finder.castView(view, R.id.about_us_email, "field 'aboutUsEmail'");
  }

  /**
   * Nulls all eleven fields set in bind, so no view stays referenced after unbinding.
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
