/*
 * Binds the views of the user info form layout into the fields of a UserInfoFormActivity and
 * clears them again. bind looks up each view by resource id in the given source and, where the
 * field has a narrower type, casts it before storing it in the target. unbind sets every bound
 * field back to null. The quoted field names passed to the finder are what it reports when an id
 * cannot be found or a cast fails. bind relies on the layout already being set on the source,
 * which is why the activity calls ButterKnife.bind after setContentView.
 */
package me.cx.xandroid.activity.set;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class UserInfoFormActivity$$ViewBinder<T extends UserInfoFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
    // backL is declared as a plain View, so it is stored without a castView step.
    target.backL = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
    // castView converts the found view to the field's declared type, here TextView.
    target.titleTextView = finder.castView(view, R.id.txt_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.nameEditText, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.sexSpinner, "field 'sexSpinner'");
    target.sexSpinner = finder.castView(view, R.id.sexSpinner, "field 'sexSpinner'");
    view = finder.findRequiredView(source, R.id.emailEditText, "field 'emailEditText'");
    target.emailEditText = finder.castView(view, R.id.emailEditText, "field 'emailEditText'");
    view = finder.findRequiredView(source, R.id.phoneEditText, "field 'phoneEditText'");
    target.phoneEditText = finder.castView(view, R.id.phoneEditText, "field 'phoneEditText'");
    view = finder.findRequiredView(source, R.id.jobEditText, "field 'jobEditText'");
    target.jobEditText = finder.castView(view, R.id.jobEditText, "field 'jobEditText'");
    view = finder.findRequiredView(source, R.id.remarksEditText, "field 'remarksEditText'");
    target.remarksEditText = finder.castView(view, R.id.remarksEditText, "field 'remarksEditText'");
  }

  /**
   * Called when the binding is released, after which any of these fields read by the activity is
   * null.
   */
  @Override
  public void unbind(T target) {
    // Clearing every field drops the target's references to the layout's views.
    target.backL = null;
    target.titleTextView = null;
    target.submitBtn = null;
    target.nameEditText = null;
    target.sexSpinner = null;
    target.emailEditText = null;
    target.phoneEditText = null;
    target.jobEditText = null;
    target.remarksEditText = null;
  }
}
