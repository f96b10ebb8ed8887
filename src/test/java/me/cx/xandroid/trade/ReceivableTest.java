/*
 * Exercises receivables and receive bills. Receivables are made from the receivable tile's form
 * and land on their hub; the hub's title opens a view whose edit returns to the form. Bills are
 * added either from the hub's popup menu or from the bill tile's form with a receivable picker,
 * and a bill must be audited on its view before its amount counts as received on the hub. Fixtures
 * seeded through save and call cover the list's filter and the bill delete path, and find searches
 * a view tree for the first view of a given class.
 */
package me.cx.xandroid.trade;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.crm.CrmCustomerSelectActivity;
import me.cx.xandroid.activity.fi.FiAccountSelectActivity;
import me.cx.xandroid.activity.fi.FiReceiveAbleFormActivity;
import me.cx.xandroid.activity.fi.FiReceiveAbleIndexActivity;
import me.cx.xandroid.activity.fi.FiReceiveAbleListActivity;
import me.cx.xandroid.activity.fi.FiReceiveAbleSearchActivity;
import me.cx.xandroid.activity.fi.FiReceiveAbleSelectActivity;
import me.cx.xandroid.activity.fi.FiReceiveAbleViewActivity;
import me.cx.xandroid.activity.fi.FiReceiveBillFormActivity;
import me.cx.xandroid.activity.fi.FiReceiveBillListActivity;
import me.cx.xandroid.activity.fi.FiReceiveBillViewActivity;
import me.cx.xandroid.util.Dateutils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Receivables and receive bills: forms, hub, view, search, audit, delete, and how bills settle a receivable. */
public class ReceivableTest extends TradeTestBase {

    @Test
    public void receivablesMadeFromTheListShowInTheHubEditAndSearch() throws Exception {
        signIn();
        customer("华夏商贸");
        customer("东方物流");
        FiReceiveAbleListActivity list = tile(R.id.ableReceiveLayout, FiReceiveAbleListActivity.class);
        click(list, R.id.add_btn);
        FiReceiveAbleFormActivity form = next(list, FiReceiveAbleFormActivity.class);
        type(form, R.id.amountEditText, "1000");
        click(form, R.id.submit_btn);
        // The form refuses a receivable until a customer is picked; the amount typed before stays
        // and is submitted together with the pick.
        assertEquals("请选择客户!", toast());
        pick(form, R.id.searchCustomerBtn, CrmCustomerSelectActivity.class, "华夏商贸");
        click(form, R.id.submit_btn);
        FiReceiveAbleIndexActivity hub = next(form, FiReceiveAbleIndexActivity.class);
        JSONObject able = table("fi/fiReceiveAble").get(0);
        // The hub title is the number the server gave the stored receivable, so it is read from
        // the store instead of being written into the test.
        assertEquals(able.getString("no"), text(hub, R.id.titleTextView));
        assertEquals("华夏商贸", text(hub, R.id.customerNameTextView));
        assertEquals("未完成", text(hub, R.id.statusTextView));
        // No date was entered, and the hub shows the same value Dateutils.getDate returns while
        // the test runs.
        assertEquals(Dateutils.getDate(), text(hub, R.id.ableDateTextView));
        assertEquals(user.getString("userName"), text(hub, R.id.ownByTextView));

        click(hub, R.id.titleLayout);
        FiReceiveAbleViewActivity view = next(hub, FiReceiveAbleViewActivity.class);
        // The view and the hub show different status labels for the same new receivable.
        assertEquals("未开始", text(view, R.id.statusTextView));
        click(view, R.id.editBtn);
        form = next(view, FiReceiveAbleFormActivity.class);
        assertEquals("1000", text(form, R.id.amountEditText));
        type(form, R.id.amountEditText, "1200");
        click(form, R.id.submit_btn);
        assertEquals("1200", text(next(form, FiReceiveAbleIndexActivity.class), R.id.amountTextView));

        list = tile(R.id.ableReceiveLayout, FiReceiveAbleListActivity.class);
        click(list, R.id.add_btn);
        form = next(list, FiReceiveAbleFormActivity.class);
        pick(form, R.id.customerNameTextView, CrmCustomerSelectActivity.class, "东方物流");
        type(form, R.id.amountEditText, "300");
        click(form, R.id.submit_btn);
        next(form, FiReceiveAbleIndexActivity.class);
        // Two saves, two stored receivables: the edit above replaced a record rather than adding
        // one.
        assertEquals(2, table("fi/fiReceiveAble").size());

        list = tile(R.id.ableReceiveLayout, FiReceiveAbleListActivity.class);
        assertEquals(2, column(list, R.id.consult_listViewId, "txt01").size());
        click(list, R.id.search_btn);
        FiReceiveAbleSearchActivity search = next(list, FiReceiveAbleSearchActivity.class);
        type(search, R.id.customerNameEditText, "东方");
        click(search, R.id.submit_btn);
        returnResult(list, search);
        // The list row joins amount and customer name; only the second receivable matches the
        // partial name.
        assertEquals(asList("300 东方物流"), column(list, R.id.consult_listViewId, "txt01"));
    }

