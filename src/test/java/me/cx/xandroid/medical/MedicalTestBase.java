package me.cx.xandroid.medical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.cx.xandroid.AppTestBase;
import me.cx.xandroid.R;

import org.json.JSONObject;

/** Helpers of the medical tests: the seeded doctors' sign-in, list rows, results and uploads. */
public abstract class MedicalTestBase extends AppTestBase {
    /** Seeded doctors (seed/medical.json): mobile and password. */
    static final String[] ZHANG = {"19900000001", "doctor1"};
    static final String[] LI = {"19900000002", "doctor2"};

    /** Signs a seeded user in through the stand-in and keeps the sign-in as the app does. */
    JSONObject login(String[] account) throws Exception {
        JSONObject user = call("/opp/login", "userId", account[0], "password", account[1]);
        SharedPreferences.Editor editor = app().getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE).edit();
        for (String key : new String[]{"token", "userId", "loginName", "userName", "mobile", "userType",
                "accountId", "companyName", "officeName", "photo"}) {
            editor.putString(key, user.getString(key));
        }
        editor.commit();
        return user;
    }

    static Intent intent(Class<?> type, String... extras) {
        Intent intent = new Intent(app(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** A medical record (the parent of the dm/em sub-lists), stored as its form would store it. */
    String record(String name) throws Exception {
        String id = call("/app/em/emRecord/save", "userId", "19900000001", "accountId", "hospital-renhe", "name", name,
                "sex", "1", "age", "30", "unit", "0", "treatType", "0", "treatId", "M001", "complaint", "头痛三天",
                "symptom", "头痛", "diagnose", "").getString("id");
        return server.store.find("em/emRecord", id).toString();
    }

    List<JSONObject> table(String entity) {
        return server.store.table(entity);
    }

    static ListAdapter adapter(Activity a, int listId) {
        ListAdapter adapter = ((ListView) a.findViewById(listId)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static int rows(Activity a) {
        return adapter(a, R.id.list_view_id).getCount();
    }

    @SuppressWarnings("unchecked")
    static Object cell(Activity a, int listId, int row, String key) {
        return ((Map<String, Object>) adapter(a, listId).getItem(row)).get(key);
    }

    static Object cell(Activity a, int row, String key) {
        return cell(a, R.id.list_view_id, row, key);
    }

    /** The values of one column, sorted (rows made in the same second may come in either order). */
    protected static List<String> column(Activity a, int listId, String key) {
        List<String> values = AppTestBase.column(a, listId, key);
        Collections.sort(values);
        return values;
    }

    static List<String> column(Activity a, String key) {
        return column(a, R.id.list_view_id, key);
    }

    static int rowOf(Activity a, int listId, String key, String value) {
        for (int i = 0; i < adapter(a, listId).getCount(); i++) {
            if (value.equals(cell(a, listId, i, key))) {
                return i;
            }
        }
        throw new AssertionError("no row with " + key + " = " + value);
    }

    /** Taps the row whose column holds the value. */
    static void clickRow(Activity a, String key, String value) {
        tapRow(a, R.id.list_view_id, rowOf(a, R.id.list_view_id, key, value));
    }

    static List<String> sorted(String... values) {
        List<String> list = new ArrayList<String>(Arrays.asList(values));
        Collections.sort(list);
        return list;
    }

    /** A picture (one green pixel) on the device's storage, where the upload screen lists it. */
    static File picture(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        out.close();
        return file;
    }

    /** On the upload screen: taps the picture, lets the upload finish and returns its result. */
    static void upload(Activity uploadScreen, Activity caller, String name) {
        ListView list = (ListView) uploadScreen.findViewById(R.id.list_view_id);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        settle();
        returnResult(caller, uploadScreen);
    }
}
