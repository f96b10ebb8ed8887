/*
 * Attaches the project form's eleven views to an OaProjectFormActivity. bind finds each view by
 * resource id in source and stores it in its field; unbind later sets those same eleven fields
 * back to null. Two ids differ from their field names: txt_title feeds titleTextView and
 * submit_btn feeds submitBtn. The quoted description always names the field, so a failed lookup or
 * cast reports the field rather than the id.
 */
package me.cx.xandroid.activity.oa;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class OaProjectFormActivity$$ViewBinder<T extends OaProjectFormActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * castView turns each view into the field's declared type: LinearLayout for submitBtn and the
   * two date rows, EditText for the five inputs, TextView for the title and owner label. backL is
   * a plain View and needs no cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    target.backL = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.txt_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.noEditText, "field 'noEditText'");
    target.noEditText = finder.castView(view, R.id.noEditText, "field 'noEditText'");
    view = finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.nameEditText, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.contentEditText, "field 'contentEditText'");
    target.contentEditText = finder.castView(view, R.id.contentEditText, "field 'contentEditText'");
    view = finder.findRequiredView(source, R.id.startEditText, "field 'startEditText'");
    target.startEditText = finder.castView(view, R.id.startEditText, "field 'startEditText'");
    view = finder.findRequiredView(source, R.id.endEditText, "field 'endEditText'");
    target.endEditText = finder.castView(view, R.id.endEditText, "field 'endEditText'");
    view = finder.findRequiredView(source, R.id.startDateLayout, "field 'startDateLayout'");
    target.startDateLayout = finder.castView(view, R.id.startDateLayout, "field 'startDateLayout'");
    view = finder.findRequiredView(source, R.id.endDateLayout, "field 'endDateLayout'");
    target.endDateLayout = finder.castView(view, R.id.endDateLayout, "field 'endDateLayout'");
    view = finder.findRequiredView(source, R.id.ownByNameTextView, "field 'ownByNameTextView'");
    target.ownByNameTextView = finder.castView(view, R.id.ownByNameTextView, "field 'ownByNameTextView'");
  }

  /**
   * Clears the fields in the same order bind filled them, so none is left holding a view after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.backL = null;
    target.titleTextView = null;
    target.submitBtn = null;
    target.noEditText = null;
    target.nameEditText = null;
    target.contentEditText = null;
    target.startEditText = null;
    target.endEditText = null;
    target.startDateLayout = null;
    target.endDateLayout = null;
    target.ownByNameTextView = null;
  }
}
