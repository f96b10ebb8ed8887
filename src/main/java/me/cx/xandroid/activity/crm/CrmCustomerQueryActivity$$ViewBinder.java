/*
 * Connects the query screen's four view fields to the views with matching resource ids, and clears
 * them again on unbind. bind looks up each view with findRequiredView, then castView converts it
 * to the field's declared type.
 */
package me.cx.xandroid.activity.crm;

import android.view.View;

public class CrmCustomerQueryActivity$$ViewBinder<T extends me.cx.xandroid.activity.crm.CrmCustomerQueryActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, me.cx.xandroid.R.id.searchEditText, "field 'searchEditText'");
        target.searchEditText = finder.castView(view, me.cx.xandroid.R.id.searchEditText, "field 'searchEditText'");

        view = finder.findRequiredView(source, me.cx.xandroid.R.id.search_btn, "field 'searchBtn'");
        target.searchBtn = finder.castView(view, me.cx.xandroid.R.id.search_btn, "field 'searchBtn'");

        // blankIcon is declared as a plain View, so the found view is assigned without castView.
        view = finder.findRequiredView(source, me.cx.xandroid.R.id.blank_icon, "field 'blankIcon'");
        target.blankIcon = view;

        view = finder.findRequiredView(source, me.cx.xandroid.R.id.consult_listViewId, "field 'listViewId'");
        target.listViewId = finder.castView(view, me.cx.xandroid.R.id.consult_listViewId, "field 'listViewId'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field lets the activity drop its view references after unbind.
        target.searchEditText = null;
        target.searchBtn = null;
        target.blankIcon = null;
        target.listViewId = null;
    }
}
