/*
 * Binds the rule screen's back control and web view into the activity for ButterKnife, casting
 * each one to its field type, and unbind clears both fields.
 */
package me.cx.xandroid.activity.more;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class GoldOwnerRuleActivity$$ViewBinder<T extends GoldOwnerRuleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    // If this id is absent, binding fails here and reports the field as goldOwnerRule.
    view = finder.findRequiredView(source, R.id.gold_owner_rule_webview, "field 'goldOwnerRule'");
    target.goldOwnerRule = finder.castView(view, R.id.gold_owner_rule_webview, "field 'goldOwnerRule'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.goldOwnerRule = null;
  }
}
