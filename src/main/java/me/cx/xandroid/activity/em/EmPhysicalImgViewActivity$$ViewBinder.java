/*
 * Binds the four view fields of EmPhysicalImgViewActivity to views looked up by id in source, and
 * unbind sets them back to null. Every lookup goes through findRequiredView, so each id must exist
 * in the layout. backL is assigned as a plain View, while the other three are cast to their
 * declared field types.
 */
package me.cx.xandroid.activity.em;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class EmPhysicalImgViewActivity$$ViewBinder<T extends EmPhysicalImgViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn'");
    target.editBtn = finder.castView(view, R.id.edit_btn, "field 'editBtn'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.tv_name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'remarksTextView'");
    target.remarksTextView = finder.castView(view, R.id.tv_remarks, "field 'remarksTextView'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.nameTextView = null;
    target.remarksTextView = null;
  }
}
