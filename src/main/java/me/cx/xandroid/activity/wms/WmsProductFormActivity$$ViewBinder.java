/*
 * Looks up each view that WmsProductFormActivity's @Bind fields name, casts it to that field's
 * type and stores it on the activity, then clears the same fields in unbind. bind walks thirteen
 * view ids in a fixed order, and every lookup goes through findRequiredView, so a layout missing
 * any of these ids fails binding instead of leaving a null field. unbind nulls those thirteen
 * fields so the activity stops holding the views.
 */
package me.cx.xandroid.activity.wms;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class WmsProductFormActivity$$ViewBinder<T extends WmsProductFormActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object the finder searches for views. The local view holds each lookup's
     * result until it is cast and assigned to the matching target field.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // backL is declared as a plain View, so it is assigned without a castView step.
        view = finder.findRequiredView(source, R.id.backL, "field 'backL'");
        target.backL = view;
        view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTextView'");
        // castView checks the found view against the field's declared type, a TextView here. The
        // description string only names the field if the lookup or cast fails.
        target.titleTextView = finder.castView(view, R.id.txt_title, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
        target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
        view = finder.findRequiredView(source, R.id.productTypeTextView, "field 'productTypeTextView'");
        target.productTypeTextView = finder.castView(view, R.id.productTypeTextView, "field 'productTypeTextView'");
        view = finder.findRequiredView(source, R.id.searchProductTypeBtn, "field 'searchProductTypeBtn'");
        target.searchProductTypeBtn = finder.castView(view, R.id.searchProductTypeBtn, "field 'searchProductTypeBtn'");
        view = finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'");
        target.nameEditText = finder.castView(view, R.id.nameEditText, "field 'nameEditText'");
        view = finder.findRequiredView(source, R.id.noEditText, "field 'noEditText'");
        target.noEditText = finder.castView(view, R.id.noEditText, "field 'noEditText'");
        view = finder.findRequiredView(source, R.id.codeEditText, "field 'codeEditText'");
        target.codeEditText = finder.castView(view, R.id.codeEditText, "field 'codeEditText'");
        view = finder.findRequiredView(source, R.id.salePriceEditText, "field 'salePriceEditText'");
        target.salePriceEditText = finder.castView(view, R.id.salePriceEditText, "field 'salePriceEditText'");
        view = finder.findRequiredView(source, R.id.unitTypeSpinner, "field 'unitTypeSpinner'");
        target.unitTypeSpinner = finder.castView(view, R.id.unitTypeSpinner, "field 'unitTypeSpinner'");
        view = finder.findRequiredView(source, R.id.specEditText, "field 'specEditText'");
        target.specEditText = finder.castView(view, R.id.specEditText, "field 'specEditText'");
        view = finder.findRequiredView(source, R.id.remarksEditText, "field 'remarksEditText'");
        target.remarksEditText = finder.castView(view, R.id.remarksEditText, "field 'remarksEditText'");
        view = finder.findRequiredView(source, R.id.statusSpinner, "field 'statusSpinner'");
        target.statusSpinner = finder.castView(view, R.id.statusSpinner, "field 'statusSpinner'");
    }

    /**
     * Each field set in bind is cleared here. A field added to bind must also be nulled here, or
     * the activity keeps a reference to that view.
     */
    @Override public void unbind(T target) {
        target.backL = null;
        target.titleTextView = null;
        target.submitBtn = null;
        target.productTypeTextView = null;
        target.searchProductTypeBtn = null;
        target.nameEditText = null;
        target.noEditText = null;
        target.codeEditText = null;
        target.salePriceEditText = null;
        target.unitTypeSpinner = null;
        target.specEditText = null;
        target.remarksEditText = null;
        target.statusSpinner = null;
    }
}
