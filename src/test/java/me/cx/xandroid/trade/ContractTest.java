/*
 * Follows contracts from the Index tab's contract tile through the form and its customer and
 * product pickers. Saving the form opens the contract hub, whose title opens a view that leads
 * back to the form, and the list also has a search screen. Fixtures come from save and customer in
 * TradeTestBase, which go straight to the server, and results are checked against both the screens
 * and the store tables. Each saved contract also appears as a receivable whose orderId is the
 * contract's id, and editing keeps a single contract with the same id.
 */
package me.cx.xandroid.trade;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.crm.CrmCustomerSelectActivity;
import me.cx.xandroid.activity.om.OmContractFormActivity;
import me.cx.xandroid.activity.om.OmContractIndexActivity;
import me.cx.xandroid.activity.om.OmContractListActivity;
import me.cx.xandroid.activity.om.OmContractSearchActivity;
import me.cx.xandroid.activity.om.OmContractViewActivity;
import me.cx.xandroid.activity.wms.WmsProductFormActivity;
import me.cx.xandroid.activity.wms.WmsProductSelectActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Contracts: the list's add, the form with its pickers, the hub, the search, the view and its edit. */
public class ContractTest extends TradeTestBase {

    @Test
    public void contractsMadeFromTheListShowInTheHubAndTheSearch() throws Exception {
        signIn();
        String huaxia = customer("华夏商贸");
        customer("东方物流");
        // The product is stored before the form opens so the product picker has a row to pick.
        save("/app/wms/wmsProduct/save", "name", "办公桌", "no", "P1", "status", "0", "unitType", "0");
        OmContractListActivity list = tile(R.id.layout_contract, OmContractListActivity.class);
        click(list, R.id.add_btn);
        OmContractFormActivity form = next(list, OmContractFormActivity.class);
        pick(form, R.id.customerNameTextView, CrmCustomerSelectActivity.class, "华夏商贸");
        // Only checks that the picker's add button reaches the product form; the pick below starts
        // again from the contract form's product field.
        click(form, R.id.productNameTextView);
        WmsProductSelectActivity picker = next(form, WmsProductSelectActivity.class);
        click(picker, R.id.add_btn);
        next(picker, WmsProductFormActivity.class);
        pick(form, R.id.productNameTextView, WmsProductSelectActivity.class, "办公桌");
        type(form, R.id.amountEditText, "5000");
        click(form, R.id.submit_btn);
        OmContractIndexActivity hub = next(form, OmContractIndexActivity.class);
        assertEquals("华夏商贸合同订单", text(hub, R.id.titleTextView));
        assertEquals("华夏商贸", text(hub, R.id.customerNameTextView));
        assertEquals("5000", text(hub, R.id.amountTextView));
        assertEquals("未审核", text(hub, R.id.statusTextView));
        assertEquals(user.getString("userName"), text(hub, R.id.ownByTextView));
        assertEquals(asList("办公桌"), column(hub, R.id.orderDetailListViewId, "txt01"));
        // The detail row shows a quantity of 1 and the whole amount as its unit price, so 5000
        // appears as both the price and the contract amount.
        assertEquals(asList("数量:1 单价5000"), column(hub, R.id.orderDetailListViewId, "txt02"));
        assertEquals(asList("应收：5000"), column(hub, R.id.recerveAbleListViewId, "txt01"));
        // A new contract has nothing received yet, hence the zero beside the 5000 due.
        assertEquals(asList("实收：0"), column(hub, R.id.recerveAbleListViewId, "txt02"));
        JSONObject contract = table("om/omContract").get(0);
        assertEquals(asList("新增合同订单 " + contract.getString("no")), column(hub, R.id.logListViewId, "txt01"));
        assertEquals(huaxia, contract.getString("customerId"));
        // Saving the contract also put a receivable in the store, linked back to it by orderId.
        assertEquals(contract.getString("id"), table("fi/fiReceiveAble").get(0).getString("orderId"));

        // Reuses the first list activity, still held here although a hub was opened after it.
        click(list, R.id.add_btn);
        form = next(list, OmContractFormActivity.class);
        // This time the customer comes through the search button instead of the name field, so
        // both openers are covered; no product is chosen.
        pick(form, R.id.searchCustomerBtn, CrmCustomerSelectActivity.class, "东方物流");
        type(form, R.id.amountEditText, "800");
        click(form, R.id.submit_btn);
        next(form, OmContractIndexActivity.class);
        assertEquals(2, table("om/omContract").size());

        // A fresh tile is opened so the list shows both contracts.
        list = tile(R.id.layout_contract, OmContractListActivity.class);
        assertEquals(2, column(list, R.id.consult_listViewId, "txt01").size());
        click(list, R.id.search_btn);
        OmContractSearchActivity search = next(list, OmContractSearchActivity.class);
        type(search, R.id.customerNameEditText, "东方");
        click(search, R.id.submit_btn);
        // The search screen's result is handed back to the list, and the partial customer name
        // leaves only the second contract's row, labelled with customer and amount.
        returnResult(list, search);
        assertEquals(asList("东方物流合同订单 800"), column(list, R.id.consult_listViewId, "txt01"));
        assertEquals(asList("未审核"), column(list, R.id.consult_listViewId, "txt03"));
    }

