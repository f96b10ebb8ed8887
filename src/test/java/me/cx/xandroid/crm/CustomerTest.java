/*
 * Covers the customer screens. Customers are created through Index's "+" and through the list's
 * "+". The list is checked for ordering, filtering, search and paging. The hub is checked with its
 * records, contacts, chances, contracts and log, along with the view, edit and reminder forms. The
 * pool is checked for taking, sharing and its permission check. Direct server calls fill the hub
 * lists and the second page without going through forms, and two users of one company are signed
 * in for the sharing case.
 */
package me.cx.xandroid.crm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.Main;
import me.cx.xandroid.activity.crm.*;
import me.cx.xandroid.activity.oa.OaContactSelectActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Customers: the form, the list (paging, filters, search, sort), the hub, the view, the reminder and the pool. */
public class CustomerTest extends CrmTestBase {
    private static final int LIST = R.id.consult_listViewId;

    @Test
    public void customersMadeThroughTheFormsAreListedFilteredSearchedSortedAndPaged() throws Exception {
        Main main = signedInMain("13800000011");
        click(main, R.id.add_btn);
        CrmCustomerFormActivity form = next(main, CrmCustomerFormActivity.class);
        assertEquals("新增客户", text(form, R.id.txt_title));
        // The name is checked first, then the contact name. The contact fields belong to new
        // customers only, since editing hides them.
        type(form, R.id.contacterMobileEditText, "13911112222");
        click(form, R.id.submit_btn);
        assertEquals("请输入客户名称!", toast());
        type(form, R.id.nameEditText, "星辰商贸");
        click(form, R.id.submit_btn);
        assertEquals("请输入联系人姓名!", toast());
        // Neither failed submit was saved.
        assertTrue(server.store.table(CUSTOMER).isEmpty());
        type(form, R.id.contacterNameEditText, "李四");
        // Status position 1 is stored as "1" and appears as the first part of the hub summary.
        select(form, R.id.statusSpinner, 1);
        type(form, R.id.phoneEditText, "0571-8888");
        click(form, R.id.submit_btn);
        CrmCustomerIndexActivity hub = next(form, CrmCustomerIndexActivity.class);
        assertEquals("星辰商贸", text(hub, R.id.tv_title));
        // The summary joins the status label, the level label and the owner's mobile with " | ",
        // and the level stays at its first entry.
        assertEquals("开发中 | 重点 | 13800000011", text(hub, R.id.tv_desc));
        // The contact typed into the customer form becomes the hub's one contact.
        assertEquals(asList("李四"), column(hub, R.id.contacter_listViewId, "txt01"));
        JSONObject first = stored(CUSTOMER, "name", "星辰商贸");
        assertEquals(uid, first.getString("ownById"));
        assertEquals("1", first.getString("customerStatus"));
        // Sets an earlier createDate on the record stored() returned for the first customer, ahead
        // of the list orderings asserted below.
        first.put("createDate", "2020-01-02 09:00:00");

        click(main, R.id.layout_customer);
        CrmCustomerListActivity list = next(main, CrmCustomerListActivity.class);
        click(list, R.id.add_btn);
        form = next(list, CrmCustomerFormActivity.class);
        type(form, R.id.nameEditText, "东方电子");
        select(form, R.id.levelSpinner, 1);
        select(form, R.id.statusSpinner, 2);
        click(form, R.id.submit_btn);
        next(form, CrmCustomerIndexActivity.class);
        // Level position 1 is stored as "1"; here positions and stored codes agree.
        assertEquals("1", stored(CUSTOMER, "name", "东方电子").getString("customerLevel"));

        click(main, R.id.layout_customer);
        list = next(main, CrmCustomerListActivity.class);
        assertEquals(asList("东方电子", "星辰商贸"), column(list, LIST, "txt01"));
        // In the first row, 东方电子, txt02 shows its status code "2" (saved at position 2) followed
        // by the owner's mobile.
        assertEquals("2 | 13800000011", column(list, LIST, "txt02").get(0));
        // Order position 4 reverses the default order of the two customers.
        select(list, R.id.orderBySpinner, 4);
        assertEquals(asList("星辰商贸", "东方电子"), column(list, LIST, "txt01"));
        // Filter position 4 leaves only 东方电子, and the list still has its one footer view.
        select(list, R.id.querySpinner, 4);
        assertEquals(asList("东方电子"), column(list, LIST, "txt01"));
        assertEquals(1, ((ListView) list.findViewById(LIST)).getFooterViewsCount());

        click(list, R.id.search_btn);
        CrmCustomerSearchActivity search = next(list, CrmCustomerSearchActivity.class);
        type(search, R.id.contacterNameEditText, "李");
        // The search's status position 2 matches 星辰商贸, which is stored with status "1"; together
        // with the contact name "李", only that customer is left.
        select(search, R.id.statusSpinner, 2);
        click(search, R.id.submit_btn);
        returnResult(list, search);
        assertEquals(asList("星辰商贸"), column(list, LIST, "txt01"));
        tapRow(list, LIST, 0);
        // A tapped row passes the customer's id to the screen it starts.
        assertEquals(first.getString("id"), shadowOf(list).getNextStartedActivity().getStringExtra("id"));

        // Ten more customers through the server API make twelve in all. The list's first load
        // holds ten, and onLoadingMore adds the last two.
        for (int i = 0; i < 10; i++) {
            call("/app/crm/crmCustomer/save", "userId", uid, "accountId", account, "id", "", "name", "客户" + i,
                    "customerStatus", "0", "customerLevel", "1", "ownById", uid);
        }
        click(main, R.id.layout_customer);
        list = next(main, CrmCustomerListActivity.class);
        assertEquals(10, column(list, LIST, "txt01").size());
        // Called directly, as a scroll to the end would call it; settle() lets the load finish
        // before counting.
        list.onLoadingMore();
        settle();
        assertEquals(12, column(list, LIST, "txt01").size());
    }

