package me.cx.xandroid.gold;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.cx.xandroid.AppTestBase;
import me.cx.xandroid.R;
import me.cx.xandroid.activity.order.BuyCurrentActivity;
import me.cx.xandroid.activity.order.PayCurrentActivity;
import me.cx.xandroid.activity.order.PayResultActivity;
import me.cx.xandroid.util.PasswordDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Helpers of the gold tests: the seed's investor, the pay password dialog, rows of a list. */
abstract class GoldTestBase extends AppTestBase {
    static final String PAY_PWD = "123456";

    /** Signs in the seed's investor (whose wallet holds 20000.00) with a pay password set. */
    protected String investor() throws Exception {
        JSONObject user = call("/opp/login", "userId", "13911110000", "password", "secret1");
        SharedPreferences.Editor editor = app().getSharedPreferences("JAVAFAST", 0).edit();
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

    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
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

    private static final AtomicInteger running = new AtomicInteger();

    /** Counts the AsyncTasks that run, so that settle() can wait for every one of them. */
    @Before
    public void countTasks() {
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            running.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    r.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
    }

    /**
     * Runs the main looper until no AsyncTask runs. AppTestBase.settle() can return while a task
     * is being handed to a pool thread, before the pool counts it as active.
     */
    protected static void settle() {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (running.get() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (running.get() == 0) {
                    return;
                }
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = AppTestBase.start(type, intent);
        settle();
        return a;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        T a = AppTestBase.next(from, type);
        settle();
        return a;
    }

    protected static void click(Activity a, int id) {
        AppTestBase.click(a, id);
        settle();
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
