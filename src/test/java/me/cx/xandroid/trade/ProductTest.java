/*
 * Covers the product tile: the form's type picker, whose add path creates a type, the product view
 * the form opens after saving, editing from that view, and the list's sort, filter and search
 * controls. A second test checks the stock tile against stock rows already in the store when the
 * test starts. Spinner positions are set directly, and settle is called after each one so the
 * list's reload has run before its rows are read.
 */
package me.cx.xandroid.trade;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.wms.WmsProductFormActivity;
import me.cx.xandroid.activity.wms.WmsProductListActivity;
import me.cx.xandroid.activity.wms.WmsProductSearchActivity;
import me.cx.xandroid.activity.wms.WmsProductTypeFormActivity;
import me.cx.xandroid.activity.wms.WmsProductTypeListActivity;
import me.cx.xandroid.activity.wms.WmsProductTypeSelectActivity;
import me.cx.xandroid.activity.wms.WmsProductViewActivity;
import me.cx.xandroid.activity.wms.WmsStockListActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Products and their types through the product tile, and the stock list. */
public class ProductTest extends TradeTestBase {

    @Test
    public void productsMadeWithANewTypeShowInTheListAndEditInPlace() throws Exception {
        signIn();
        WmsProductListActivity list = tile(R.id.layout_product, WmsProductListActivity.class);
        click(list, R.id.add_btn);
        WmsProductFormActivity form = next(list, WmsProductFormActivity.class);
        click(form, R.id.productTypeTextView);
        WmsProductTypeSelectActivity types = next(form, WmsProductTypeSelectActivity.class);
        click(types, R.id.add_btn);
        WmsProductTypeFormActivity typeForm = next(types, WmsProductTypeFormActivity.class);
        // Submitting with an empty name is refused by toast first; the named type is then saved.
        click(typeForm, R.id.submit_btn);
        assertEquals("请输入分类名称!", toast());
        type(typeForm, R.id.nameEditText, "办公家具");
        click(typeForm, R.id.submit_btn);
        // After saving, the type form goes on to the type list, which holds only the new type.
        assertEquals(asList("办公家具"), column(next(typeForm, WmsProductTypeListActivity.class), R.id.consult_listViewId, "txt01"));
        // Opened by the host with a type's id, the type form loads that type for editing.
        WmsProductTypeFormActivity edit = start(WmsProductTypeFormActivity.class, new Intent(app(), WmsProductTypeFormActivity.class)
                .putExtra("id", table("wms/wmsProductType").get(0).getString("id")));
        assertEquals("办公家具", text(edit, R.id.nameEditText));
        // The type picker is opened from the search button this time, and the new type is picked
        // into the product form still held from before.
        pick(form, R.id.searchProductTypeBtn, WmsProductTypeSelectActivity.class, "办公家具");

        type(form, R.id.nameEditText, "办公桌");
        type(form, R.id.noEditText, "P1001");
        type(form, R.id.salePriceEditText, "120");
        ((Spinner) form.findViewById(R.id.unitTypeSpinner)).setSelection(2);
        click(form, R.id.submit_btn);
        WmsProductViewActivity view = next(form, WmsProductViewActivity.class);
        assertEquals("办公家具", text(view, R.id.productTypeTextView));
        assertEquals("启用", text(view, R.id.statusTextView));
        assertEquals("2", text(view, R.id.unitTypeTextView));
        assertEquals(user.getString("userName"), text(view, R.id.createByTextView));
        click(view, R.id.editBtn);
        form = next(view, WmsProductFormActivity.class);
        assertEquals("办公桌", text(form, R.id.nameEditText));
        assertEquals(2, ((Spinner) form.findViewById(R.id.unitTypeSpinner)).getSelectedItemPosition());
        ((Spinner) form.findViewById(R.id.statusSpinner)).setSelection(1);
        click(form, R.id.submit_btn);
        assertEquals("禁用", text(next(form, WmsProductViewActivity.class), R.id.statusTextView));
        assertEquals(1, table("wms/wmsProduct").size());

        list = tile(R.id.layout_product, WmsProductListActivity.class);
        click(list, R.id.add_btn);
        form = next(list, WmsProductFormActivity.class);
        type(form, R.id.nameEditText, "办公椅");
        click(form, R.id.submit_btn);
        // A product without a type is refused before anything is stored; the type is then picked
        // through the type field itself.
        assertEquals("请选择产品分类!", toast());
        pick(form, R.id.productTypeTextView, WmsProductTypeSelectActivity.class, "办公家具");
        type(form, R.id.noEditText, "P1002");
        type(form, R.id.salePriceEditText, "15");
        click(form, R.id.submit_btn);
        next(form, WmsProductViewActivity.class);

        list = tile(R.id.layout_product, WmsProductListActivity.class);
        ((Spinner) list.findViewById(R.id.orderBySpinner)).setSelection(5);
        settle();
        assertEquals(asList("办公桌", "办公椅"), column(list, R.id.consult_listViewId, "txt01"));
        assertEquals(asList("办公家具", "办公家具"), column(list, R.id.consult_listViewId, "txt02"));
        ((Spinner) list.findViewById(R.id.querySpinner)).setSelection(4);
        settle();
        assertEquals(asList("办公椅"), column(list, R.id.consult_listViewId, "txt01"));
        click(list, R.id.search_btn);
        WmsProductSearchActivity search = next(list, WmsProductSearchActivity.class);
        type(search, R.id.noEditText, "P1001");
        click(search, R.id.submit_btn);
        // The search result goes back to the list, which then keeps only the product numbered
        // P1001.
        returnResult(list, search);
        assertEquals(asList("办公桌"), column(list, R.id.consult_listViewId, "txt01"));
    }

    @Test
    public void theStockListSortsByNumberFiltersEmptyStockAndSearchesProducts() throws Exception {
        signIn();
        // A stock without a warning number is listed like the others.
        server.store.find("wms/wmsStock", "stock-1").remove("warnNum");
        WmsStockListActivity stock = tile(R.id.stockLayout, WmsStockListActivity.class);
        assertEquals(4, column(stock, R.id.consult_listViewId, "txt01").size());
        ((Spinner) stock.findViewById(R.id.orderBySpinner)).setSelection(1);
        settle();
        // Sort position 1 orders stock by number, largest first, as the four quantities show.
        assertEquals(asList("120", "15", "8", "0"), column(stock, R.id.consult_listViewId, "txt03"));
        ((Spinner) stock.findViewById(R.id.querySpinner)).setSelection(1);
        settle();
        assertEquals(asList("文件柜"), column(stock, R.id.consult_listViewId, "txt01"));
        click(stock, R.id.search_btn);
        WmsProductSearchActivity search = next(stock, WmsProductSearchActivity.class);
        type(search, R.id.nameEditText, "办公");
        click(search, R.id.submit_btn);
        returnResult(stock, search);
        // The stock list reuses the product search screen; a partial name matches two stock rows,
        // both in the same warehouse.
        assertEquals(asList("办公桌", "办公椅"), column(stock, R.id.consult_listViewId, "txt01"));
        assertEquals(asList("一号仓库", "一号仓库"), column(stock, R.id.consult_listViewId, "txt02"));
        click(stock, R.id.add_btn);
        // The stock list's add button opens the product form, not a stock form.
        next(stock, WmsProductFormActivity.class);
    }
}
