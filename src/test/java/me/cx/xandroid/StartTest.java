/*
 * Checks the app's first screens. The splash goes to Main's Index tab when storage is granted and
 * to the app settings when it is not. Main's bottom items switch among four tab fragments and
 * colour their labels, a fragIndex extra picks the opening tab, and tiles open the sign-in screen
 * until a user has signed in. Tests that reach a tab call signIn first, because a signed-out Main
 * starts the sign-in screen at once.
 */
package me.cx.xandroid;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.time.Duration;

import me.cx.xandroid.activity.Main;
import me.cx.xandroid.activity.SplashActivity;
import me.cx.xandroid.activity.crm.CrmCustomerListActivity;
import me.cx.xandroid.activity.login.UserLoginActivity;
import me.cx.xandroid.activity.main.Finance;
import me.cx.xandroid.activity.main.Index;
import me.cx.xandroid.activity.main.Report;
import me.cx.xandroid.activity.main.Service;

import org.junit.Test;

/** The start: Splash, Main and its four tabs, and the sign-in gate of the tiles. */
public class StartTest extends AppTestBase {
    /**
     * Label colours are compared as packed ARGB ints from getCurrentTextColor, so these must match
     * the layout's colours exactly.
     */
    private static final int SELECTED = Color.parseColor("#1dc8cd");
    private static final int UNSELECTED = Color.rgb(161, 161, 161);

    private SplashActivity splashAfterDelay() {
        SplashActivity splash = start(SplashActivity.class);
        // One second of main-looper time lets the splash's delayed step run before any test reads
        // what it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    @Test
    public void splashOpensMainOnTheIndexTabWhenStorageIsGranted() throws Exception {
        signIn("13800000001", "星辰科技");
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        SplashActivity splash = splashAfterDelay();
        Main main = next(splash, Main.class);
        assertTrue(splash.isFinishing());
        assertTrue(shown(main) instanceof Index);
        // tv_crm is the label that goes with the Index tab.
        assertEquals(SELECTED, ((TextView) main.findViewById(R.id.tv_crm)).getCurrentTextColor());
    }

    @Test
    public void splashOpensTheAppSettingsWithoutStoragePermission() {
        shadowOf(app()).denyPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        SplashActivity splash = splashAfterDelay();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:me.cx.xandroid", settings.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachBottomItemShowsItsTabAndMarksIt() throws Exception {
        signIn("13800000002", "星辰科技");
        Main main = start(Main.class);
        // The three arrays are parallel: clicking items[i] must show tabs[i] and mark only
        // labels[i]. For i = 0, product shows Finance, tv_oa gets SELECTED and the other three
        // labels get UNSELECTED. home comes last, so the loop ends back on Index.
        int[] items = {R.id.product, R.id.gold, R.id.more, R.id.home};
        int[] labels = {R.id.tv_oa, R.id.tv_home, R.id.tv_more, R.id.tv_crm};
        Class<?>[] tabs = {Finance.class, Report.class, Service.class, Index.class};
        for (int i = 0; i < items.length; i++) {
            click(main, items[i]);
            assertEquals(tabs[i], shown(main).getClass());
            for (int label : labels) {
                int colour = ((TextView) main.findViewById(label)).getCurrentTextColor();
                assertEquals(label == labels[i] ? SELECTED : UNSELECTED, colour);
            }
        }
        // After the switch back to Index, Finance's view is still found through Main with its
        // title text.
        assertEquals("办公", text(main, R.id.frag_finance));
    }

    @Test
    public void aStartFromAnotherScreenOpensTheTabItAsksFor() throws Exception {
        signIn("13800000003", "星辰科技");
        // The tab index travels as a string extra; "3" opens Report.
        Main main = start(Main.class, new Intent(app(), Main.class).putExtra("fragIndex", "3"));
        assertTrue(shown(main) instanceof Report);
    }

    @Test
    public void signedOutTheStartAndEveryTileOpenTheSignInScreen() {
        Main main = start(Main.class);
        // Signed out, Main starts the sign-in screen by itself, and next() takes that intent off
        // the queue before the tile clicks.
        next(main, UserLoginActivity.class);
        click(main, R.id.layout_customer);
        // The customer tile is gated as well: its click starts the sign-in screen, not the
        // customer list.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), intent.getComponent().getClassName());
        click(main, R.id.product);
        click(main, R.id.calendarLayout);
        // The first intent started after both clicks must be the sign-in screen.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInATileOpensItsScreen() throws Exception {
        signIn("13800000004", "星辰科技");
        Main main = start(Main.class);
        click(main, R.id.layout_customer);
        // Once signed in, the same tile reaches the customer list.
        next(main, CrmCustomerListActivity.class);
    }

    /** The one tab fragment that is visible. */
    private static Fragment shown(Main main) {
        // Fails if two tab fragments are visible at once; returns null when none is.
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals(null, visible);
                visible = f;
            }
        }
        return visible;
    }
}