    @Test
    public void auditedBillsFromTheHubAndTheBillListSettleTheReceivable() throws Exception {
        signIn();
        save("/app/fi/fiReceiveAble/save", "customerId", customer("华夏商贸"), "amount", "1000",
                "ownById", user.getString("userId"), "ableDate", "2024-05-01");
        FiReceiveAbleListActivity list = tile(R.id.ableReceiveLayout, FiReceiveAbleListActivity.class);
        tapRow(list, R.id.consult_listViewId, "txt01", "1000 华夏商贸");
        FiReceiveAbleIndexActivity hub = next(list, FiReceiveAbleIndexActivity.class);
        click(hub, R.id.menuBtn);
        // The hub's menu button opens a PopupWindow, found through the application's shadow as the
        // most recent one; its first item opens the bill form for this receivable.
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        ListView items = find(menu.getContentView(), ListView.class);
        items.performItemClick(null, 0, 0);
        FiReceiveBillFormActivity form = next(hub, FiReceiveBillFormActivity.class);
        assertEquals(text(hub, R.id.titleTextView), text(form, R.id.recieveAbleNoTextView));
        type(form, R.id.amountEditText, "400");
        // The deal date is typed without leading zeros and comes back on the hub and the bill view
        // exactly as typed.
        type(form, R.id.dealDateEditText, "2024-5-2");
        click(form, R.id.submit_btn);
        // A bill without an account is refused; after picking one, the submit returns to the hub.
        assertEquals("请选择收款账户", toast());
        pick(form, R.id.fiAccountNameTextView, FiAccountSelectActivity.class, "现金");
        click(form, R.id.submit_btn);
        hub = next(form, FiReceiveAbleIndexActivity.class);
        assertEquals(asList("未审核"), column(hub, R.id.recerveAbleListViewId, "txt03"));
        assertEquals(asList(user.getString("userName") + " 2024-5-2"), column(hub, R.id.recerveAbleListViewId, "txt02"));
        tapRow(hub, R.id.recerveAbleListViewId, "txt01", "回款金额：400");
        FiReceiveBillViewActivity bill = next(hub, FiReceiveBillViewActivity.class);
        assertEquals("现金", text(bill, R.id.fiAccountTextView));
        assertEquals("2024-5-2", text(bill, R.id.dealDateTextView));
        click(bill, R.id.auditBtn);
        assertEquals("已审核", text(bill, R.id.statusTextView));
        // Once the bill is audited, its delete button is hidden.
        assertEquals(View.GONE, bill.findViewById(R.id.delBtn).getVisibility());

        FiReceiveBillListActivity bills = tile(R.id.receiveBillLayout, FiReceiveBillListActivity.class);
        click(bills, R.id.add_btn);
        form = next(bills, FiReceiveBillFormActivity.class);
        // From the bill tile the receivable must be picked; its picker row uses the same amount
        // and customer label as the receivable list.
        pick(form, R.id.recieveAbleNoTextView, FiReceiveAbleSelectActivity.class, "1000 华夏商贸");
        pick(form, R.id.fiAccountNameTextView, FiAccountSelectActivity.class, "工商银行基本户");
        type(form, R.id.amountEditText, "600");
        click(form, R.id.submit_btn);
        hub = next(form, FiReceiveAbleIndexActivity.class);
        assertEquals("进行中", text(hub, R.id.statusTextView));
        // With the 400 bill audited and the new 600 bill not yet audited, the hub counts only 400
        // as received and shows the in-progress status.
        assertEquals("400", text(hub, R.id.realAmtTextView));
        tapRow(hub, R.id.recerveAbleListViewId, "txt01", "回款金额：600");
        bill = next(hub, FiReceiveBillViewActivity.class);
        click(bill, R.id.auditBtn);
        click(bill, R.id.receiveAbleLayout);
        hub = next(bill, FiReceiveAbleIndexActivity.class);
        assertEquals("已完成", text(hub, R.id.statusTextView));
        // Auditing the second bill brings received up to 1000, equal to the amount due; the status
        // changes and the menu that adds bills is hidden.
        assertEquals("1000", text(hub, R.id.realAmtTextView));
        assertEquals(View.GONE, hub.findViewById(R.id.menuBtn).getVisibility());
        assertEquals(asList("已审核", "已审核"), column(hub, R.id.recerveAbleListViewId, "txt03"));

        // A second receivable of 660 gets a 500 bill audited straight through the server, so it
        // stays only partly paid.
        String part = save("/app/fi/fiReceiveAble/save", "customerId", customer("东方物流"), "amount", "660").getString("id");
        String paid = save("/app/fi/fiReceiveBill/save", "receiveAbleId", part, "amount", "500", "fiAccountId", "acc-cash").getString("id");
        call("/app/fi/fiReceiveBill/audit", "userId", user.getString("userId"), "id", paid);
        list = tile(R.id.ableReceiveLayout, FiReceiveAbleListActivity.class);
        ((Spinner) list.findViewById(R.id.querySpinner)).setSelection(4);
        settle();
        assertEquals(asList("1000 华夏商贸"), column(list, R.id.consult_listViewId, "txt01"));
        assertEquals(1, ((ListView) list.findViewById(R.id.consult_listViewId)).getFooterViewsCount());
    }

