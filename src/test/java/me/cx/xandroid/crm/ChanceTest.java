/*
 * Drives the Sales chance screens end to end against the server the test base runs. The first test
 * creates a chance through the form, then shows it on its hub, edits it, gives it a reminder, and
 * lists, filters and searches it. The second test makes quotes from a chance hub and from the
 * quote list, and checks that quotes and an order keep the chance's id. Each step clicks a view
 * and then uses next() to take the activity that click started, so every screen is reached through
 * the one that opens it. Records are checked both on screen and in the server's store.
 */
package me.cx.xandroid.crm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.Main;
import me.cx.xandroid.activity.crm.*;
import me.cx.xandroid.activity.om.OmContractFormActivity;
import me.cx.xandroid.activity.wms.WmsProductSelectActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Chances (form, hub, view, reminder, list, search) and the quotes made from a chance's hub. */
public class ChanceTest extends CrmTestBase {
    private static final int LIST = R.id.consult_listViewId;

    @Test
    public void chancesMadeThroughTheFormAreShownEditedRemindedListedAndSearched() throws Exception {
        // signedInMain also fills uid and account, which the direct server calls in the second
        // test use.
        Main main = signedInMain("13800000031");
        newCustomer(main, "新材料公司");
        click(main, R.id.layout_chance);
        CrmChanceListActivity list = next(main, CrmChanceListActivity.class);
        click(list, R.id.add_btn);
        CrmChanceFormActivity form = next(list, CrmChanceFormActivity.class);
        assertEquals("新增机会", text(form, R.id.txt_title));
        type(form, R.id.nameEditText, "ERP项目");
        click(form, R.id.submit_btn);
        // The customer is checked before the name: with a name typed but no customer picked, the
        // toast asks for the customer.
        assertEquals("请选择客户!", toast());
        pickCustomer(form, "新材料公司");
        // With a customer picked and the name cleared, the name check is the one that fails.
        type(form, R.id.nameEditText, "");
        click(form, R.id.submit_btn);
        assertEquals("请输入机会名称!", toast());
        // Neither failed submit reached the server.
        assertTrue(server.store.table("crm/crmChance").isEmpty());
        type(form, R.id.nameEditText, "ERP项目");
        // Spinner positions are saved as codes: period position 2 is stored as "3" and probability
        // position 7 as "80", as the asserts after the edit show.
        select(form, R.id.periodTypeSpinner, 2);
        type(form, R.id.saleAmountEditText, "50000");
        select(form, R.id.probabilityTypeSpinner, 7);
        click(form, R.id.submit_btn);
        CrmChanceIndexActivity hub = next(form, CrmChanceIndexActivity.class);
        assertEquals("ERP项目", text(hub, R.id.titleTextView));
        assertEquals("新材料公司", text(hub, R.id.customerNameTextView));
        // The hub's summary joins the stage label, the amount, the probability with a percent sign
        // and the owner's mobile with " | ".
        assertEquals("方案报价 | 50000(预计金额) | 80%(赢单率) | 13800000031", text(hub, R.id.tv_desc));
        type(hub, R.id.recordEditText, "约了演示");
        click(hub, R.id.saveRecondBtn);
        // Saving a record starts the hub again, so the new hub instance is the one to read.
        hub = next(hub, CrmChanceIndexActivity.class);
        assertEquals(asList("约了演示"), column(hub, R.id.record_listViewId, "txt04"));

        click(hub, R.id.titleLayout);
        CrmChanceViewActivity view = next(hub, CrmChanceViewActivity.class);
        assertEquals("50000", text(view, R.id.amountTextView));
        assertEquals("新材料公司", text(view, R.id.customerNameTextView));
        click(view, R.id.editBtn);
        form = next(view, CrmChanceFormActivity.class);
        // The edit form maps the stored codes back: "3" to position 2 and "80" to position 7.
        assertEquals(2, ((Spinner) form.findViewById(R.id.periodTypeSpinner)).getSelectedItemPosition());
        assertEquals(7, ((Spinner) form.findViewById(R.id.probabilityTypeSpinner)).getSelectedItemPosition());
        type(form, R.id.saleAmountEditText, "60000");
        click(form, R.id.submit_btn);
        hub = next(form, CrmChanceIndexActivity.class);
        // The edit changed only the amount; period and probability kept their first values.
        assertEquals("3", stored("crm/crmChance", "name", "ERP项目").getString("periodType"));
        assertEquals("80", stored("crm/crmChance", "name", "ERP项目").getString("probability"));
        assertEquals("60000", stored("crm/crmChance", "name", "ERP项目").getString("saleAmount"));

        click(hub, R.id.layoutRemind);
        CrmChanceRemindFormActivity remind = next(hub, CrmChanceRemindFormActivity.class);
        click(remind, R.id.submit_btn);
        // The date is required, so submitting the empty form only shows this toast.
        assertEquals("请选择下次联系时间!", toast());
        type(remind, R.id.nextcontactDateEditText, "2030-01-02");
        type(remind, R.id.nextcontactNoteEditText, "二次演示");
        click(remind, R.id.submit_btn);
        hub = next(remind, CrmChanceIndexActivity.class);
        // The hub shows the reminder as a leading space, the date, a space and the note.
        assertEquals(" 2030-01-02 二次演示", text(hub, R.id.nextcontactNoteTextView));

        click(main, R.id.layout_chance);
        list = next(main, CrmChanceListActivity.class);
        click(list, R.id.add_btn);
        form = next(list, CrmChanceFormActivity.class);
        pickCustomer(form, "新材料公司");
        type(form, R.id.nameEditText, "OA项目");
        // A second chance at another period gives the filter and the search below one chance each
        // to leave out.
        select(form, R.id.periodTypeSpinner, 4);
        click(form, R.id.submit_btn);
        next(form, CrmChanceIndexActivity.class);

        click(main, R.id.layout_chance);
        list = next(main, CrmChanceListActivity.class);
        assertEquals(setOf("OA项目", "ERP项目"), rowSet(list, LIST, "txt01"));
        assertEquals(asList("新材料公司", "新材料公司"), column(list, LIST, "txt03"));
        // Filter position 3 leaves only the chance saved at period position 4.
        select(list, R.id.querySpinner, 3);
        assertEquals(asList("OA项目"), column(list, LIST, "txt01"));
        // The search's stage entries follow "all" in code order: 方案报价 (position 3) is stage 3.
        click(list, R.id.search_btn);
        CrmChanceSearchActivity search = next(list, CrmChanceSearchActivity.class);
        select(search, R.id.periodTypeSpinner, 3);
        click(search, R.id.submit_btn);
        // returnResult hands the search screen's result to the list, which reloads with the search
        // applied.
        returnResult(list, search);
        // ERP项目 was saved at form position 2, which is stored as "3" and so matches the search's
        // position 3.
        assertEquals(asList("ERP项目"), column(list, LIST, "txt01"));
    }

