package me.cx.xandroid.office;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.cx.xandroid.AppTestBase;
import me.cx.xandroid.R;
import me.cx.xandroid.activity.Main;
import me.cx.xandroid.activity.oa.OaContactSelectActivity;
import me.cx.xandroid.server.Accounts;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

/** Helpers of the office tests: the 办公 tiles, the user picker, the hub menus, list rows. */
abstract class OfficeTestBase extends AppTestBase {

    /** Registers a user of the company, names him and leaves him signed in; returns his id. */
    protected String user(String mobile, String company, String name) throws Exception {
        String id = signIn(mobile, company).getString("userId");
        server.store.find(Accounts.USERS, id).put("name", name);
        app().getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE).edit().putString("userName", name).commit();
        return id;
    }

    /** Signs a registered user in again, as the sign-in screen keeps him. */
    protected void signInAs(String mobile) throws Exception {
        JSONObject user = call("/opp/login", "userId", mobile, "password", "secret1");
        SharedPreferences.Editor editor = app().getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE).edit();
        for (String key : new String[]{"token", "userId", "userName", "userType", "accountId"}) {
            editor.putString(key, user.getString(key));
        }
        editor.commit();
    }

    /** Opens Main, its 办公 tab and the tile; returns the screen the tile starts. */
    protected static <T extends Activity> T tile(int tile, Class<T> type) {
        Main main = start(Main.class, new Intent(app(), Main.class));
        click(main, R.id.product);
        click(main, tile);
        return next(main, type);
    }

    /** Taps the picker view, picks the user named in OaContactSelectActivity and hands the result back. */
    protected static void pick(Activity form, int pickerView, String name) {
        click(form, pickerView);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        OaContactSelectActivity select = start(OaContactSelectActivity.class, request.intent);
        int i = txt01(select, R.id.consult_listViewId).indexOf(name);
        ((ListView) select.findViewById(R.id.consult_listViewId)).performItemClick(null, i, i);
        shadowOf(form).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Taps the hub's menu button and the item of that title in the popup it shows. */
    protected static void menu(Activity hub, String title) {
        click(hub, R.id.menuBtn);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString())) {
                items.performItemClick(null, i, i);
            }
        }
        settle();
    }

    /** The row maps of a list view's adapter. */
    @SuppressWarnings("unchecked")
    protected static List<Map<String, Object>> rows(Activity a, int listId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        ListAdapter adapter = ((ListView) a.findViewById(listId)).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add((Map<String, Object>) adapter.getItem(i));
        }
        return rows;
    }

    /** The txt01 column of a list's rows. */
    protected static List<String> txt01(Activity a, int listId) {
        return column(a, listId, "txt01");
    }

    /** Stored records of an entity. */
    protected List<JSONObject> stored(String entity) {
        return server.store.table(entity);
    }

    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
