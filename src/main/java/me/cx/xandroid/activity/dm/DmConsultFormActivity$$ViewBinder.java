/*
 * Binds DmConsultFormActivity's three view fields to their layout ids on bind and sets them to
 * null on unbind. A missing id makes findRequiredView fail.
 */
package me.cx.xandroid.activity.dm;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class DmConsultFormActivity$$ViewBinder<T extends me.cx.xandroid.activity.dm.DmConsultFormActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
        // backL is declared as a plain View, so it is assigned without a cast.
        target.backL = view;
        view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
        target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
        view = finder.findRequiredView(source, R.id.et_diagnose, "field 'diagnoseEditText'");
        target.diagnoseEditText = finder.castView(view, R.id.et_diagnose, "field 'diagnoseEditText'");
    }

    @Override
    public void unbind(T target) {
        target.backL = null;
        target.submitBtn = null;
        target.diagnoseEditText = null;
    }
}