    @Test
    public void theViewOpensTheFormThatEditsTheSameContract() throws Exception {
        signIn();
        String desk = save("/app/wms/wmsProduct/save", "name", "办公桌").getString("id");
        // The contract is seeded through the server with a product, a remark and an amount so the
        // view and the form have values to show.
        String id = save("/app/om/omContract/save", "customerId", customer("华夏商贸"), "amount", "300", "remarks", "首批",
                "productId", desk).getString("id");
        OmContractListActivity list = tile(R.id.layout_contract, OmContractListActivity.class);
        tapRow(list, R.id.consult_listViewId, "txt01", "华夏商贸合同订单 300");
        OmContractIndexActivity hub = next(list, OmContractIndexActivity.class);
        click(hub, R.id.titleLayout);
        OmContractViewActivity view = next(hub, OmContractViewActivity.class);
        assertEquals("首批", text(view, R.id.remarksTextView));
        assertEquals(user.getString("userName"), text(view, R.id.createByTextView));
        click(view, R.id.editBtn);
        OmContractFormActivity form = next(view, OmContractFormActivity.class);
        assertEquals("300", text(form, R.id.amountEditText));
        type(form, R.id.amountEditText, "450");
        click(form, R.id.submit_btn);
        hub = next(form, OmContractIndexActivity.class);
        assertEquals("450", text(hub, R.id.amountTextView));
        assertEquals(asList("办公桌"), column(hub, R.id.orderDetailListViewId, "txt01"));
        // The edit submitted only a new amount, yet the stored productId is unchanged and no
        // second contract appears.
        assertEquals(desk, table("om/omContract").get(0).getString("productId"));
        assertEquals(1, table("om/omContract").size());
        assertEquals(id, table("om/omContract").get(0).getString("id"));
        // Changing the contract's amount also changes the amount of its receivable.
        assertEquals("450", table("fi/fiReceiveAble").get(0).getString("amount"));
    }

    @Test
    public void aContractWithoutACustomerIsRefused() throws Exception {
        signIn();
        OmContractListActivity list = tile(R.id.layout_contract, OmContractListActivity.class);
        click(list, R.id.add_btn);
        OmContractFormActivity form = next(list, OmContractFormActivity.class);
        type(form, R.id.amountEditText, "100");
        click(form, R.id.submit_btn);
        // The refusal is checked both by the toast and by the store still holding no contract.
        assertEquals("请选择客户!", toast());
        assertTrue(table("om/omContract").isEmpty());
    }
}
