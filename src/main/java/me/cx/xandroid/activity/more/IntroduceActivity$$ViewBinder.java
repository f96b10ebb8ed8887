/*
 * Connects the back control and the answer WebView of IntroduceActivity to the views with ids
 * backL and wv_gold_answer. bind looks each up as a required view and casts it into its field;
 * unbind sets both fields back to null.
 */
package me.cx.xandroid.activity.more;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class IntroduceActivity$$ViewBinder<T extends IntroduceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.wv_gold_answer, "field 'goldAnswer'");
    target.goldAnswer = finder.castView(view, R.id.wv_gold_answer, "field 'goldAnswer'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.goldAnswer = null;
  }
}
