/*
 * Fills the view fields of an Index fragment from its inflated layout and clears them again. bind
 * goes through fourteen resource ids in turn, asking the ButterKnife Finder for each required view
 * and casting it to the type of the matching field; unbind sets the same fourteen fields to null.
 * Index.onCreateView reaches bind through ButterKnife.bind after inflating frag_index, and
 * Index.onDestroyView reaches unbind through ButterKnife.unbind.
 */
package me.cx.xandroid.activity.main;

import android.view.View;

import butterknife.ButterKnife;

import me.cx.xandroid.R;

public class Index$$ViewBinder<T extends Index> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView looks the id up under source, the root view
    // Index passes in, and uses the description string to name the field if the view is absent;
    // castView then converts the found View to the declared field type.
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.titleLayout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.tv_compamy_name, "field 'tvCompamyName'");
    target.tvCompamyName = finder.castView(view, R.id.tv_compamy_name, "field 'tvCompamyName'");
    view = finder.findRequiredView(source, R.id.layout_customer, "field 'layoutCustomer'");
    target.layoutCustomer = finder.castView(view, R.id.layout_customer, "field 'layoutCustomer'");
    // The layout id layout_gonghai fills the field layoutPoolCustomer, so a rename on either side
    // must keep this pairing and the description string in step.
    view = finder.findRequiredView(source, R.id.layout_gonghai, "field 'layoutPoolCustomer'");
    target.layoutPoolCustomer = finder.castView(view, R.id.layout_gonghai, "field 'layoutPoolCustomer'");
    view = finder.findRequiredView(source, R.id.layout_contacter, "field 'layoutContacter'");
    target.layoutContacter = finder.castView(view, R.id.layout_contacter, "field 'layoutContacter'");
    view = finder.findRequiredView(source, R.id.layout_chance, "field 'layoutChance'");
    target.layoutChance = finder.castView(view, R.id.layout_chance, "field 'layoutChance'");
    view = finder.findRequiredView(source, R.id.quoteLayout, "field 'quoteLayout'");
    target.quoteLayout = finder.castView(view, R.id.quoteLayout, "field 'quoteLayout'");
    view = finder.findRequiredView(source, R.id.layout_contract, "field 'layoutContract'");
    target.layoutContract = finder.castView(view, R.id.layout_contract, "field 'layoutContract'");
    view = finder.findRequiredView(source, R.id.layout_product, "field 'layoutProduct'");
    target.layoutProduct = finder.castView(view, R.id.layout_product, "field 'layoutProduct'");
    view = finder.findRequiredView(source, R.id.stockLayout, "field 'stockLayout'");
    target.stockLayout = finder.castView(view, R.id.stockLayout, "field 'stockLayout'");
    view = finder.findRequiredView(source, R.id.ableReceiveLayout, "field 'ableReceiveLayout'");
    target.ableReceiveLayout = finder.castView(view, R.id.ableReceiveLayout, "field 'ableReceiveLayout'");
    view = finder.findRequiredView(source, R.id.receiveBillLayout, "field 'receiveBillLayout'");
    target.receiveBillLayout = finder.castView(view, R.id.receiveBillLayout, "field 'receiveBillLayout'");
    view = finder.findRequiredView(source, R.id.layout_menu, "field 'layoutMenu'");
    target.layoutMenu = finder.castView(view, R.id.layout_menu, "field 'layoutMenu'");
  }

  @Override 
  public void unbind(T target) {
    // Nulling every bound field drops the fragment's references to the destroyed view hierarchy,
    // so the fields are usable only between bind and this call; the next onCreateView binds them
    // again.
    target.addBtn = null;
    target.titleLayout = null;
    target.tvCompamyName = null;
    target.layoutCustomer = null;
    target.layoutPoolCustomer = null;
    target.layoutContacter = null;
    target.layoutChance = null;
    target.quoteLayout = null;
    target.layoutContract = null;
    target.layoutProduct = null;
    target.stockLayout = null;
    target.ableReceiveLayout = null;
    target.receiveBillLayout = null;
    target.layoutMenu = null;
  }
}
