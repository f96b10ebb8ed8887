/*
 * Binds GoldPriceRemindActivity's annotated fields to the views in its inflated layout and clears
 * them again. bind fills all ten fields from the layout, and unbind sets the same ten fields back
 * to null, so adding a bound field means changing both methods.
 */
package me.cx.xandroid.activity.more;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class GoldPriceRemindActivity$$ViewBinder<T extends me.cx.xandroid.activity.more.GoldPriceRemindActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = finder.castView(view, R.id.backL, "field 'backL'");
        view = finder.findRequiredView(source, R.id.checkbox_remind, "field 'checkboxRemind'");
        target.checkboxRemind = finder.castView(view, R.id.checkbox_remind, "field 'checkboxRemind'");
        view = finder.findRequiredView(source, R.id.price_remind_layout, "field 'priceRemindLayout'");
        target.priceRemindLayout = finder.castView(view, R.id.price_remind_layout, "field 'priceRemindLayout'");
        // The two row layouts are declared as plain View, so no cast is needed and the found view
        // is stored as it is.
        view = finder.findRequiredView(source, R.id.price_remindH_layout, "field 'priceRemindHLayout'");
        target.priceRemindHLayout = view;
        view = finder.findRequiredView(source, R.id.price_remindL_layout, "field 'priceRemindLLayout'");
        target.priceRemindLLayout = view;
        view = finder.findRequiredView(source, R.id.price_remind_H, "field 'priceRemindH'");
        target.priceRemindH = finder.castView(view, R.id.price_remind_H, "field 'priceRemindH'");
        view = finder.findRequiredView(source, R.id.price_remind_L, "field 'priceRemindL'");
        target.priceRemindL = finder.castView(view, R.id.price_remind_L, "field 'priceRemindL'");
        view = finder.findRequiredView(source, R.id.pricre_remind_intime, "field 'pricreRemindIntime'");
        target.pricreRemindIntime = finder.castView(view, R.id.pricre_remind_intime, "field 'pricreRemindIntime'");
        view = finder.findRequiredView(source, R.id.switchH, "field 'switchH'");
        target.switchH = finder.castView(view, R.id.switchH, "field 'switchH'");
        view = finder.findRequiredView(source, R.id.switchL, "field 'switchL'");
        target.switchL = finder.castView(view, R.id.switchL, "field 'switchL'");
    }

    @Override
    public void unbind(T target) {
        target.backL = null;
        target.checkboxRemind = null;
        target.priceRemindLayout = null;
        target.priceRemindHLayout = null;
        target.priceRemindLLayout = null;
        target.priceRemindH = null;
        target.priceRemindL = null;
        target.pricreRemindIntime = null;
        target.switchH = null;
        target.switchL = null;
    }
}