    @Test
    public void anUnauditedBillIsDeletedFromItsView() throws Exception {
        signIn();
        String able = save("/app/fi/fiReceiveAble/save", "customerId", customer("华夏商贸"), "amount", "500",
                "ownById", user.getString("userId")).getString("id");
        save("/app/fi/fiReceiveBill/save", "receiveAbleId", able, "amount", "200", "fiAccountId", "acc-cash",
                "dealDate", "2024-05-02", "ownById", user.getString("userId"));
        FiReceiveBillListActivity bills = tile(R.id.receiveBillLayout, FiReceiveBillListActivity.class);
        tapRow(bills, R.id.consult_listViewId, "txt01", "200 华夏商贸");
        FiReceiveBillViewActivity bill = next(bills, FiReceiveBillViewActivity.class);
        click(bill, R.id.delBtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("删除成功!", toast());
        // After the delete the view is finishing and the store has no bill left.
        assertTrue(bill.isFinishing());
        assertTrue(table("fi/fiReceiveBill").isEmpty());
    }

    /**
     * Depth-first search returning root itself when it has the type, otherwise the first match
     * among its children in order, or null when the tree holds none; the loop condition ends at
     * once for a view that is not a ViewGroup.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T hit = find(((ViewGroup) root).getChildAt(i), type);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }
}
