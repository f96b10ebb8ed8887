/*
 * Base for Robolectric tests that drive the app's activities against a shared StandInServer
 * reached over HTTP. Before each test it points the xandroid.server property at that server,
 * resets its store, and routes AsyncTask work onto one worker thread while counting tasks still
 * pending. settle() runs the main looper until that count reaches zero. The helpers start
 * activities, click, type, read text and list columns, answer dialogs, and call the server
 * directly to set up data such as a signed-in user.
 */
package me.cx.xandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;



import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import me.cx.xandroid.server.Accounts;
import me.cx.xandroid.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the stand-in server, started once per JVM on a free
 * port; the store is reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Set before each test to the one instance shared across the JVM.
     */
    protected StandInServer server;

    /** AsyncTasks running or queued; they run one at a time, as AsyncTask.execute runs them. */
    private static final AtomicInteger tasks = new AtomicInteger();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.shared();
        // HttpRequestUtil reads this property once, in its static initialiser, so the property
        // must be set before that class first loads.
        System.setProperty("xandroid.server", server.url());
        // The server is shared across tests, so resetting its store keeps one test's data out of
        // the next.
        server.store.reset();
        // Replaces the executor used for paused AsyncTasks, so doInBackground runs on the worker
        // thread while the test keeps control of the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(final Runnable task) {
                // The count goes up before the task is queued, so settle() cannot see zero between
                // submission and start.
                tasks.incrementAndGet();
                worker.execute(new Runnable() {
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            // The count goes down in finally, so a task that throws still lets
                            // settle() finish.
                            tasks.decrementAndGet();
                        }
                    }
                });
            }
        });
    }

    /** ButterKnife's click debounce is re-armed by a main-looper message. */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until no AsyncTask is running or queued (10 s at most). */
    protected static void settle() {
        // At most 1000 rounds with a 10 ms sleep bound the wait; on timeout the method returns
        // without failing.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (tasks.get() == 0) {
                // The second idle runs any onPostExecute posted as a task finished, and the
                // re-check catches a task that such a callback started.
                shadowOf(Looper.getMainLooper()).idle();
                if (tasks.get() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through creation to a resumed, visible state.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Settling here means tasks started in onCreate or onResume have finished and delivered
        // their results before the caller looks.
        settle();
        return controller.get();
    }

    /** Starts the activity that this one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return start(type, intent);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * Sets the text directly, without key events; text watchers still fire, but no settle follows.
     */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** One column of the rows a list's SimpleAdapter shows, in list order (footers left out). */
    protected static List<String> column(Activity a, int listId, String key) {
        ListAdapter adapter = ((ListView) a.findViewById(listId)).getAdapter();
        // Lists with header or footer views are unwrapped, so only the caller's rows are read.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<String> values = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each item must be a Map, as SimpleAdapter rows are; a missing key reads as the
            // string "null".
            values.add(String.valueOf(((Map<?, ?>) adapter.getItem(i)).get(key)));
        }
        return values;
    }

    protected static void tapRow(Activity a, int listId, int position) {
        ((ListView) a.findViewById(listId)).performItemClick(null, position, position);
        settle();
    }

    /** Hands what a screen started for a result set back to the one that started it. */
    protected static void returnResult(Activity from, Activity child) {
        // Delivers the child's result code and data to onActivityResult of from, matched by the
        // intent that launched the child.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Presses the positive button of the latest dialog (platform or support AlertDialog). */
    protected static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The platform class is checked first; any other dialog is cast to the support
        // AlertDialog.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the stand-in's SMS gateway sent to this number last. */
    protected static String smsCode(String mobile) {
        return Accounts.lastCode(mobile);
    }

    protected JSONObject call(String method, String... keyValues) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // Arguments are read in pairs as key, value; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return server.dispatch(method, params);
    }

    /** Registers a user through the stand-in and keeps the sign-in as the app does. */
    protected JSONObject signIn(String mobile, String company) throws Exception {
        call("/opp/sendVerifCodeSms", "mobile", mobile, "smsType", "0");
        // Registration uses the code the server has just recorded for this mobile number.
        JSONObject user = call("/opp/reg", "mobile", mobile, "password", "secret1", "verifyCode", smsCode(mobile),
                "name", "", "company", company);
        SharedPreferences.Editor editor = app().getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE).edit();
        for (String key : new String[]{"token", "userId", "loginName", "userName", "mobile", "userType",
                "accountId", "companyName", "officeName", "photo"}) {
            // getString throws JSONException if the reply lacks any listed field.
            editor.putString(key, user.getString(key));
        }
        // commit() writes synchronously, so the values are in place before the test starts an
        // activity.
        editor.commit();
        return user;
    }
}
