/*
 * Copies the three views that the gold extraction journal screen uses from the inflated layout
 * into the activity's fields, and clears them again when unbound.
 */
package me.cx.xandroid.activity.finance;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

// Generated code from Butter Knife. Do not modify!
public class LineExtractGoldJournalActivity$$ViewBinder<T extends LineExtractGoldJournalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws when the id is missing from source; castView checks the declared
   * type, while the blank icon is kept as a plain View and needs no cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = finder.<LinearLayout>castView(view, R.id.backL, "field 'backL'");
    view = finder.findRequiredView(source, R.id.bank_book_listViewId, "field 'bankBookListViewId'");
    target.bankBookListViewId = finder.<RefreshListView>castView(view, R.id.bank_book_listViewId, "field 'bankBookListViewId'");
    view = finder.findRequiredView(source, R.id.bank_book_blank_icon, "field 'bankBookBlankIcon'");
    target.bankBookBlankIcon = view;
  }

  /**
   * Drops all three view references held by the activity.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.bankBookListViewId = null;
    target.bankBookBlankIcon = null;
  }
}
