/*
 * Fills the five view fields of KmsArticleFormActivity and clears them again. bind looks up each
 * view by id in source through the ButterKnife Finder and casts it to the field's type. The quoted
 * field name is used in the error ButterKnife raises when a view is missing or has the wrong type.
 * unbind nulls the same five fields, so the target drops its view references.
 */
package me.cx.xandroid.activity.kms;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class KmsArticleFormActivity$$ViewBinder<T extends KmsArticleFormActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.backL, "field 'backL'");
        // backL is declared as a plain View, so it is assigned without a cast.
        target.backL = view;
        view = (View) finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
        target.titleTextView = (TextView) finder.castView(view, R.id.txt_title, "field 'titleTextView'");
        view = (View) finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
        target.submitBtn = (LinearLayout) finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
        view = (View) finder.findRequiredView(source, R.id.titleEditText, "field 'titleEditText'");
        target.titleEditText = (EditText) finder.castView(view, R.id.titleEditText, "field 'titleEditText'");
        view = (View) finder.findRequiredView(source, R.id.contentEditText, "field 'contentEditText'");
        target.contentEditText = (EditText) finder.castView(view, R.id.contentEditText, "field 'contentEditText'");
    }
    @Override public void unbind(T target) {
        target.backL = null;
        target.titleTextView = null;
        target.submitBtn = null;
        target.titleEditText = null;
        target.contentEditText = null;
    }
}
