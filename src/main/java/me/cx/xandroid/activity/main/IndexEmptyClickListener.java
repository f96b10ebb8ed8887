/*
 * Click listener that holds an Index fragment and does nothing when clicked.
 */
package me.cx.xandroid.activity.main;

import android.view.View;

class IndexEmptyClickListener implements View.OnClickListener {
  private final Index index;

  IndexEmptyClickListener(Index index) {
    this.index = index;
  }

  @Override public void onClick(View v) {
    
  }
}
