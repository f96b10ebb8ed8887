/*
 * Binds the activity's annotated view fields to views in its layout, and clears them again. bind
 * looks up each id under the given source, casts the view to the field's type and stores it on the
 * target. unbind sets the same thirteen fields to null, so the target no longer holds those views.
 * bind has to run before any code reads these fields.
 */
package me.cx.xandroid.activity.fi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;
import me.cx.xandroid.util.RefreshListView;

/**
 * The type bound T lets bind and unbind write the package-private fields of the activity, or of
 * any subclass of it, from this class in the same package.
 */
public class FiReceiveAbleIndexActivity$$ViewBinder<T extends FiReceiveAbleIndexActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the field when the id is not present under
        // source, so a layout missing any of these views stops binding there; backL is stored as a
        // plain View and needs no cast.
        view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = view;
        view = finder.findRequiredView(source, R.id.menuBtn, "field 'menuBtn'");
        target.menuBtn = finder.castView(view, R.id.menuBtn, "field 'menuBtn'");
        view = finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
        target.titleLayout = finder.castView(view, R.id.titleLayout, "field 'titleLayout'");
        view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.customerNameTextView, "field 'customerNameTextView'");
        target.customerNameTextView = finder.castView(view, R.id.customerNameTextView, "field 'customerNameTextView'");
        view = finder.findRequiredView(source, R.id.orderTextView, "field 'orderTextView'");
        target.orderTextView = finder.castView(view, R.id.orderTextView, "field 'orderTextView'");
        view = finder.findRequiredView(source, R.id.ableDateTextView, "field 'ableDateTextView'");
        target.ableDateTextView = finder.castView(view, R.id.ableDateTextView, "field 'ableDateTextView'");
        view = finder.findRequiredView(source, R.id.amountTextView, "field 'amountTextView'");
        target.amountTextView = finder.castView(view, R.id.amountTextView, "field 'amountTextView'");
        view = finder.findRequiredView(source, R.id.realAmtTextView, "field 'realAmtTextView'");
        target.realAmtTextView = finder.castView(view, R.id.realAmtTextView, "field 'realAmtTextView'");
        view = finder.findRequiredView(source, R.id.ownByTextView, "field 'ownByTextView'");
        target.ownByTextView = finder.castView(view, R.id.ownByTextView, "field 'ownByTextView'");
        view = finder.findRequiredView(source, R.id.statusTextView, "field 'statusTextView'");
        target.statusTextView = finder.castView(view, R.id.statusTextView, "field 'statusTextView'");
        // The field name tabHost differs from the id tab_host; the description string carries the
        // field name, so a failure message points at the field rather than the id.
        view = finder.findRequiredView(source, R.id.tab_host, "field 'tabHost'");
        target.tabHost = finder.castView(view, R.id.tab_host, "field 'tabHost'");
        view = finder.findRequiredView(source, R.id.recerveAbleListViewId, "field 'recerveAbleListViewId'");
        target.recerveAbleListViewId = finder.castView(view, R.id.recerveAbleListViewId, "field 'recerveAbleListViewId'");
    }

    @Override
    public void unbind(T target) {
        // Fields are cleared in the same order they are bound; after unbind, every one of these
        // fields on the target reads as null.
        target.backL = null;
        target.menuBtn = null;
        target.titleLayout = null;
        target.titleTextView = null;
        target.customerNameTextView = null;
        target.orderTextView = null;
        target.ableDateTextView = null;
        target.amountTextView = null;
        target.realAmtTextView = null;
        target.ownByTextView = null;
        target.statusTextView = null;
        target.tabHost = null;
        target.recerveAbleListViewId = null;
    }
}
