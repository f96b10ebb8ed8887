/*
 * Connects each view field of the Service fragment to its view in an inflated layout, and releases
 * those references again. bind looks up each id under source through the finder, casts the found
 * view to the field's declared type and assigns it. unbind clears every field that bind set. bind
 * has to run before the fragment touches any of these fields, because until then they are null.
 */
package me.cx.xandroid.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

// Generated code from Butter Knife. Do not modify!
public class Service$$ViewBinder<T extends me.cx.xandroid.activity.main.Service> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind. The quoted text only names the field in
   * the error that findRequiredView throws when an id is missing from that layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.accountNameTextView, "field 'accountNameTextView'");
    target.accountNameTextView = finder.castView(view, R.id.accountNameTextView, "field 'accountNameTextView'");
    view = finder.findRequiredView(source, R.id.userNameTextView, "field 'userNameTextView'");
    target.userNameTextView = finder.castView(view, R.id.userNameTextView, "field 'userNameTextView'");
    view = finder.findRequiredView(source, R.id.userCenterLayout, "field 'userCenterLayout'");
    target.userCenterLayout = finder.castView(view, R.id.userCenterLayout, "field 'userCenterLayout'");
    view = finder.findRequiredView(source, R.id.shareLayout, "field 'shareLayout'");
    target.shareLayout = finder.castView(view, R.id.shareLayout, "field 'shareLayout'");
    // The field is named safeLaout while its id is layout_safe, so the description string follows
    // the field name rather than the id.
    view = finder.findRequiredView(source, R.id.layout_safe, "field 'safeLaout'");
    target.safeLaout = finder.castView(view, R.id.layout_safe, "field 'safeLaout'");
    view = finder.findRequiredView(source, R.id.contactServiceLayout, "field 'contactServiceLayout'");
    target.contactServiceLayout = finder.castView(view, R.id.contactServiceLayout, "field 'contactServiceLayout'");
    view = finder.findRequiredView(source, R.id.ownNumTextView, "field 'ownNumTextView'");
    target.ownNumTextView = finder.castView(view, R.id.ownNumTextView, "field 'ownNumTextView'");
    view = finder.findRequiredView(source, R.id.ownChangeNumTextView, "field 'ownChangeNumTextView'");
    target.ownChangeNumTextView = finder.castView(view, R.id.ownChangeNumTextView, "field 'ownChangeNumTextView'");
    view = finder.findRequiredView(source, R.id.createOrderAmtTextView, "field 'createOrderAmtTextView'");
    target.createOrderAmtTextView = finder.castView(view, R.id.createOrderAmtTextView, "field 'createOrderAmtTextView'");
    view = finder.findRequiredView(source, R.id.aboutLayout, "field 'aboutLayout'");
    target.aboutLayout = finder.castView(view, R.id.aboutLayout, "field 'aboutLayout'");
    // The header image id head_img is bound to the field ivHeadPhoto, which is declared as an
    // ImageView, so castView yields that type.
    view = finder.findRequiredView(source, R.id.head_img, "field 'ivHeadPhoto'");
    target.ivHeadPhoto = finder.castView(view, R.id.head_img, "field 'ivHeadPhoto'");
  }

  /**
   * Clears the same eleven fields that bind assigns. A field added to bind needs a matching line
   * here, or the target keeps a reference to that view after unbind.
   */
  @Override public void unbind(T target) {
    target.accountNameTextView = null;
    target.userNameTextView = null;
    target.userCenterLayout = null;
    target.shareLayout = null;
    target.safeLaout = null;
    target.contactServiceLayout = null;
    target.ownNumTextView = null;
    target.ownChangeNumTextView = null;
    target.createOrderAmtTextView = null;
    target.aboutLayout = null;
    target.ivHeadPhoto = null;
  }
}
