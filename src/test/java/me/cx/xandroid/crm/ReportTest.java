/*
 * Builds a CRM data set through the screens and the server, then checks the Report tab against it.
 * The first test creates a customer due for contact today, a contacted customer with one chance, a
 * contract and a star. It then reopens Main so the tab loads fresh, and follows each report entry
 * (counters, chance list, search, reminders, stars, customer filter, browse log) to the screen it
 * opens. The second test blocks AsyncTask's serial executor with a latch, so the report reply is
 * handled only after Main is destroyed, and checks that the list still received its adapter.
 */
package me.cx.xandroid.crm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.Main;
import me.cx.xandroid.activity.crm.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The Report tab: its counters and chance list, the global search, due customers, stars and the browse log. */
public class ReportTest extends CrmTestBase {
    /**
     * Id of the result list shared by the query, reminder, star, customer and browse-log screens.
     */
    private static final int LIST = R.id.consult_listViewId;

    @Test
    public void theReportTabCountsListsSearchesAndOpensDueStarredAndBrowsedCustomers() throws Exception {
        // Uses the same yyyy-MM-dd form the date field takes, so this customer's next contact
        // falls due today; the reminder list later shows this exact string.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Main main = signedInMain("13800000041");
        click(main, R.id.add_btn);
        CrmCustomerFormActivity form = next(main, CrmCustomerFormActivity.class);
        type(form, R.id.nameEditText, "到期客户");
        type(form, R.id.nextcontactDateEditText, today);
        click(form, R.id.submit_btn);
        next(form, CrmCustomerIndexActivity.class);
        // The stored id is needed to star this customer through the server call below.
        String due = stored(CUSTOMER, "name", "到期客户").getString("id");
        CrmCustomerIndexActivity hub = newCustomer(main, "已联系客户");
        type(hub, R.id.recordEditText, "上门拜访");
        click(hub, R.id.saveRecondBtn);
        hub = next(hub, CrmCustomerIndexActivity.class);
        menu(hub, R.id.addChance);
        CrmChanceFormActivity chance = next(hub, CrmChanceFormActivity.class);
        type(chance, R.id.nameEditText, "报表机会");
        type(chance, R.id.saleAmountEditText, "1000");
        click(chance, R.id.submit_btn);
        next(chance, CrmChanceIndexActivity.class);
        // The contract is saved straight to the server; its amount 2500.5 is what the order-amount
        // counter must show.
        call("/app/om/omContract/save", "userId", uid, "accountId", account, "id", "", "name", "年度合同", "amount", "2500.5");
        call("/app/crm/crmCustomerStar/save", "userId", uid, "accountId", account, "id", "", "customerId", due);

        // A fresh Main, so the Report tab loads everything created above.
        main = start(Main.class);
        click(main, R.id.gold);
        int[] counters = {R.id.ownNumTextView, R.id.ownChangeNumTextView, R.id.createOrderAmtTextView,
                R.id.dayUnContactCustomerNumTextView, R.id.dayContactCustomerNumTextView, R.id.dayCreateCustomerNumTextView};
        // Traced from the setup: 2 own customers, 1 chance, 2500.5 in contracts, 1 customer due
        // today with no record, 1 contacted today (the one with the visit record), and 2 created
        // today.
        String[] expected = {"2", "1", "2500.5", "1", "1", "2"};
        for (int i = 0; i < counters.length; i++) {
            assertEquals(expected[i], text(main, counters[i]));
        }
        assertEquals(asList("报表机会"), column(main, R.id.listViewId, "txt01"));
        // 1000元 comes from the sale amount typed on the chance form.
        assertEquals(asList("1 | 1000元 | 10%"), column(main, R.id.listViewId, "txt02"));
        tapRow(main, R.id.listViewId, 0);
        assertEquals("报表机会", text(next(main, CrmChanceIndexActivity.class), R.id.titleTextView));

        click(main, R.id.searchEditText);
        CrmCustomerQueryActivity query = next(main, CrmCustomerQueryActivity.class);
        type(query, R.id.searchEditText, "客户");
        click(query, R.id.search_btn);
        // Both customer names contain the term and their order isn't asserted, hence the set; the
        // type column can be compared as a list because both rows read 客户.
        assertEquals(setOf("到期客户", "已联系客户"), rowSet(query, LIST, "txt01"));
        assertEquals(asList("客户", "客户"), column(query, LIST, "txt02"));
        // The same query screen is reused; this term matches only the chance, labelled 机会 in the
        // type column.
        type(query, R.id.searchEditText, "报表");
        click(query, R.id.search_btn);
        assertEquals(asList("报表机会"), column(query, LIST, "txt01"));
        assertEquals(asList("机会"), column(query, LIST, "txt02"));
        tapRow(query, LIST, 0);
        assertEquals("报表机会", text(next(query, CrmChanceIndexActivity.class), R.id.titleTextView));

        click(main, R.id.layoutContactRemind);
        CrmCustomerRemindListActivity remind = next(main, CrmCustomerRemindListActivity.class);
        assertEquals(asList("到期客户"), column(remind, LIST, "txt01"));
        assertEquals(asList(today), column(remind, LIST, "txt03"));
        tapRow(remind, LIST, 0);
        assertEquals("到期客户", text(next(remind, CrmCustomerIndexActivity.class), R.id.tv_title));

        click(main, R.id.layoutStar);
        CrmCustomerStarListActivity stars = next(main, CrmCustomerStarListActivity.class);
        assertEquals(asList("到期客户"), column(stars, LIST, "txt01"));
        tapRow(stars, LIST, 0);
        assertEquals("到期客户", text(next(stars, CrmCustomerIndexActivity.class), R.id.tv_title));
        click(main, R.id.layout_customer);
        CrmCustomerListActivity customers = next(main, CrmCustomerListActivity.class);
        // Filter entry 3 must narrow the list to the customer named 到期客户.
        select(customers, R.id.querySpinner, 3);
        assertEquals(asList("到期客户"), column(customers, LIST, "txt01"));

        click(main, R.id.layoutBrowseLog);
        CrmBrowseLogListActivity browsed = next(main, CrmBrowseLogListActivity.class);
        // Both customers were opened on their detail screens during setup, so both appear; the row
        // is found by name because the order is not asserted.
        assertEquals(setOf("到期客户", "已联系客户"), rowSet(browsed, LIST, "txt01"));
        tapRow(browsed, LIST, column(browsed, LIST, "txt01").indexOf("已联系客户"));
        assertEquals("已联系客户", text(next(browsed, CrmCustomerIndexActivity.class), R.id.tv_title));
    }

    @Test
    public void theReportListArrivingAfterMainHasClosedIsStillShown() throws Exception {
        signIn("13800000042", "星辰科技");
        // Built through a controller rather than start(), so the test can destroy Main itself.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        settle();
        // execute() runs AsyncTasks one at a time on a shared serial executor, so while this task
        // waits on the latch, any AsyncTask the click starts stays queued behind it.
        final CountDownLatch hold = new CountDownLatch(1);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, which catching InterruptedException clears.
                    Thread.currentThread().interrupt();
                }
                return null;
            }
        }.execute();
        controller.get().findViewById(R.id.gold).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is looked up while Main is alive; after destroy, only this reference remains.
        ListView list = (ListView) controller.get().findViewById(R.id.listViewId);
        controller.pause().stop().destroy();
        // Releases the queue only now, so the report reply is handled after Main has been
        // destroyed.
        hold.countDown();
        settle();
        assertNotNull(list.getAdapter());
    }
}
