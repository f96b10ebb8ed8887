/*
 * Tests taking gold out of current holdings, either shipped to a delivery address or picked up at
 * a shop, and booking a gold deposit at a shop. Each extraction test first buys current gold at
 * 250 per gram. It then goes through amount checks, the pay password and a confirm dialog, and
 * ends on a journal screen and the stored account or order tables. Address and real-name data are
 * written straight into the store as preconditions. Shop bookings are dated the next day, as the
 * journal rows show.
 */
package me.cx.xandroid.gold;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.finance.ExtractGoldActivity;
import me.cx.xandroid.activity.finance.LineExtractGoldActivity;
import me.cx.xandroid.activity.finance.LineExtractGoldJournalActivity;
import me.cx.xandroid.activity.more.DeliverAddressActivity;
import me.cx.xandroid.activity.store.DepositGoldActivity;
import me.cx.xandroid.activity.store.DepositGoldJournalActivity;
import me.cx.xandroid.activity.store.GoldStoreListActivity;
import me.cx.xandroid.activity.store.StoreExtractGoldActivity;
import me.cx.xandroid.activity.store.StoreExtractGoldJournalActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Gold extraction by delivery and at a shop, deposit bookings at a shop, the shop list. */
public class ExtractDepositTest extends GoldTestBase {
    /**
     * Now plus 86400000 ms (one day), in the same yyyy-MM-dd form as the booking dates in the
     * journal rows.
     */
    private static final String TOMORROW = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));

    /** Clicks a button of a shop's row in the shop list. */
    private static void shopButton(GoldStoreListActivity list, int position, int buttonId) {
        ListView view = (ListView) list.findViewById(R.id.store_listViewId);
        // Asks the adapter for a fresh row view (null convertView) and clicks the button on it,
        // rather than depending on the ListView's laid-out children.
        view.getAdapter().getView(position, null, view).findViewById(buttonId).performClick();
        settle();
    }

    @Test
    public void extractGoldBarsByDeliveryToTheDefaultAddress() throws Exception {
        String uid = investor();
        // 2500 / 250 = 10 grams held.
        buyCurrent("2500");
        // Precondition: a delivery address (made by the address screens).
        server.store.table("gold/expressAddress").add(new JSONObject().put("id", "addr1").put("userId", uid)
                .put("deliveryName", "金先生").put("deliveryPhone", "13911110000").put("province", "浙江省")
                .put("city", "杭州市").put("district", "西湖区").put("address", "文三路1号").put("isDefault", "Y"));
        ExtractGoldActivity extract = start(ExtractGoldActivity.class);
        click(extract, R.id.layout_line_extract);
        LineExtractGoldActivity line = next(extract, LineExtractGoldActivity.class);
        assertEquals("浙江省杭州市西湖区文三路1号", text(line.getWindow().getDecorView(), R.id.tv_default_address));
        ((RadioButton) line.findViewById(R.id.tb_size20)).setChecked(true);
        // An out-of-range count is refused with a toast.
        type(line, R.id.et_extract_num, "10000000000");
        click(line, R.id.submit_btn);
        assertEquals("请填写正确的提金数量!", toast());
        type(line, R.id.et_extract_num, "1");
        click(line, R.id.submit_btn);
        payPwd(PAY_PWD);
        // One 20-gram bar needs more than the 10 grams held, so the order fails after the
        // password.
        assertEquals("您的活期金余额不足！", toast());
        ((RadioButton) line.findViewById(R.id.tb_size10)).setChecked(true);
        // Switching to the 10-gram bar keeps the count of 1, which uses exactly the 10 grams,
        // leaving 0.0000.
        click(line, R.id.submit_btn);
        payPwd(PAY_PWD);
        confirmDialog();
        LineExtractGoldJournalActivity journal = next(line, LineExtractGoldJournalActivity.class);
        assertEquals("未发货", row(journal, R.id.bank_book_listViewId, 0, "txt02"));
        assertEquals("10克", row(journal, R.id.bank_book_listViewId, 0, "txt03"));
        assertEquals("0.0000", account(uid).getString("currentAmountk"));
    }

    @Test
    public void anAddressMadeDefaultOnTheAddressScreenIsUsedOnReturn() throws Exception {
        String uid = investor();
        buyCurrent("2500");
        // Precondition: a default delivery address (made by the address screens).
        server.store.table("gold/expressAddress").add(new JSONObject().put("id", "addr1").put("userId", uid)
                .put("deliveryName", "金先生").put("deliveryPhone", "13911110000").put("province", "浙江省")
                .put("city", "杭州市").put("district", "西湖区").put("address", "文三路1号").put("isDefault", "Y"));
        // A controller lets the test stop and restart this screen around the visit to the address
        // screen.
        ActivityController<LineExtractGoldActivity> controller =
                Robolectric.buildActivity(LineExtractGoldActivity.class).setup();
        settle();
        LineExtractGoldActivity line = controller.get();
        click(line, R.id.layout_address);
        next(line, DeliverAddressActivity.class);
        // Stopped as when the address screen covers it; the store's default address is changed
        // meanwhile.
        controller.pause().stop();
        // The user makes another address the default there (as the address screens store it).
        server.store.find("gold/expressAddress", "addr1").put("isDefault", "N");
        server.store.table("gold/expressAddress").add(new JSONObject().put("id", "addr2").put("userId", uid)
                .put("deliveryName", "金先生").put("deliveryPhone", "13911110000").put("province", "浙江省")
                .put("city", "杭州市").put("district", "上城区").put("address", "解放路2号").put("isDefault", "Y"));
        // On return, the screen must reload the default address rather than keep the one shown at
        // first.
        controller.restart().start().resume();
        settle();
        assertEquals("浙江省杭州市上城区解放路2号", text(line.getWindow().getDecorView(), R.id.tv_default_address));
        type(line, R.id.et_extract_num, "1");
        click(line, R.id.submit_btn);
        payPwd(PAY_PWD);
        confirmDialog();
        // The order carries the new default's id.
        assertEquals("addr2", server.store.table("gold/lineExtract").get(0).getString("addressId"));
    }

    @Test
    public void pickUpGoldAtAShopChosenFromTheList() throws Exception {
        String uid = investor();
        buyCurrent("1000");
        ExtractGoldActivity extract = start(ExtractGoldActivity.class);
        click(extract, R.id.layout_store_extract);
        GoldStoreListActivity shops = next(extract, GoldStoreListActivity.class);
        // The shop list has two rows: row 0 is 金店人民路店 and row 1 is 金店解放路店.
        assertEquals(2, rows(shops, R.id.store_listViewId));
        assertEquals("金店解放路店", row(shops, R.id.store_listViewId, 1, "txt01"));
        shopButton(shops, 0, R.id.btn_extract);
        StoreExtractGoldActivity pickUp = next(shops, StoreExtractGoldActivity.class);
        assertEquals("金店人民路店", text(pickUp.getWindow().getDecorView(), R.id.tv_gold_name));
        type(pickUp, R.id.et_amountk, "1");
        click(pickUp, R.id.pro_btn);
        payPwd(PAY_PWD);
        confirmDialog();
        StoreExtractGoldJournalActivity journal = next(pickUp, StoreExtractGoldJournalActivity.class);
        assertEquals("金店人民路店，预约提金日期：" + TOMORROW, row(journal, R.id.bank_book_listViewId, 0, "txt02"));
        // 4 grams bought minus 1 picked up leaves 3.0000.
        assertEquals("3.0000", account(uid).getString("currentAmountk"));
    }

    @Test
    public void bookAGoldDepositAtAShop() throws Exception {
        String uid = investor();
        // Precondition: the real-name data of the account screens.
        account(uid).put("authName", "金先生").put("authNumber", "110101199001011234").put("mobile", "13911110000");
        // With the mobile number and real name already on the account, the deposit form fills them
        // in, showing the name masked as 金**.
        DepositGoldActivity first = start(DepositGoldActivity.class);
        View v = first.getWindow().getDecorView();
        assertEquals("13911110000", text(v, R.id.et_mobile));
        assertEquals("金**", text(v, R.id.et_realname));
        click(first, R.id.layout_to_other);
        GoldStoreListActivity shops = next(first, GoldStoreListActivity.class);
        // Row 1 is the 解放路 shop, stored as gs2 below.
        shopButton(shops, 1, R.id.btn_deposit);
        DepositGoldActivity deposit = next(shops, DepositGoldActivity.class);
        assertEquals("解放路16号", text(deposit.getWindow().getDecorView(), R.id.tv_gs_address));
        // An empty weight is refused with a toast.
        click(deposit, R.id.pro_btn);
        assertEquals("请填写存金克重!", toast());
        type(deposit, R.id.et_amountk, "5");
        click(deposit, R.id.pro_btn);
        // The deposit is booked after the confirm dialog alone, with no pay password.
        confirmDialog();
        Activity journal = next(deposit, DepositGoldJournalActivity.class);
        assertEquals("预约存金日期：" + TOMORROW, row(journal, R.id.bank_book_listViewId, 0, "txt02"));
        assertEquals("5克", row(journal, R.id.bank_book_listViewId, 0, "txt03"));
        assertEquals("gs2", server.store.table("gold/deposit").get(0).getString("storeId"));
    }
}