    @Test
    public void theHubKeepsRecordsContactsChancesAndHistoryAndOpensTheViewEditAndReminder() throws Exception {
        Main main = signedInMain("13800000012");
        // newCustomer returns the hub of the customer it made.
        CrmCustomerIndexActivity hub = newCustomer(main, "远航物流");
        String id = stored(CUSTOMER, "name", "远航物流").getString("id");
        type(hub, R.id.recordEditText, "电话沟通了报价");
        click(hub, R.id.saveRecondBtn);
        // Saving a record starts the hub again, and the record's txt02 is the creator's mobile.
        hub = next(hub, CrmCustomerIndexActivity.class);
        assertEquals(asList("电话沟通了报价"), column(hub, R.id.record_listViewId, "txt04"));
        assertEquals(asList("13800000012"), column(hub, R.id.record_listViewId, "txt02"));

        menu(hub, R.id.addContactRecord);
        CrmContactRecordFormActivity record = next(hub, CrmContactRecordFormActivity.class);
        assertEquals("远航物流", text(record, R.id.customerNameTextView));
        click(record, R.id.submit_btn);
        // Content is required, and its check fails before the type and date are looked at.
        assertEquals("请输入沟通内容!", toast());
        // Contact type position 3 is stored as "4", one more than the position.
        select(record, R.id.contactTypeSpinner, 3);
        type(record, R.id.contentEditText, "微信发了资料");
        type(record, R.id.contactDateEditText, "2020-01-02");
        click(record, R.id.submit_btn);
        hub = next(record, CrmCustomerIndexActivity.class);
        assertEquals(2, column(hub, R.id.record_listViewId, "txt04").size());
        JSONObject saved = stored("crm/crmContactRecord", "content", "微信发了资料");
        assertEquals("4", saved.getString("contactType"));
        // The record form in edit mode shows the stored type where the save took it from.
        record = reopen(CrmContactRecordFormActivity.class, saved.getString("id"));
        assertEquals(3, ((android.widget.Spinner) record.findViewById(R.id.contactTypeSpinner)).getSelectedItemPosition());
        assertEquals("2020-01-02", text(record, R.id.contactDateEditText));

        menu(hub, R.id.addContacter);
        CrmContacterFormActivity contacter = next(hub, CrmContacterFormActivity.class);
        type(contacter, R.id.nameEditText, "王五");
        click(contacter, R.id.submit_btn);
        next(contacter, CrmContacterViewActivity.class);
        menu(hub, R.id.addChance);
        CrmChanceFormActivity chance = next(hub, CrmChanceFormActivity.class);
        type(chance, R.id.nameEditText, "仓储系统");
        click(chance, R.id.submit_btn);
        next(chance, CrmChanceIndexActivity.class);
        // A contract saved through the server API under this customer's id, so the hub's contract
        // list has a row.
        call("/app/om/omContract/save", "userId", uid, "accountId", account, "id", "", "customerId", id,
                "name", "仓储合同", "amount", "9000", "status", "0");

        // Reopening by id reloads every list on the hub.
        hub = reopen(CrmCustomerIndexActivity.class, id);
        assertEquals(asList("王五"), column(hub, R.id.contacter_listViewId, "txt01"));
        // A chance made without touching the period spinner shows the first stage label.
        assertEquals(asList("初步恰接"), column(hub, R.id.chance_listViewId, "txt02"));
        // Contract status "0" shows as this label.
        assertEquals(asList("未审核"), column(hub, R.id.contract_listViewId, "txt03"));
        // At this point the log holds only the creation.
        assertEquals(asList("新建客户"), column(hub, R.id.logListViewId, "txt01"));
        // Tapping a chance row opens that chance's hub.
        tapRow(hub, R.id.chance_listViewId, 0);
        next(hub, CrmChanceIndexActivity.class);

        click(hub, R.id.titleLayout);
        CrmCustomerViewActivity view = next(hub, CrmCustomerViewActivity.class);
        assertEquals("远航物流", text(view, R.id.tv_name));
        assertEquals("13800000012", text(view, R.id.tv_createby));
        click(view, R.id.editBtn);
        CrmCustomerFormActivity form = next(view, CrmCustomerFormActivity.class);
        assertEquals("远航物流", text(form, R.id.nameEditText));
        // The contact section is hidden when the form edits a customer.
        assertEquals(View.GONE, form.findViewById(R.id.contacterLayout).getVisibility());
        type(form, R.id.addressEditText, "杭州市");
        click(form, R.id.submit_btn);
        hub = next(form, CrmCustomerIndexActivity.class);
        assertEquals("杭州市", stored(CUSTOMER, "id", id).getString("address"));

        click(hub, R.id.layoutRemind);
        CrmCustomerRemindFormActivity remind = next(hub, CrmCustomerRemindFormActivity.class);
        click(remind, R.id.submit_btn);
        assertEquals("请选择下次联系时间!", toast());
        type(remind, R.id.nextcontactDateEditText, "2030-05-06");
        type(remind, R.id.nextcontactNoteEditText, "回访");
        click(remind, R.id.submit_btn);
        hub = next(remind, CrmCustomerIndexActivity.class);
        assertEquals(" 2030-05-06 回访", text(hub, R.id.nextcontactNoteTextView));
        // The log lists newest first: the reminder, then the edit, then the creation.
        assertEquals(asList("设置下次联系: 2030-05-06 回访", "修改客户信息", "新建客户"), column(hub, R.id.logListViewId, "txt01"));
    }

