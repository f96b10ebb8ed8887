/*
 * Binds the big-owner screen's views into BigOwnerActivity's fields and clears them again. bind
 * looks up each view by resource id in source and stores it on the target, casting all but backL
 * to the field's declared type. unbind sets the same eleven fields to null, so a field added to
 * one method needs a matching line in the other.
 */
package me.cx.xandroid.activity.more;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class BigOwnerActivity$$ViewBinder<T extends me.cx.xandroid.activity.more.BigOwnerActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails if its id is not found in source, and the quoted text names
   * the field in that failure, so every view listed here must exist in the bound layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_recomend, "field 'tvRecomend'");
    target.tvRecomend = finder.castView(view, R.id.tv_recomend, "field 'tvRecomend'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
    target.tvLevel = finder.castView(view, R.id.tv_level, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.tv_firstOwner, "field 'tvFirstOwner'");
    target.tvFirstOwner = finder.castView(view, R.id.tv_firstOwner, "field 'tvFirstOwner'");
    view = finder.findRequiredView(source, R.id.tv_total_coin, "field 'tvTotalCoin'");
    target.tvTotalCoin = finder.castView(view, R.id.tv_total_coin, "field 'tvTotalCoin'");
    // backL is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.tr_recommend, "field 'trRecommend'");
    target.trRecommend = finder.castView(view, R.id.tr_recommend, "field 'trRecommend'");
    view = finder.findRequiredView(source, R.id.tr_level, "field 'trLevel'");
    target.trLevel = finder.castView(view, R.id.tr_level, "field 'trLevel'");
    view = finder.findRequiredView(source, R.id.tr_firstOwner, "field 'trFirstOwner'");
    target.trFirstOwner = finder.castView(view, R.id.tr_firstOwner, "field 'trFirstOwner'");
    view = finder.findRequiredView(source, R.id.tr_backNow, "field 'trBackNow'");
    target.trBackNow = finder.castView(view, R.id.tr_backNow, "field 'trBackNow'");
    view = finder.findRequiredView(source, R.id.tr_detail, "field 'trDetail'");
    target.trDetail = finder.castView(view, R.id.tr_detail, "field 'trDetail'");
    view = finder.findRequiredView(source, R.id.tr_rule, "field 'trRule'");
    target.trRule = finder.castView(view, R.id.tr_rule, "field 'trRule'");
  }

  /**
   * After this runs, activity code that touches these fields must not run, because every bound
   * field is null.
   */
  @Override public void unbind(T target) {
    target.tvRecomend = null;
    target.tvLevel = null;
    target.tvFirstOwner = null;
    target.tvTotalCoin = null;
    target.backL = null;
    target.trRecommend = null;
    target.trLevel = null;
    target.trFirstOwner = null;
    target.trBackNow = null;
    target.trDetail = null;
    target.trRule = null;
  }
}