    @Test
    public void quotesMadeFromAChanceKeepItsLinkAndThoseFromTheListsPlusAreListedAndSearched() throws Exception {
        Main main = signedInMain("13800000032");
        CrmCustomerIndexActivity customer = newCustomer(main, "蓝海酒店");
        // menu() taps an item of the hub's pop-up menu; this item starts a chance form for this
        // customer.
        menu(customer, R.id.addChance);
        CrmChanceFormActivity chanceForm = next(customer, CrmChanceFormActivity.class);
        type(chanceForm, R.id.nameEditText, "客房系统");
        click(chanceForm, R.id.submit_btn);
        CrmChanceIndexActivity hub = next(chanceForm, CrmChanceIndexActivity.class);
        // The chance id is read from the store so the quotes and the order can be checked against
        // it.
        String chanceId = stored("crm/crmChance", "name", "客房系统").getString("id");
        // The product is made through the server API rather than a screen, and its id goes into
        // the picker result below.
        String productId = call("/app/wms/wmsProduct/save", "userId", uid, "accountId", account, "id", "",
                "name", "门锁", "price", "300").getString("id");

        menu(hub, R.id.addQuoteOption);
        CrmQuoteFormActivity form = next(hub, CrmQuoteFormActivity.class);
        // A quote form opened from a chance hub comes with the chance's customer already filled
        // in.
        assertEquals("蓝海酒店", text(form, R.id.customerNameTextView));
        click(form, R.id.productNameTextView);
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(WmsProductSelectActivity.class.getName(), pick.getComponent().getClassName());
        // Answers the product picker's start as the picker would: result code 400, with the
        // product as a JSON string under "productEntity".
        shadowOf(form).receiveResult(pick, 400, new Intent().putExtra("productEntity",
                new JSONObject().put("id", productId).put("name", "门锁").toString()));
        assertEquals("门锁", text(form, R.id.productNameTextView));
        type(form, R.id.amountEditText, "48000");
        click(form, R.id.submit_btn);
        CrmQuoteIndexActivity quote = next(form, CrmQuoteIndexActivity.class);
        JSONObject saved = stored("crm/crmQuote", "amount", "48000");
        assertEquals(chanceId, saved.getString("chanceId"));
        // The quote hub's title is the number the server gave the quote.
        assertEquals(saved.getString("no"), text(quote, R.id.titleTextView));
        assertEquals("蓝海酒店", text(quote, R.id.customerNameTextView));
        assertEquals("未审核", text(quote, R.id.statusTextView));
        assertEquals(asList("门锁"), column(quote, R.id.orderDetailListViewId, "txt01"));
        click(quote, R.id.titleLayout);
        CrmQuoteViewActivity view = next(quote, CrmQuoteViewActivity.class);
        assertEquals("48000", text(view, R.id.amountTextView));
        assertEquals("13800000032", text(view, R.id.ownByTextView));
        assertEquals("客户", label(view, R.id.customerLayout));

        // A second quote from the same hub, this time with no product picked.
        menu(hub, R.id.addQuoteOption);
        form = next(hub, CrmQuoteFormActivity.class);
        type(form, R.id.amountEditText, "52000");
        click(form, R.id.submit_btn);
        next(form, CrmQuoteIndexActivity.class);
        // Reopening the hub by id reloads its lists, and the newer quote comes first.
        hub = reopen(CrmChanceIndexActivity.class, chanceId);
        assertEquals(asList("52000", "48000"), column(hub, R.id.quote_listViewId, "txt02"));
        menu(hub, R.id.addOrderOption);
        Intent order = shadowOf(hub).getNextStartedActivity();
        assertEquals(OmContractFormActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(chanceId, order.getStringExtra("chanceId"));
        // With chanceId set and no id, the contract form opens a new contract linked to the
        // chance.
        assertEquals(null, order.getStringExtra("id"));
        OmContractFormActivity contract = start(OmContractFormActivity.class, order);
        type(contract, R.id.amountEditText, "52000");
        click(contract, R.id.submit_btn);
        assertEquals(chanceId, stored("om/omContract", "amount", "52000").getString("chanceId"));

        // In the quote list, txt01 joins each quote's number and amount with a space.
        click(main, R.id.quoteLayout);
        CrmQuoteListActivity list = next(main, CrmQuoteListActivity.class);
        assertEquals(setOf(saved.getString("no") + " 48000", stored("crm/crmQuote", "amount", "52000").getString("no") + " 52000"),
                rowSet(list, LIST, "txt01"));
        click(list, R.id.search_btn);
        CrmQuoteSearchActivity search = next(list, CrmQuoteSearchActivity.class);
        type(search, R.id.noEditText, saved.getString("no"));
        // The number together with status position 1 narrows the list to the first quote.
        select(search, R.id.statusSpinner, 1);
        click(search, R.id.submit_btn);
        returnResult(list, search);
        assertEquals(asList(saved.getString("no") + " 48000"), column(list, LIST, "txt01"));
        assertEquals(asList("未审核"), column(list, LIST, "txt03"));

        click(list, R.id.add_btn);
        form = next(list, CrmQuoteFormActivity.class);
        // A form opened from the quote list has no customer, so submitting asks for one first.
        click(form, R.id.submit_btn);
        assertEquals("请选择客户!", toast());
        pickCustomer(form, "蓝海酒店");
        click(form, R.id.productNameTextView);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 400, new Intent().putExtra("productEntity",
                new JSONObject().put("id", productId).put("name", "门锁").toString()));
        type(form, R.id.amountEditText, "61000");
        click(form, R.id.submit_btn);
        assertEquals("蓝海酒店", text(next(form, CrmQuoteIndexActivity.class), R.id.customerNameTextView));
        JSONObject added = stored("crm/crmQuote", "amount", "61000");
        // The product picked through the form is saved on the quote.
        assertEquals(productId, added.getString("productId"));
        click(main, R.id.quoteLayout);
        assertTrue(rowSet(next(main, CrmQuoteListActivity.class), LIST, "txt01").contains(added.getString("no") + " 61000"));
    }
}