    @Test
    public void customersGoToThePoolAreTakenFromItAndSharedWithAColleague() throws Exception {
        // The colleague signs in first only to provide a user id to share with. signedInMain then
        // signs in the second user, whose uid and account the asserts use.
        JSONObject colleague = signIn("13800000013", "星辰科技");
        Main main = signedInMain("13800000014");
        click(main, R.id.layout_gonghai);
        CrmCustomerPoolListActivity pool = next(main, CrmCustomerPoolListActivity.class);
        assertEquals("公海客户", text(pool, R.id.titleTextView));
        click(pool, R.id.add_btn);
        CrmCustomerFormActivity form = next(pool, CrmCustomerFormActivity.class);
        // A form opened from the pool leaves the owner empty, so the customer is stored with an
        // empty ownById.
        assertEquals("", text(form, R.id.ownByNameTextView));
        type(form, R.id.nameEditText, "无主客户");
        click(form, R.id.submit_btn);
        CrmCustomerIndexActivity hub = next(form, CrmCustomerIndexActivity.class);
        assertEquals("", stored(CUSTOMER, "name", "无主客户").getString("ownById"));
        // Sending an unowned customer to the pool only shows the already-in-pool toast.
        menu(hub, R.id.toPool);
        assertEquals("已经在公海!", toast());

        CrmCustomerIndexActivity mine = newCustomer(main, "我的客户");
        // Sending an owned customer asks for confirmation. The positive button of the latest
        // dialog confirms, and settle() lets the save finish.
        menu(mine, R.id.toPool);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("放入公海成功!", toast());
        assertEquals("", stored(CUSTOMER, "name", "我的客户").getString("ownById"));

        click(main, R.id.layout_gonghai);
        pool = next(main, CrmCustomerPoolListActivity.class);
        assertEquals(setOf("我的客户", "无主客户"), rowSet(pool, LIST, "txt01"));
        // Both pool rows show the same summary.
        assertEquals(setOf("0 | 0"), rowSet(pool, LIST, "txt02"));
        // The row is found by name, since the two rows have no fixed order.
        tapRow(pool, LIST, column(pool, LIST, "txt01").indexOf("无主客户"));
        hub = next(pool, CrmCustomerIndexActivity.class);
        // Taking the customer makes the signed-in user its owner.
        menu(hub, R.id.toReceipt);
        assertEquals("领取成功!", toast());
        assertEquals(uid, stored(CUSTOMER, "name", "无主客户").getString("ownById"));

        menu(hub, R.id.toShare);
        Intent pick = shadowOf(hub).getNextStartedActivity();
        assertEquals(OaContactSelectActivity.class.getName(), pick.getComponent().getClassName());
        // Answers the contact picker with result code 100 and the colleague as a JSON string under
        // "userEntity"; a confirm dialog follows.
        shadowOf(hub).receiveResult(pick, 100, new Intent().putExtra("userEntity",
                new JSONObject().put("id", colleague.getString("userId")).put("name", "13800000013").toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(colleague.getString("userId"), stored(CUSTOMER, "name", "无主客户").getString("ownById"));
        // The hub now names the colleague as owner, with the status and level labels at their
        // defaults.
        assertEquals("潜在 | 重点 | 13800000013", text(hub, R.id.tv_desc));
        menu(hub, R.id.toPool);
        // Once the colleague owns the customer, this user may not send it to the pool.
        assertEquals("无权限操作!", toast());

        click(main, R.id.layout_gonghai);
        pool = next(main, CrmCustomerPoolListActivity.class);
        // The taken customer has left the pool, and only 我的客户 remains.
        assertEquals(asList("我的客户"), column(pool, LIST, "txt01"));
    }
}
