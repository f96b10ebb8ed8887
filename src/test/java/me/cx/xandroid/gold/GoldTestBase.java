package me.cx.xandroid.gold;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Map;

import me.cx.xandroid.AppTestBase;
import me.cx.xandroid.R;
import me.cx.xandroid.activity.order.BuyCurrentActivity;
import me.cx.xandroid.activity.order.PayCurrentActivity;
import me.cx.xandroid.activity.order.PayResultActivity;
import me.cx.xandroid.util.PasswordDialog;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the gold tests: the seed's investor, the pay password dialog, rows of a list. */
abstract class GoldTestBase extends AppTestBase {
    static final String PAY_PWD = "123456";

    /** Signs in the seed's investor (whose wallet holds 20000.00) with a pay password set. */
    protected String investor() throws Exception {
        JSONObject user = call("/opp/login", "userId", "13911110000", "password", "secret1");
        SharedPreferences.Editor editor = app().getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE).edit();
        for (String key : new String[]{"token", "userId", "loginName", "userName", "mobile", "userType", "accountId"}) {
            editor.putString(key, user.getString(key));
        }
        editor.commit();
        server.store.find("sys/sysUser", user.getString("userId")).put("payPwd", PAY_PWD);
        return user.getString("userId");
    }

    protected JSONObject account(String userId) {
        return server.store.find("fi/fiBankbookAccount", userId);
    }

    protected String seed(String entity, String id) {
        return server.store.find(entity, id).toString();
    }

    protected static Intent extra(Class<?> type, String key, String value) {
        return new Intent(app(), type).putExtra(key, value);
    }

    /** Types the pay password into the password dialog that is up. */
    protected static void payPwd(String pwd) {
        ((PasswordDialog) ShadowDialog.getLatestDialog()).mPetPwd.setText(pwd);
        settle();
    }

    /** The value of `key` in row `i` of the list's SimpleAdapter. */
    protected static Object row(Activity a, int listId, int i, String key) {
        ListAdapter adapter = ((ListView) a.findViewById(listId)).getAdapter();
        return ((Map<?, ?>) adapter.getItem(i)).get(key);
    }

    protected static int rows(Activity a, int listId) {
        ListView list = (ListView) a.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Buys current gold for this many yuan and pays it from the wallet, through the screens. */
    protected static PayResultActivity buyCurrent(String yuan) {
        BuyCurrentActivity buy = start(BuyCurrentActivity.class);
        type(buy, R.id.m_buy_amount, yuan);
        click(buy, R.id.pro_buybtn);
        PayCurrentActivity pay = next(buy, PayCurrentActivity.class);
        click(pay, R.id.pro_paybtn);
        return next(pay, PayResultActivity.class);
    }
}
