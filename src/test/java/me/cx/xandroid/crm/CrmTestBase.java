package me.cx.xandroid.crm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.cx.xandroid.AppTestBase;
import me.cx.xandroid.R;
import me.cx.xandroid.activity.Main;
import me.cx.xandroid.activity.crm.CrmCustomerFormActivity;
import me.cx.xandroid.activity.crm.CrmCustomerIndexActivity;
import me.cx.xandroid.activity.crm.CrmCustomerSelectActivity;

import org.json.JSONObject;

/** Helpers of the Sales tests: a signed-in Main, list rows, spinners, the hubs' pop-up menus, results. */
abstract class CrmTestBase extends AppTestBase {
    static final String CUSTOMER = "crm/crmCustomer";
    protected String uid;
    protected String account;

    /** Signs in (the company's colleagues share its account) and starts Main. */
    protected Main signedInMain(String mobile) throws Exception {
        JSONObject me = signIn(mobile, "星辰科技");
        uid = me.getString("userId");
        account = me.getString("accountId");
        return start(Main.class);
    }

    /** The rows in any order (records made in the same second have no order of their own). */
    protected static Set<String> rowSet(Activity a, int listId, String key) {
        return new HashSet<String>(column(a, listId, key));
    }

    /** The first label of a row layout. */
    protected static String label(Activity a, int layoutId) {
        return ((TextView) ((ViewGroup) a.findViewById(layoutId)).getChildAt(0)).getText().toString();
    }

    protected static Set<String> setOf(String... values) {
        return new HashSet<String>(java.util.Arrays.asList(values));
    }

    /** As a user's pick: the listener hears it once (Robolectric's setSelection(int) tells it twice). */
    protected static void select(Activity a, int spinnerId, int position) {
        ((Spinner) a.findViewById(spinnerId)).setSelection(position, false);
        settle();
    }

    /** Opens the hub's pop-up menu (a support PopupMenu, in a window of its own) and taps the item. */
    protected static void menu(Activity a, int itemId) throws Exception {
        click(a, R.id.menuBtn);
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
        ListView list = find((View) roots.get(roots.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = find(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** Picks a customer by name in the picker that the form's customer row opens. */
    protected static void pickCustomer(Activity form, String name) {
        click(form, R.id.customerNameTextView);
        CrmCustomerSelectActivity select = next(form, CrmCustomerSelectActivity.class);
        type(select, R.id.nameEditText, name);
        click(select, R.id.searchBtn);
        assertEquals(name, column(select, R.id.consult_listViewId, "txt01").get(0));
        tapRow(select, R.id.consult_listViewId, 0);
        returnResult(form, select);
    }

    /** A customer made through Index's "+" (level and status at their first entries); its hub. */
    protected static CrmCustomerIndexActivity newCustomer(Main main, String name) {
        click(main, R.id.add_btn);
        CrmCustomerFormActivity form = next(main, CrmCustomerFormActivity.class);
        type(form, R.id.nameEditText, name);
        click(form, R.id.submit_btn);
        return next(form, CrmCustomerIndexActivity.class);
    }

    protected JSONObject stored(String entity, String key, String value) {
        for (JSONObject rec : server.store.table(entity)) {
            if (value.equals(rec.optString(key))) {
                return rec;
            }
        }
        return null;
    }

    protected static <T extends Activity> T reopen(Class<T> type, String id) {
        return start(type, new Intent(app(), type).putExtra("id", id));
    }
}
