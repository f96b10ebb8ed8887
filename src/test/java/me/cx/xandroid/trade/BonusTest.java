/*
 * Drives the bonus screens end to end: the list's add button opens the form, each submit returns
 * to a refreshed list, and rows are checked both on screen and in the store that table reads.
 * Editing reuses a stored record: its JSON is handed to the form as the fiBonusEntity extra.
 * Saving it must update that record rather than add one, which the final count of two proves.
 */
package me.cx.xandroid.trade;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.fi.FiBonusFormActivity;
import me.cx.xandroid.activity.fi.FiBonusListActivity;
import me.cx.xandroid.activity.fi.FiBonusViewActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Bonuses, which nothing in the app starts: the host opens the list, and the form with a bonus to edit it. */
public class BonusTest extends TradeTestBase {

    @Test
    public void bonusesMadeFromTheListAreTheSendersAndEditInPlace() throws Exception {
        signIn();
        FiBonusListActivity list = start(FiBonusListActivity.class);
        // Each addBonus call returns the list opened after its submit, so the variable is
        // replaced; later column reads need that newest list, not the first one.
        list = addBonus(list, "2024", "5", "1200");
        list = addBonus(list, "2024", "6", "900");
        // Compared as sets because the list's row order is not what this test checks.
        assertEquals(set("2024年5月份", "2024年6月份"), new HashSet<String>(column(list, R.id.list_view_id, "txt01")));
        assertEquals(asList("未审核", "未审核"), column(list, R.id.list_view_id, "txt02"));
        // Row 0 of the stored table is taken as the first bonus added; the amount checked on the
        // view and the form relies on that.
        JSONObject may = table("fi/fiBonus").get(0);
        assertEquals(user.getString("userId"), may.getString("userId"));
        assertEquals(user.getString("userId"), may.getString("createBy"));

        tapRow(list, R.id.list_view_id, "txt01", "2024年5月份");
        FiBonusViewActivity view = next(list, FiBonusViewActivity.class);
        assertEquals("1200", text(view, R.id.tv_dm_amount));
        assertEquals(user.getString("userId"), text(view, R.id.tv_user_id));

        FiBonusFormActivity form = start(FiBonusFormActivity.class,
                new Intent(app(), FiBonusFormActivity.class).putExtra("fiBonusEntity", may.toString()));
        assertEquals("1200", text(form, R.id.et_dm_amount));
        type(form, R.id.et_status, "1");
        click(form, R.id.submit_btn);
        list = next(form, FiBonusListActivity.class);
        // The row is found by its label rather than assumed, so the status checked belongs to the
        // edited bonus whatever order the list uses.
        int row = column(list, R.id.list_view_id, "txt01").indexOf("2024年5月份");
        assertEquals("已审核", column(list, R.id.list_view_id, "txt02").get(row));
        assertEquals(2, table("fi/fiBonus").size());
    }

    static Set<String> set(String... items) {
        return new HashSet<String>(asList(items));
    }

    /**
     * Fills every field with status "0" and expects the success toast before following the form
     * back to a fresh list.
     */
    private FiBonusListActivity addBonus(FiBonusListActivity list, String year, String month, String amount) {
        click(list, R.id.add_btn);
        FiBonusFormActivity form = next(list, FiBonusFormActivity.class);
        type(form, R.id.et_fi_year, year);
        type(form, R.id.et_fi_month, month);
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_dm_amount, amount);
        type(form, R.id.et_status, "0");
        click(form, R.id.submit_btn);
        assertEquals("提交成功!", toast());
        return next(form, FiBonusListActivity.class);
    }
}
