/*
 * Binds the share screen's back bar, share button and QR image view from its layout into the
 * activity's fields, and clears those three fields on unbind.
 */
package me.cx.xandroid.activity.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn'");
    target.shareBtn = finder.castView(view, R.id.share_btn, "field 'shareBtn'");
    // The image view with id share_qr_img goes to the field named shareBqImg.
    view = finder.findRequiredView(source, R.id.share_qr_img, "field 'shareBqImg'");
    target.shareBqImg = finder.castView(view, R.id.share_qr_img, "field 'shareBqImg'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.shareBtn = null;
    target.shareBqImg = null;
  }
}
