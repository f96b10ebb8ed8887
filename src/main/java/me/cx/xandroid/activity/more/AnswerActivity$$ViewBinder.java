/*
 * Binds the back button and the answer WebView of an AnswerActivity by id, failing with the quoted
 * field name if either view is missing or has the wrong type, and clears both fields in unbind.
 */
package me.cx.xandroid.activity.more;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class AnswerActivity$$ViewBinder<T extends AnswerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = (LinearLayout) finder.castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.wv_gold_answer, "field 'goldAnswer'");
    target.goldAnswer = (WebView) finder.castView(view, R.id.wv_gold_answer, "field 'goldAnswer'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.goldAnswer = null;
  }
}
