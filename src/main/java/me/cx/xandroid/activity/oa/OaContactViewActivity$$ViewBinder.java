/*
 * Binds the ten views of OaContactViewActivity's layout to the activity's fields and nulls them on
 * unbind. Each lookup uses findRequiredView, so an absent id makes bind fail and names the field
 * in the message. The text and image views are then cast with castView, using the same field
 * description. backL is kept as a plain View without a cast.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OaContactViewActivity$$ViewBinder<T extends me.cx.xandroid.activity.oa.OaContactViewActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * bind runs when the activity calls ButterKnife.bind. Every field it fills is used by
     * OaContactViewActivity's onCreate or its listeners, so all of them must be present in the
     * layout.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = view;
        view = (View) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
        target.nameTextView = (android.widget.TextView) finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
        view = (View) finder.findRequiredView(source, R.id.companyTextView, "field 'companyTextView'");
        target.companyTextView = (android.widget.TextView) finder.castView(view, R.id.companyTextView, "field 'companyTextView'");
        view = (View) finder.findRequiredView(source, R.id.officeTextView, "field 'officeTextView'");
        target.officeTextView = (android.widget.TextView) finder.castView(view, R.id.officeTextView, "field 'officeTextView'");
        view = (View) finder.findRequiredView(source, R.id.jobTextView, "field 'jobTextView'");
        target.jobTextView = (android.widget.TextView) finder.castView(view, R.id.jobTextView, "field 'jobTextView'");
        view = (View) finder.findRequiredView(source, R.id.remarksTextView, "field 'remarksTextView'");
        target.remarksTextView = (android.widget.TextView) finder.castView(view, R.id.remarksTextView, "field 'remarksTextView'");
        view = (View) finder.findRequiredView(source, R.id.mobileTextView, "field 'mobileTextView'");
        target.mobileTextView = (android.widget.TextView) finder.castView(view, R.id.mobileTextView, "field 'mobileTextView'");
        view = (View) finder.findRequiredView(source, R.id.emailTextView, "field 'emailTextView'");
        target.emailTextView = (android.widget.TextView) finder.castView(view, R.id.emailTextView, "field 'emailTextView'");
        view = (View) finder.findRequiredView(source, R.id.phoneimageView, "field 'phoneimageView'");
        target.phoneimageView = (android.widget.ImageView) finder.castView(view, R.id.phoneimageView, "field 'phoneimageView'");
        // The layout id head_img is stored in the field ivHeadPhoto. The description string uses
        // the field name, not the id.
        view = (View) finder.findRequiredView(source, R.id.head_img, "field 'ivHeadPhoto'");
        target.ivHeadPhoto = (android.widget.ImageView) finder.castView(view, R.id.head_img, "field 'ivHeadPhoto'");
    }

    /**
     * Clears exactly the ten fields that bind set, so the activity keeps no references to views
     * after unbinding.
     */
    public void unbind(T target) {
        target.backL = null;
        target.nameTextView = null;
        target.companyTextView = null;
        target.officeTextView = null;
        target.jobTextView = null;
        target.remarksTextView = null;
        target.mobileTextView = null;
        target.emailTextView = null;
        target.phoneimageView = null;
        target.ivHeadPhoto = null;
    }
}
