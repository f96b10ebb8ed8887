/*
 * Sets the gold price reminders from a known seed price, checks the preferences they are saved in,
 * then opens the price chart. Reminder values are picked on LoopView wheels in a dialog, moved by
 * synthetic touch drags and confirmed. The second test checks that the remind screen copes with no
 * price at all.
 */
package me.cx.xandroid.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.more.GoldPriceRemindActivity;
import me.cx.xandroid.activity.more.GoldPriceTrendActivity;
import me.cx.xandroid.activity.order.BuyCurrentActivity;
import me.cx.xandroid.util.pickerView.LoopView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The gold price reminders (kept on the phone) on their wheels, and the price chart. */
public class PriceRemindTest extends MoreTestBase {

    /**
     * Looks up a wheel in the dialog shown last, so it is only valid after a click has opened the
     * picker and the looper has settled.
     */
    private static LoopView wheel(int id) {
        return (LoopView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Drags a wheel by this many rows (negative: towards later items) and lets go. */
    private static void drag(LoopView wheel, int rows) {
        // One row is taken as a fifth of the wheel's height. The finger goes down at the middle,
        // moves half the distance and lifts at rows × row: on a 500-pixel wheel, -1 lifts 100
        // pixels higher.
        float row = wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + rows * row / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y + rows * row, 0));
    }

    @Test
    public void remindersBelowAndAboveThePriceAreSetOnTheWheels() throws Exception {
        // The seed price 250.35 gives the two defaults asserted below, one yuan either side:
        // 249.35 for H and 251.35 for L.
        server.store.seed.getJSONObject("gold").put("price", "250.35");
        investor();
        // The remind screen is opened after the buy screen has run with the seed price; the second
        // test, which opens nothing first, sees both fields empty.
        start(BuyCurrentActivity.class);
        SharedPreferences sp = app().getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE);
        GoldPriceRemindActivity remind = start(GoldPriceRemindActivity.class);
        View v = remind.getWindow().getDecorView();
        assertEquals("实时金价250.35元/克", text(v, R.id.pricre_remind_intime));
        assertEquals("249.35", text(v, R.id.price_remind_H));
        assertEquals("251.35", text(v, R.id.price_remind_L));
        click(remind, R.id.checkbox_remind);
        assertEquals(View.VISIBLE, remind.findViewById(R.id.price_remind_layout).getVisibility());
        ((Switch) remind.findViewById(R.id.switchH)).setChecked(true);
        assertEquals("Y", sp.getString("goldprice_remind", ""));
        assertEquals("Y", sp.getString("goldprice_remindH_ON", ""));

        // The wheels open at the saved price; confirming unchanged keeps it.
        click(remind, R.id.price_remindH_layout);
        settle();
        assertEquals(249, wheel(R.id.minute_pv).getSelectedItem());
        confirmDialog();
        assertEquals("249.35", sp.getString("goldprice_remindH", ""));

        // Up to the price's own yuan: the fraction starts again at 00, below the price.
        click(remind, R.id.price_remindH_layout);
        settle();
        drag(wheel(R.id.minute_pv), -1);
        assertEquals(250, wheel(R.id.minute_pv).getSelectedItem());
        confirmDialog();
        assertEquals("250.00", text(v, R.id.price_remind_H));

        click(remind, R.id.price_remindL_layout);
        settle();
        // L opens at its saved 251; two rows later is 253, and the fraction again resets to 00.
        drag(wheel(R.id.minute_pv), -2);
        confirmDialog();
        assertEquals("253.00", sp.getString("goldprice_remindL", ""));

        GoldPriceTrendActivity trend = start(GoldPriceTrendActivity.class);
        String url = shadowOf((WebView) trend.findViewById(R.id.goldPrice_trend)).getLastLoadedUrl();
        assertTrue(page(url).contains("金价走势"));
    }

    @Test
    public void theRemindScreenOpensBeforeAnyPriceIsKnown() {
        GoldPriceRemindActivity remind = start(GoldPriceRemindActivity.class);
        assertEquals("", text(remind, R.id.price_remind_H));
        assertEquals("", text(remind, R.id.price_remind_L));
        // No assertion follows: the test passes as long as tapping both rows with no price known
        // does not throw.
        click(remind, R.id.price_remindH_layout);
        click(remind, R.id.price_remindL_layout);
    }
}
