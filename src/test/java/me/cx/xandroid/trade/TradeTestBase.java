package me.cx.xandroid.trade;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import java.util.List;

import me.cx.xandroid.AppTestBase;
import me.cx.xandroid.R;
import me.cx.xandroid.activity.Main;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

/** What the trade tests share: a signed-in user, tiles, list rows and pickers. */
abstract class TradeTestBase extends AppTestBase {
    JSONObject user;

    /** Robolectric's own spinner selection fires onItemSelected once more than Android does. */
    @Before
    public void realSpinnerSelectionOn() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void realSpinnerSelectionOff() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    void signIn() throws Exception {
        user = signIn("13900000001", "星辰科技");
    }

    /** Opens Main and taps one of the Index tab's tiles. */
    <T extends Activity> T tile(int id, Class<T> screen) {
        Main main = start(Main.class);
        click(main, id);
        return next(main, screen);
    }

    static void tapRow(Activity a, int listId, String key, String shown) {
        int row = column(a, listId, key).indexOf(shown);
        assertTrue(shown + " not in " + column(a, listId, key), row >= 0);
        ((ListView) a.findViewById(listId)).performItemClick(null, row, row);
        settle();
    }

    /** Taps a view that opens a picker, picks the row showing this txt01 and hands the result back. */
    static void pick(Activity from, int opener, Class<? extends Activity> picker, String shown) {
        from.findViewById(opener).performClick();
        Activity p = next(from, picker);
        tapRow(p, R.id.consult_listViewId, "txt01", shown);
        assertTrue(p.isFinishing());
        returnResult(from, p);
    }

    JSONObject save(String method, String... fields) throws Exception {
        String[] all = new String[fields.length + 6];
        System.arraycopy(new String[]{"userId", user.getString("userId"), "accountId", user.getString("accountId"), "id", ""}, 0, all, 0, 6);
        System.arraycopy(fields, 0, all, 6, fields.length);
        return call(method, all);
    }

    String customer(String name) throws Exception {
        return save("/app/crm/crmCustomer/save", "name", name, "customerStatus", "1").getString("id");
    }

    List<JSONObject> table(String entity) {
        return server.store.table(entity);
    }
}
