/*
 * Walks through the contact screens. A contact is made through the form with the customer picker,
 * checked on its view and in the store, edited, and then listed and searched by customer name. Two
 * customers are made first so that the picker and the search each have one to leave out.
 */
package me.cx.xandroid.crm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.Main;
import me.cx.xandroid.activity.crm.*;

import org.junit.Test;

/** Contacts: the form with the customer picker, the view, editing, the list and its search. */
public class ContacterTest extends CrmTestBase {
    private static final int LIST = R.id.consult_listViewId;

    @Test
    public void contactsMadeThroughTheFormAreShownEditedListedAndSearched() throws Exception {
        Main main = signedInMain("13800000021");
        newCustomer(main, "华联超市");
        newCustomer(main, "金桥机械");

        click(main, R.id.layout_contacter);
        CrmContacterListActivity list = next(main, CrmContacterListActivity.class);
        click(list, R.id.add_btn);
        CrmContacterFormActivity form = next(list, CrmContacterFormActivity.class);
        assertEquals("新增联系人", text(form, R.id.txt_title));
        type(form, R.id.nameEditText, "赵六");
        // The customer check comes before the name check.
        click(form, R.id.submit_btn);
        assertEquals("请选择客户!", toast());
        pickCustomer(form, "华联超市");
        assertEquals("华联超市", text(form, R.id.customerNameTextView));
        // A name of only spaces fails the name check, so blank input is treated as empty.
        type(form, R.id.nameEditText, " ");
        click(form, R.id.submit_btn);
        assertEquals("请输入联系人姓名!", toast());
        assertTrue(server.store.table("crm/crmContacter").isEmpty());
        type(form, R.id.nameEditText, "赵六");
        // Sex position 1 is stored as "2", as asserted below.
        select(form, R.id.sexSpinner, 1);
        type(form, R.id.mobileEditText, "13700001111");
        click(form, R.id.submit_btn);
        CrmContacterViewActivity view = next(form, CrmContacterViewActivity.class);
        assertEquals("赵六", text(view, R.id.titleTextView));
        assertEquals("华联超市", text(view, R.id.customerNameTextView));
        assertEquals("13700001111", text(view, R.id.mobileTextView));
        assertEquals("客户", label(view, R.id.customerLayout));
        assertEquals("13800000021", text(view, R.id.createByTextView));
        assertEquals("13800000021", text(view, R.id.ownByTextView));
        // The phone icon shows because a mobile number was given.
        assertEquals(View.VISIBLE, view.findViewById(R.id.phoneimageView).getVisibility());
        assertEquals("2", stored("crm/crmContacter", "name", "赵六").getString("sex"));

        click(view, R.id.editBtn);
        form = next(view, CrmContacterFormActivity.class);
        assertEquals("赵六", text(form, R.id.nameEditText));
        // The edit form maps the stored "2" back to position 1.
        assertEquals(1, ((Spinner) form.findViewById(R.id.sexSpinner)).getSelectedItemPosition());
        type(form, R.id.jobTypeEditText, "采购经理");
        click(form, R.id.submit_btn);
        view = next(form, CrmContacterViewActivity.class);
        assertEquals("采购经理", text(view, R.id.jobTypeTextView));
        // The customer row on the view opens that customer's hub.
        click(view, R.id.customerLayout);
        assertEquals("华联超市", text(next(view, CrmCustomerIndexActivity.class), R.id.tv_title));

        click(main, R.id.layout_contacter);
        list = next(main, CrmContacterListActivity.class);
        click(list, R.id.add_btn);
        form = next(list, CrmContacterFormActivity.class);
        pickCustomer(form, "金桥机械");
        type(form, R.id.nameEditText, "钱七");
        click(form, R.id.submit_btn);
        next(form, CrmContacterViewActivity.class);

        click(main, R.id.layout_contacter);
        list = next(main, CrmContacterListActivity.class);
        assertEquals(setOf("钱七", "赵六"), rowSet(list, LIST, "txt01"));
        // Checks that name and customer stay on the same row: 钱七 and 金桥机械 share an index.
        assertEquals(column(list, LIST, "txt01").indexOf("钱七"), column(list, LIST, "txt02").indexOf("金桥机械"));
        click(list, R.id.search_btn);
        CrmContacterSearchActivity search = next(list, CrmContacterSearchActivity.class);
        // Part of the customer's name is enough to match.
        type(search, R.id.customerNameEditText, "华联");
        click(search, R.id.submit_btn);
        returnResult(list, search);
        assertEquals(asList("赵六"), column(list, LIST, "txt01"));
        // Tapping the only row left opens that contact's view.
        tapRow(list, LIST, 0);
        assertEquals("赵六", text(next(list, CrmContacterViewActivity.class), R.id.titleTextView));
    }
}
