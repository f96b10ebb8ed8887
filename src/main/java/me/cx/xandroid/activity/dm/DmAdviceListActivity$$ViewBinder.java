/*
 * Copies the views of a DmAdviceListActivity layout into the activity's four bound fields and
 * clears them again: bind looks each view up by resource id, casting where the field is narrower
 * than View, and unbind nulls the same four fields.
 */
package me.cx.xandroid.activity.dm;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

/**
 * ButterKnife注入的类，对DmAdviceListActivity 中的@Bind注解的字段进行注入绑定。。。
 * 不进行手动修改
 */
public class DmAdviceListActivity$$ViewBinder<T extends DmAdviceListActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, naming the quoted field, so the layout must
    // hold all four ids.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.blank_icon, "field 'blankIcon'");
    target.blankIcon = view;
    view = finder.findRequiredView(source, R.id.list_view_id, "field 'listViewId'");
    target.listViewId = finder.castView(view, R.id.list_view_id, "field 'listViewId'");
  }

  @Override
  public void unbind(T target) {
    target.backL = null;
    target.addBtn = null;
    target.blankIcon = null;
    target.listViewId = null;
  }

}
