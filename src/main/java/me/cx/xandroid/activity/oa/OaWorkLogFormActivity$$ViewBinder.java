/*
 * Looks up the six views of the work log form by id in the given source and assigns them to the
 * target activity's fields, casting all but backL to their declared widget types; unbind clears
 * the same six fields. A missing id or a view of the wrong type stops binding with an error that
 * names the field.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OaWorkLogFormActivity$$ViewBinder<T extends OaWorkLogFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    // Here the layout ids differ from the field names: txt_title fills titleTextView and
    // submit_btn fills submitBtn.
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.txt_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.workLogTypeSpinner, "field 'workLogTypeSpinner'");
    target.workLogTypeSpinner = finder.castView(view, R.id.workLogTypeSpinner, "field 'workLogTypeSpinner'");
    view = finder.findRequiredView(source, R.id.contentEditText, "field 'contentEditText'");
    target.contentEditText = finder.castView(view, R.id.contentEditText, "field 'contentEditText'");
    view = finder.findRequiredView(source, R.id.readUserNameTextView, "field 'readUserNameTextView'");
    target.readUserNameTextView = finder.castView(view, R.id.readUserNameTextView, "field 'readUserNameTextView'");
  }

  @Override public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.submitBtn = null;
    target.workLogTypeSpinner = null;
    target.contentEditText = null;
    target.readUserNameTextView = null;
  }
}
