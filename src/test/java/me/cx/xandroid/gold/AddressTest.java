/*
 * Drives the delivery-address screens against the server store. A bad phone number is refused, two
 * addresses are added, one is edited and made the default, and a long press deletes the other.
 * Each step is checked both on the list rows and in the stored gold/expressAddress table.
 */
package me.cx.xandroid.gold;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import java.time.Duration;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.more.DeliverAddressActivity;
import me.cx.xandroid.activity.more.DeliverAddressEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Delivery addresses: added, edited into the default, deleted with a long press. */
public class AddressTest extends MoreTestBase {

    /**
     * Adds one address with a valid 11-digit phone and fixed region fields, and returns the list
     * screen reopened after submit.
     */
    private static DeliverAddressActivity add(DeliverAddressActivity list, String name, String address) {
        click(list, R.id.add_btn);
        DeliverAddressEditActivity edit = next(list, DeliverAddressEditActivity.class);
        type(edit, R.id.delivery_name_editText, name);
        type(edit, R.id.delivery_phone_editText, "13911110000");
        type(edit, R.id.province_editText, "浙江省");
        type(edit, R.id.city_editText, "杭州市");
        type(edit, R.id.district_editText, "西湖区");
        type(edit, R.id.address_editText, address);
        click(edit, R.id.submit_btn);
        return next(edit, DeliverAddressActivity.class);
    }

    @Test
    public void addressesAreAddedEditedIntoTheDefaultAndDeleted() throws Exception {
        investor();
        DeliverAddressActivity list = start(DeliverAddressActivity.class);
        click(list, R.id.add_btn);
        DeliverAddressEditActivity edit = next(list, DeliverAddressEditActivity.class);
        type(edit, R.id.delivery_name_editText, "金先生");
        // A seven-digit phone is refused with a toast, and nothing is stored.
        type(edit, R.id.delivery_phone_editText, "1391111");
        click(edit, R.id.submit_btn);
        assertEquals("请输入正确的手机号!", toast());
        assertEquals(0, server.store.table("gold/expressAddress").size());

        list = add(list, "金先生", "文三路1号");
        list = add(list, "金太太", "文二路2号");
        int id = R.id.address_journal_listViewId;
        assertEquals(2, rows(list, id));
        // The newest address is row 0, and txt01 joins province, city, district and street.
        assertEquals("浙江省杭州市西湖区文二路2号", row(list, id, 0, "txt01"));
        assertEquals("金先生 13911110000", row(list, id, 1, "txt02"));

        ListView view = (ListView) list.findViewById(id);
        // Position 1 is the first address added, 文三路1号.
        view.performItemClick(null, 1, 1);
        edit = next(list, DeliverAddressEditActivity.class);
        assertEquals("文三路1号", text(edit.getWindow().getDecorView(), R.id.address_editText));
        type(edit, R.id.address_editText, "文三路10号");
        ((CheckBox) edit.findViewById(R.id.is_default_checkBox)).setChecked(true);
        click(edit, R.id.submit_btn);
        list = next(edit, DeliverAddressActivity.class);
        assertEquals("浙江省杭州市西湖区文三路10号", row(list, id, 1, "txt01"));
        assertEquals("默认", row(list, id, 1, "txt03"));
        // Still two rows, because the edit updated the record instead of adding one.
        assertEquals(2, server.store.table("gold/expressAddress").size());

        view = (ListView) list.findViewById(id);
        view.getOnItemLongClickListener().onItemLongClick(view, view.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.adress_delete).performClick();
        // Advances the main looper one second, so delayed work after the delete click runs before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals("删除成功", toast());
        assertEquals(1, rows(list, id));
        // Row 0 was 文二路2号, so the edited address is the one left.
        assertEquals("文三路10号", server.store.table("gold/expressAddress").get(0).getString("address"));
    }
}
