/*
 * Wires the receipt-bill detail screen's views into FiReceiveBillViewActivity fields and releases
 * them again. bind looks up each view in the given source by its resource id and assigns it to the
 * matching field, casting it where the field is a LinearLayout or TextView. unbind sets every one
 * of those sixteen fields back to null. bind has to run after the layout is in place, because
 * every lookup is required and none of the ids may be absent.
 */
package me.cx.xandroid.activity.fi;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

/**
 * The bound T lets one binder fill the activity or any subclass of it; because it assigns the
 * fields directly, those fields must stay non-private.
 */
public class FiReceiveBillViewActivity$$ViewBinder<T extends FiReceiveBillViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not found in the
    // source, so a layout missing any of these ids cannot bind at all; the first four targets are
    // plain View fields and need no cast.
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.editBtn, "field 'editBtn'");
    target.editBtn = view;
    view = finder.findRequiredView(source, R.id.delBtn, "field 'delBtn'");
    target.delBtn = view;
    view = finder.findRequiredView(source, R.id.auditBtn, "field 'auditBtn'");
    target.auditBtn = view;
    view = finder.findRequiredView(source, R.id.receiveAbleLayout, "field 'receiveAbleLayout'");
    // castView checks the found view against the field's declared type, so changing a view's class
    // in the layout without changing the field makes binding fail here.
    target.receiveAbleLayout = finder.<LinearLayout>castView(view, R.id.receiveAbleLayout, "field 'receiveAbleLayout'");
    view = finder.findRequiredView(source, R.id.recieveAbleNoTextView, "field 'recieveAbleNoTextView'");
    target.recieveAbleNoTextView = finder.<TextView>castView(view, R.id.recieveAbleNoTextView, "field 'recieveAbleNoTextView'");
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.<TextView>castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.customerNameTextView, "field 'customerNameTextView'");
    target.customerNameTextView = finder.<TextView>castView(view, R.id.customerNameTextView, "field 'customerNameTextView'");
    view = finder.findRequiredView(source, R.id.dealDateTextView, "field 'dealDateTextView'");
    target.dealDateTextView = finder.<TextView>castView(view, R.id.dealDateTextView, "field 'dealDateTextView'");
    view = finder.findRequiredView(source, R.id.amountTextView, "field 'amountTextView'");
    target.amountTextView = finder.<TextView>castView(view, R.id.amountTextView, "field 'amountTextView'");
    view = finder.findRequiredView(source, R.id.fiAccountTextView, "field 'fiAccountTextView'");
    target.fiAccountTextView = finder.<TextView>castView(view, R.id.fiAccountTextView, "field 'fiAccountTextView'");
    view = finder.findRequiredView(source, R.id.ownByTextView, "field 'ownByTextView'");
    target.ownByTextView = finder.<TextView>castView(view, R.id.ownByTextView, "field 'ownByTextView'");
    view = finder.findRequiredView(source, R.id.createByTextView, "field 'createByTextView'");
    target.createByTextView = finder.<TextView>castView(view, R.id.createByTextView, "field 'createByTextView'");
    view = finder.findRequiredView(source, R.id.remarksTextView, "field 'remarksTextView'");
    target.remarksTextView = finder.<TextView>castView(view, R.id.remarksTextView, "field 'remarksTextView'");
    view = finder.findRequiredView(source, R.id.statusTextView, "field 'statusTextView'");
    target.statusTextView = finder.<TextView>castView(view, R.id.statusTextView, "field 'statusTextView'");
    view = finder.findRequiredView(source, R.id.customerLayout, "field 'customerLayout'");
    target.customerLayout = finder.<LinearLayout>castView(view, R.id.customerLayout, "field 'customerLayout'");
  }

  /**
   * Nulling every field stops the activity from holding on to the views; any code that reads these
   * fields afterwards gets null.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.editBtn = null;
    target.delBtn = null;
    target.auditBtn = null;
    target.receiveAbleLayout = null;
    target.recieveAbleNoTextView = null;
    target.titleTextView = null;
    target.customerNameTextView = null;
    target.dealDateTextView = null;
    target.amountTextView = null;
    target.fiAccountTextView = null;
    target.ownByTextView = null;
    target.createByTextView = null;
    target.remarksTextView = null;
    target.statusTextView = null;
    target.customerLayout = null;
  }
}
